/*
 * Expandable list that fades and slides in the children of a just-expanded group. The adapter's
 * onGroupExpanded records which group opened and when. getChildView then animates each child view
 * it hands out for that group during the next 300 ms. Rows built later, for example after
 * scrolling, appear without animation.
 */
package com.meldelix.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开分组时子项以下滑淡入动画出现的expandablelistview（配合 AnimatedExpandableListAdapter）
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long DURATION = 300;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子类实现 getRealChildView / getRealChildrenCount；刚展开的分组的子项带动画
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Only one group is tracked; expanding another replaces it, and -1 matches no group.
         */
        private int mExpandingGroup = -1;
        private long mExpandTime;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // The uptime clock is monotonic, so the 300 ms window is unaffected by wall clock
            // changes.
            if (groupPosition == mExpandingGroup && SystemClock.uptimeMillis() - mExpandTime < DURATION) {
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new AlphaAnimation(0f, 1f));
                // Slides the row from one full height of itself above its slot down into place
                // while alpha goes from 0 to 1.
                set.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0f));
                set.setDuration(DURATION);
                view.startAnimation(set);
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
            mExpandingGroup = groupPosition;
            mExpandTime = SystemClock.uptimeMillis();
        }
    }
}
