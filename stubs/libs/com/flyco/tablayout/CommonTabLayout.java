// Stand-in for FlycoTabLayout's CommonTabLayout: only the members this app calls.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/** Tabs with title (and icon when given), an underline under the selected one and number badges. */
public class CommonTabLayout extends TabRow {
    private final Paint paint = new Paint();
    private final List<TextView> badges = new ArrayList<>();
    private ArrayList<CustomTabEntity> entities;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(ACCENT);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        entities = tabEntities;
        removeAllViews();
        titles.clear();
        badges.clear();
        for (CustomTabEntity entity : tabEntities) {
            FrameLayout cell = addTab(entity.getTabTitle());
            TextView badge = new TextView(getContext());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(16));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable round = new GradientDrawable();
            round.setColor(Color.RED);
            round.setCornerRadius(dp(8));
            badge.setBackground(round);
            badge.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END);
            lp.setMargins(0, dp(4), dp(8), 0);
            cell.addView(badge, lp);
            badges.add(badge);
        }
        // An empty list gives setCurrentTab(-1), so no tab is selected and nothing throws, unlike
        // the library's setTabData, which throws IllegalStateException for a null or empty list.
        setCurrentTab(Math.min(current, tabEntities.size() - 1));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void showMsg(int position, int num) {
        TextView badge = badges.get(position);
        // This stub shows the number exactly as given, unlike the library, whose badge shows a dot
        // for zero or less and "99+" above 99.
        badge.setText(String.valueOf(num));
        badge.setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        badges.get(position).setVisibility(View.GONE);
    }

    @Override
    void paintTab(int index, boolean selected) {
        TextView tv = titles.get(index);
        tv.setTextColor(selected ? ACCENT : TEXT);
        CustomTabEntity entity = entities.get(index);
        int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        if (icon != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    @Override
    void clicked(int index, boolean reselect) {
        if (listener == null) {
            return;
        }
        if (reselect) {
            listener.onTabReselect(index);
        } else {
            listener.onTabSelect(index);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (current >= 0 && current < getChildCount()) {
            View cell = getChildAt(current);
            canvas.drawRect(cell.getLeft(), getHeight() - dp(2), cell.getRight(), getHeight(), paint);
        }
    }
}
