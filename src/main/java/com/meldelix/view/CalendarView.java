/*
 * Draws a 7-column, 6-row month grid under a weekday header, all sized from the view width, and
 * turns touches into dates. mMonth holds the 1st of the shown month; firstCell derives the Sunday
 * that starts the grid, and onDraw and dateAt both count days from it, so drawn cells and touched
 * cells agree. Marks are yyyy-MM-dd strings, and the selection is a start/end range set by
 * setCalendarData or by a touch that ends in ACTION_UP.
 */
package com.meldelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 月历：从当前月开始显示一个月（周日在前，6 行），标记给定的日期（yyyy-MM-dd），报告点击的日期
 */
public class CalendarView extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /** 显示的月份的 1 号 **/
    private final Calendar mMonth = Calendar.getInstance();
    /**
     * Keys must match mFormat exactly, as in "2017-03-05"; "2017-3-5" never matches a cell.
     */
    private final Set<String> mMarked = new HashSet<String>();
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSelectMore;
    /**
     * An inclusive range compared as exact instants. Cells sit at local midnight, so a cell is
     * highlighted only when its midnight falls between the two.
     */
    private Date mSelectStart;
    private Date mSelectEnd;
    /**
     * The cell under ACTION_DOWN, and the last non-null cell seen during ACTION_MOVE; both are
     * passed to the listener.
     */
    private Date mDownDate;
    private Date mMoveDate;
    private OnItemClickListener mListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Normalized to local midnight on the 1st, so adding months always lands on a 1st and
        // every cell date is a midnight.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.set(Calendar.HOUR_OF_DAY, 0);
        mMonth.set(Calendar.MINUTE, 0);
        mMonth.set(Calendar.SECOND, 0);
        mMonth.set(Calendar.MILLISECOND, 0);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** true：按下到抬起之间的日期都选中；false：只选点击的那天 **/
    public void setSelectMore(boolean selectMore) {
        mSelectMore = selectMore;
    }

    /** 设置选中的日期 **/
    public void setCalendarData(Date date) {
        mSelectStart = mSelectEnd = date;
        invalidate();
    }

    /** 显示的年月，如 "2017-3" **/
    public String getYearAndmonth() {
        // Calendar months are zero-based, hence the +1. There is no zero padding, so March is "3".
        return mMonth.get(Calendar.YEAR) + "-" + (mMonth.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        // Only the shown month moves; the selection and the marks stay.
        mMonth.add(Calendar.MONTH, -1);
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        mMonth.add(Calendar.MONTH, 1);
        invalidate();
        return getYearAndmonth();
    }

    public void addDate(String date) {
        // Nothing is redrawn here, so marks appear at the next redraw.
        mMarked.add(date);
    }

    public void delDate() {
        mMarked.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // A cell is 0.8 of its width tall and the header is 0.6, so the grid needs
        // width/7*(0.6+6*0.8).
        return cellWidth() * 0.8f;
    }

    private float weekHeight() {
        return cellWidth() * 0.6f;
    }

    /** 第一格的日期（显示月 1 号所在周的周日） **/
    private Calendar firstCell() {
        Calendar c = (Calendar) mMonth.clone();
        // DAY_OF_WEEK is 1 for Sunday, so this steps back DAY_OF_WEEK-1 days. A 1st on a Wednesday
        // (4) goes back 3 days; a 1st on a Sunday stays put.
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A 700px-wide view asks for 100*5.4 = 540px; resolveSize still lets an EXACTLY spec or a
        // smaller AT_MOST spec win.
        int height = (int) (width / 7f * (0.6f + 6 * 0.8f));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth();
        float ch = cellHeight();
        float top = weekHeight();
        // Text is 35% of the cell width, capped at 16sp.
        mPaint.setTextSize(Math.min(cw * 0.35f, 16 * getResources().getDisplayMetrics().scaledDensity));
        // Shifting by half of ascent plus descent centers the glyphs on the given y.
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cw * i + cw / 2, top / 2 + textOffset, mPaint);
        }
        String today = mFormat.format(new Date());
        Calendar c = firstCell();
        // 42 cells fit any month, since at most 6 leading days plus 31 days fill 6 weeks.
        for (int i = 0; i < 42; i++) {
            float x = cw * (i % 7);
            float y = top + ch * (i / 7);
            Date date = c.getTime();
            String key = mFormat.format(date);
            boolean inMonth = c.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH);
            // The highlight is drawn first, so the mark circle and the number sit on top of it.
            if (isSelected(date)) {
                mPaint.setColor(0xFFD6EEF8);
                canvas.drawRect(x, y, x + cw, y + ch, mPaint);
            }
            // Days outside the shown month are light gray, today is red and the rest are dark. A
            // mark overrides this with white text on a blue circle.
            int textColor = !inMonth ? 0xFFCCCCCC : key.equals(today) ? 0xFFE5453A : 0xFF333333;
            if (mMarked.contains(key)) {
                mPaint.setColor(0xFF3EBAE3);
                canvas.drawCircle(x + cw / 2, y + ch / 2, Math.min(cw, ch) * 0.38f, mPaint);
                textColor = 0xFFFFFFFF;
            }
            mPaint.setColor(textColor);
            canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), x + cw / 2, y + ch / 2 + textOffset, mPaint);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private boolean isSelected(Date date) {
        return mSelectStart != null && mSelectEnd != null
                && !date.before(mSelectStart) && !date.after(mSelectEnd);
    }

    /** 触点所在格子的日期，在星期栏上为 null **/
    private Date dateAt(float x, float y) {
        // Zero width means the view is not laid out yet, so no cell can be found.
        if (y < weekHeight() || getWidth() == 0) {
            return null;
        }
        // Clamping maps touches past the grid's right or bottom edge to the nearest edge cell, so
        // they don't give null.
        int col = Math.max(0, Math.min(6, (int) (x / cellWidth())));
        int row = Math.max(0, Math.min(5, (int) ((y - weekHeight()) / cellHeight())));
        Calendar c = firstCell();
        c.add(Calendar.DAY_OF_MONTH, row * 7 + col);
        return c.getTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Date date = dateAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down on the header leaves mDownDate null, and the ACTION_UP that follows is
                // then ignored.
                mDownDate = mMoveDate = date;
                break;
            case MotionEvent.ACTION_MOVE:
                if (date != null) {
                    mMoveDate = date;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting over the header, or after a down on it, changes nothing and reports
                // nothing.
                if (date == null || mDownDate == null) {
                    break;
                }
                if (mSelectMore) {
                    // The earlier date becomes the start, so dragging backwards still gives an
                    // ordered range. Every cell from down to up is selected, whatever mMoveDate
                    // is.
                    mSelectStart = date.before(mDownDate) ? date : mDownDate;
                    mSelectEnd = date.before(mDownDate) ? mDownDate : date;
                } else {
                    mSelectStart = mSelectEnd = date;
                }
                invalidate();
                if (mListener != null) {
                    mListener.OnItemClick(mDownDate, mMoveDate, date);
                }
                break;
        }
        // The view consumes every event, ACTION_DOWN included, which is what delivers the MOVE and
        // UP that follow.
        return true;
    }

    public interface OnItemClickListener {
        void OnItemClick(Date downDate, Date moveDate, Date upDate);
    }
}
