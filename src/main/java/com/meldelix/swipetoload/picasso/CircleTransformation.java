/*
 * Picasso transformation that center-crops the image to a square, paints it as a circle through a
 * BitmapShader, and optionally strokes a white ring just inside the edge.
 */
package com.meldelix.swipetoload.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * 把图片裁成圆形并加白色边框
 */
public class CircleTransformation implements Transformation {
    private final int borderWidth;

    public CircleTransformation(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centers the crop: a 300×200 source gives size 200 and offsets of 50 and 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(borderWidth);
            // A stroke is centered on its path, so the radius is pulled in by half the width; with
            // size 200 and width 4, the ring spans radius 96 to 100 and stays inside the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2f, border);
        }
        // createBitmap can return the source itself when the crop covers it whole, so this check
        // keeps it from being recycled twice.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The width is part of the key, for example circle(4), so Picasso caches results with
        // different borders separately.
        return "circle(" + borderWidth + ")";
    }
}
