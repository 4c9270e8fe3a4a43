/*
 * Receives the bar itself, so the picked value is read with getRating.
 */
package com.meldelix.widget.ratingbar;

/**
 * 用户选定评分时回调
 */
public interface RatingListener {
    void onRatePicked(ProperRatingBar ratingBar);
}
