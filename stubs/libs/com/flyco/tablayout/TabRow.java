// Shared part of the FlycoTabLayout stand-ins: a row of equal tab cells, one of them selected.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

abstract class TabRow extends LinearLayout {
    static final int ACCENT = 0xFFE84E40;
    static final int TEXT = 0xFF666666;

    final List<TextView> titles = new ArrayList<>();
    int current;

    TabRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a cell with a centred title; a click selects it and reports it. */
    FrameLayout addTab(String title) {
        final int index = titles.size();
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        FrameLayout cell = new FrameLayout(getContext());
        cell.addView(tv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cell.setOnClickListener(v -> {
            boolean reselect = index == current;
            if (!reselect) {
                setCurrentTab(index);
            }
            clicked(index, reselect);
        });
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titles.add(tv);
        return cell;
    }

    public void setCurrentTab(int index) {
        current = index;
        for (int i = 0; i < titles.size(); i++) {
            paintTab(i, i == current);
        }
        invalidate();
    }

    int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    abstract void paintTab(int index, boolean selected);

    abstract void clicked(int index, boolean reselect);
}
