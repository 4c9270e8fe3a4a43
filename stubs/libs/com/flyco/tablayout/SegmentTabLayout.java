// Stand-in for FlycoTabLayout's SegmentTabLayout: only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.ArrayList;

/** A segmented control whose segments show one of the given fragments in a container. */
public class SegmentTabLayout extends TabRow {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), ACCENT);
        frame.setCornerRadius(dp(4));
        setBackground(frame);
        setPadding(dp(1), dp(1), dp(1), dp(1));
    }

    /** Adds all fragments to the container and shows the one of the selected segment. */
    public void setTabData(String[] titles, FragmentActivity fa, int containerViewId, ArrayList<Fragment> fragments) {
        removeAllViews();
        this.titles.clear();
        for (String title : titles) {
            addTab(title);
        }
        fragmentManager = fa.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            ft.add(containerViewId, fragment);
        }
        ft.commit();
        setCurrentTab(0);
        showFragment(0);
    }

    private void showFragment(int index) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
    }

    @Override
    void paintTab(int index, boolean selected) {
        titles.get(index).setTextColor(selected ? Color.WHITE : ACCENT);
        titles.get(index).setBackgroundColor(selected ? ACCENT : Color.TRANSPARENT);
    }

    @Override
    void clicked(int index, boolean reselect) {
        // Only a click switches fragments in this stub; calling setCurrentTab moves the highlight
        // but keeps the shown fragment, while the library's setCurrentTab switches both.
        if (!reselect) {
            showFragment(index);
        }
    }
}
