// Stand-in for the bundled photo album's image entry: only the members this app calls.
package com.king.photo.util;

import android.graphics.Bitmap;

public class ImageItem {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
