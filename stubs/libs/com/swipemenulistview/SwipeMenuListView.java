// Stand-in for SwipeMenuListView: only the members this app calls.
package com.swipemenulistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide to the left to show the menu the creator builds on the right. A menu
 * item click goes to the listener, which returns true to keep the row open.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int slop;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private FrameLayout touched;
    private FrameLayout open;
    private float downX;
    private float downY;
    private int startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setSwipeDirection(int direction) {
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout row = (FrameLayout) convertView;
                View content = adapter.getView(position, row == null ? null : row.getChildAt(1), parent);
                if (row == null) {
                    row = new FrameLayout(getContext());
                    row.addView(buildMenu(row));
                } else if (row.getChildAt(1) != content) {
                    row.removeViewAt(1);
                }
                if (content.getParent() == null) {
                    row.addView(content);
                }
                row.setTag(position);
                row.scrollTo(0, 0);
                if (row == open) {
                    open = null;
                }
                return row;
            }
        });
    }

    /** The menu sits just outside the row, on the side the row slides away from. */
    private View buildMenu(final FrameLayout row) {
        final SwipeMenu menu = new SwipeMenu();
        if (creator != null) {
            creator.create(menu);
        }
        LinearLayout bar = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            tv.setTextColor(item.titleColor);
            tv.setBackground(item.background);
            tv.setOnClickListener(v -> {
                if (listener == null || !listener.onMenuItemClick((Integer) row.getTag(), menu, index)) {
                    slide(row, 0);
                }
            });
            bar.addView(tv, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        bar.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END));
        bar.setTranslationX(width);
        return bar;
    }

    private int menuWidth(FrameLayout row) {
        return row.getChildAt(0).getWidth();
    }

    private void slide(FrameLayout row, int scrollX) {
        ObjectAnimator.ofInt(row, "scrollX", scrollX).setDuration(200).start();
        open = scrollX == 0 ? null : row;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                touched = position == INVALID_POSITION ? null
                        : (FrameLayout) getChildAt(position - getFirstVisiblePosition());
                if (open != null && open != touched) {
                    slide(open, 0);
                }
                startScroll = touched == null ? 0 : touched.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touched != null && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    int w = menuWidth(touched);
                    int x = (int) (startScroll - dx);
                    touched.scrollTo(Math.max(0, Math.min(w, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    int w = menuWidth(touched);
                    slide(touched, touched.getScrollX() > w / 2 ? w : 0);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
