/*
 * Loading dialog showing a spinning flower of petals above an optional line of text, built through
 * Builder because the constructor is private. The content is a vertical box on a rounded, mostly
 * opaque black background. The window is made transparent so only the box shows.
 */
package com.meldelix.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载对话框：旋转的花瓣与一行文字
 */
public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Context context, String text) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackgroundDrawable(background);
        int size = (int) (48 * density);
        box.addView(new Flower(context), new LinearLayout.LayoutParams(size, size));
        // A null text, the Builder's default, leaves out the label entirely.
        if (text != null) {
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setPadding(0, pad / 2, 0, 0);
            title.setText(text);
            box.addView(title);
        }
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private final Context mContext;
        private String mText;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(mContext, mText);
        }
    }

    /** 12 片花瓣，亮度依次递减，每帧转过一片 **/
    private static class Flower extends View {
        private static final int PETALS = 12;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mStep;

        Flower(Context context) {
            super(context);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float c = getWidth() / 2f;
            mPaint.setStrokeWidth(c / 5);
            for (int i = 0; i < PETALS; i++) {
                // Brightness cycles with mStep. At step 0, petal 0 gets 255 * 1 / 12 = 21 and
                // petal 11 gets 255, and each frame moves the brightest petal on by one place.
                mPaint.setAlpha(255 * ((i + PETALS - mStep) % PETALS + 1) / PETALS);
                // Each petal is a vertical line from y = 0.4c up to near the top edge, with the
                // half stroke keeping the round cap inside. At a 48 dp size the stroke is 4.8 dp.
                canvas.drawLine(c, c * 0.4f, c, c * 0.05f + mPaint.getStrokeWidth() / 2, mPaint);
                // Twelve 30 degree turns add up to 360, so the canvas ends where it began without
                // a save and restore.
                canvas.rotate(360f / PETALS, c, c);
            }
            mStep = (mStep + 1) % PETALS;
            // Redraws every 80 ms while shown, one full cycle per 12 frames, or about a second.
            if (isShown()) {
                postInvalidateDelayed(80);
            }
        }
    }
}
