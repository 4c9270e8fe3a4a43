/*
 * Maps a tab position to the fragment shown for it and records each result in a static
 * SparseArrayCompat keyed by position. The three public constants name the positions the switch
 * accepts.
 */
package com.meldelix.factory;

import android.support.v4.util.SparseArrayCompat;

import com.meldelix.base.BaseFragment;
import com.meldelix.fragment.worker.DutyFragment;
import com.meldelix.fragment.worker.MoreCommentFragment;
import com.meldelix.fragment.worker.RecordFragment;

/*
 * 考勤明细
 */
public class CheckFragmentFactory {

    public final static  int FRAGMENT_DUTY = 0;
    public final static  int FRAGMENT_COMMENT = 1;
    public final static  int FRAGMENT_RECORD = 2;


    /**
     * Static, so its entries are shared by every caller in the process and outlive any single
     * screen.
     */
    static SparseArrayCompat<BaseFragment> cachesFragment = new SparseArrayCompat<BaseFragment>();

    /**
     * Positions 0, 1 and 2 each get a new fragment of the matching type. Any other position yields
     * null, and that null is also stored under that position.
     */
    public static BaseFragment getFragment(int position) {
        BaseFragment fragment = cachesFragment.get(position);
        switch (position) {
            case FRAGMENT_DUTY:
                fragment = new DutyFragment();
                break;
            case FRAGMENT_COMMENT:
                fragment = new MoreCommentFragment();
                break;
            case FRAGMENT_RECORD:
                fragment = new RecordFragment();
                break;
            default:
                fragment = null;
                break;
        }
        cachesFragment.put(position, fragment);
        return fragment;
    }
}
