/*
 * Builds a three-page pager of WorkBenchChildFragment, one per position, created through
 * newInstance(position). Fragments it has created are cached by position behind weak references. A
 * fragment is returned again while it is still reachable, and rebuilt after the garbage collector
 * clears it.
 */
package com.meldelix.main.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldelix.main.fragment.WorkBenchChildFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WorkBenchAdapter extends FragmentPagerAdapter {

    /**
     * Weak references let unused fragments be reclaimed; a cleared entry makes get() return null.
     */
    HashMap<Integer, WeakReference<WorkBenchChildFragment>> map = new HashMap<>();

    public WorkBenchAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public WorkBenchChildFragment getItem(int position) {
        // No entry for this position yet, so one is created and remembered.
        if (map.get(position) == null) {
            WorkBenchChildFragment fragment = WorkBenchChildFragment.newInstance(position);
            map.put(position, new WeakReference<>(fragment));
            return fragment;
        } else {
            WeakReference<WorkBenchChildFragment> reference = map.get(position);
            if (reference != null) {
                WorkBenchChildFragment fragment = reference.get();
                if (fragment != null)
                    return fragment;
            }
            // Reached when the cached reference has been cleared; the new fragment replaces the
            // stale map entry.
            WorkBenchChildFragment fragment = WorkBenchChildFragment.newInstance(position);
            map.put(position, new WeakReference<>(fragment));
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
