/*
 * Extends MySideBar with a replaceable letter array and a listener that also hears the finger
 * lift. It overrides both touch hooks, so the base OnTouchingLetterChangedListener is never called
 * on this view.
 */
package com.meldelix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 给定字母的索引条：滑到某个字母时报告它，松手时报告抬起
 */
public class AssortView extends MySideBar {
    private OnTouchAssortListener mListener;

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置显示的字母，调用方随后 invalidate **/
    public void setAssor(String[] assor) {
        // The array itself is stored, not copied.
        letters = assor;
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLetter(String letter) {
        if (mListener != null) {
            mListener.onTouchAssortListener(letter);
        }
    }

    /**
     * MySideBar calls this on both ACTION_UP and ACTION_CANCEL.
     */
    @Override
    protected void onLetterUp() {
        if (mListener != null) {
            mListener.onTouchAssortUP();
        }
    }

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String s);

        void onTouchAssortUP();
    }
}
