/*
 * Draws a row of indicator dots plus a second-colour dot that slides between them. initAttr reads
 * the styled attributes, initPaint derives the dot spacing and the first dot's x, and onDraw
 * paints the dots, an optional grey outline, and the highlight at CENTER_X plus offSet.
 * setCircleNum recomputes the start x, and the update methods record the page and fractional
 * offset that place the highlight.
 */
package com.meldelix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.meldelix.R;
import com.meldelix.utils.UIUtils;

/**
 * Pager 的指示器
 * 默认居中，默认样式为填充内容
 */
public class PagerIndicator extends View {
    private Paint mPaint1, mPaint2;
    private int mFirColor, mSecColor;
    private float mRadius;
    /**
     * Gap between neighbouring dot centres, four radii; with the default radius 7 that is 28 px,
     * leaving 14 px between dots.
     */
    private float DISTANCE;
    private boolean mIsStroke;
    private int mPosition = Gravity.CENTER;

    private int index;          //当前ViewPager
    private float positionOffset;//偏移量
    private int offSet;         //滑动的长度
    private int CENTER_X;       //圆点X値
    private int storkeColor;    //默认圆圈颜色
    private int mCirCleNum;     //圆点个数

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);//初始化属性
        initPaint();//初始化Paint
    }

    /**
     * 初始化 Paint
     */
    @SuppressLint("RtlHardcoded")
    private void initPaint() {
        initCirclePos();
        DISTANCE = mRadius * 4;
        mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint1.setColor(mFirColor);
        mPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint2.setColor(mSecColor);
    }

    @SuppressLint("RtlHardcoded")
    private void initCirclePos() {
        if (mCirCleNum < 2) {//只有一个圆点，则直接居中
            // Uses the screen width, not the view's own width, so the dots line up with the
            // screen's middle only when the view starts at the left edge and spans it.
            CENTER_X = UIUtils.getScreenWidth(getContext()) / 2;
            return;
        }
        switch (mPosition) {
            case Gravity.LEFT:
            case Gravity.CENTER://居中
                // Left gravity is treated as centre. Example: screen 1080, 3 dots, radius 7 gives
                // 540 - 2*14 = 512, so centres at 512, 540 and 568 straddle the middle.
                CENTER_X = (int) (UIUtils.getScreenWidth(getContext()) / 2 - (mCirCleNum - 1) * 2 * mRadius);
                break;
            case Gravity.RIGHT:
                // Puts the last centre 2 radii from the screen edge: width 1080, 3 dots and radius
                // 7 give centres 1010, 1038 and 1066.
                CENTER_X = (int) (UIUtils.getScreenWidth(getContext()) - (2 * mCirCleNum - 1) * 2 * mRadius);
                break;
            // Any other gravity leaves CENTER_X at its previous value, 0 before the first
            // assignment.
            default:
                break;
        }
    }

    /**
     * 设置需要多少个圆点
     *
     * @param circleNum 圆点的数量
     */
    public void setCircleNum(int circleNum) {
        this.mCirCleNum = circleNum;
        initCirclePos();
        invalidate();
    }

    /**
     * 初始化属性
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator);
        // Values are read by raw index into R.styleable.PagerIndicator: 0 count, 1 radius (default
        // 7 px), 2 outline flag, 3 first colour, 4 gravity, 5 second colour, so they depend on
        // that array's order.
        mPosition = array.getInt(4, Gravity.CENTER);
        mFirColor = array.getColor(3, Color.parseColor("#f0664e"));
        mSecColor = array.getColor(5, Color.parseColor("#EC6232"));
        mRadius = array.getDimension(1, 7);
        mIsStroke = array.getBoolean(2, false);
        mCirCleNum = array.getInt(0, 0);
        storkeColor = Color.parseColor("#CCCCCC");
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //填充圆点初始化
        mPaint1.setStyle(Paint.Style.FILL);
        // Reset on every draw because the outline pass leaves mPaint1 in stroke mode with the grey
        // colour.
        mPaint1.setColor(mFirColor);
        for (int i = 0; i < mCirCleNum; i++) {
            // y is getHeight()*2/3 in integer arithmetic, so a height of 30 gives 20.
            canvas.drawCircle(CENTER_X + i * DISTANCE, getHeight() * 2 / 3, mRadius, mPaint1);
        }
        //空心圆点
        if (mIsStroke) {
            mPaint1.setStyle(Paint.Style.STROKE);
            mPaint1.setStrokeWidth(2);
            mPaint1.setColor(storkeColor);
            for (int i = 0; i < mCirCleNum; i++) {
                // Radius minus 1 with a 2 px stroke keeps the outline inside the filled dot's
                // edge.
                canvas.drawCircle(CENTER_X + i * DISTANCE, getHeight() * 2 / 3, mRadius - 1, mPaint1);
            }
        }
        //当前位置的彩色圆点
        if (index <= mCirCleNum - 2 || index == mCirCleNum - 1 && positionOffset == 0.0) {
            canvas.drawCircle(CENTER_X + offSet, getHeight() * 2 / 3, mRadius, mPaint2);
        }
    }

    /**
     * Changes only the index used by the visibility check; the highlight's x still comes from
     * offSet, which only the two-argument update sets.
     */
    public void update(int position) {
        this.index = position;
        invalidate();
    }

    public void update(int position, float positionOffset) {
        this.index = position;
        this.positionOffset = positionOffset;
        // Example: DISTANCE 28, position 1, offset 0.5 gives (int)(14 + 28) = 42, halfway between
        // the second and third centres.
        this.offSet = (int) (positionOffset * DISTANCE + position * DISTANCE);
        invalidate();
    }
}
