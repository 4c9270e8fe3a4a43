/*
 * Robolectric test that builds a pull list of 100 rows, drives a downward drag through
 * dispatchTouchEvent and counts how often the refresh handler starts a refresh. One test instance
 * holds the counter, so both lists in the test add to the same total.
 */
package com.android.hgy.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.android.hgy.view.core.RefreshHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pulling a list down refreshes it only from its top; further down the pull scrolls the list. */
@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

    private int refreshes;

    private PullListView list() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PullListView pull = new PullListView(a);
        String[] rows = new String[100];
        for (int i = 0; i < rows.length; i++) rows[i] = "row " + i;
        pull.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, rows));
        pull.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefreshBegin() {
                refreshes++;
            }

            @Override
            public void onRefreshLoadMore() {
            }
        });
        a.setContentView(pull);
        // Running the main looper's queued work lets the list attach and lay out before any touch
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        return pull;
    }

    private static void pullDown(PullListView pull) {
        long t = SystemClock.uptimeMillis();
        // One 600 px drag: down at y 100, moves at 150, 300 and 500, and up at 700, 20 ms apart.
        int[] ys = {100, 150, 300, 500, 700};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 200, ys[i], 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullRefreshesFromTheTopOnly() {
        PullListView top = list();
        pullDown(top);
        assertEquals(1, refreshes);

        PullListView scrolled = list();
        // Scrolling to row 50 leaves the top row off screen, so the same drag must not add a
        // refresh.
        scrolled.getListView().setSelection(50);
        shadowOf(Looper.getMainLooper()).idle();
        pullDown(scrolled);
        assertEquals(1, refreshes);
    }
}
