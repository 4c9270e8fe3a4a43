// Stand-in for the bundled photo album screen: only what this app uses.
package com.king.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.meldelix.activity.PickPublishActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The publish screen's album: picks device images up to five in all into Bimp.tempSelectBitmap,
 * then reopens the publish screen with the extras it was given and its draft marked for restore.
 */
public class AlbumActivity2 extends ImageGridActivity {
    private static final int MAX = 5;

    @Override
    protected int limit() {
        return MAX - Bimp.tempSelectBitmap.size();
    }

    @Override
    protected boolean showCamera() {
        return false;
    }

    @Override
    protected void display(String path, ImageView iv, int size) {
        Glide.with(this).load(new File(path)).override(size, size).centerCrop().into(iv);
    }

    @Override
    protected void deliver(ArrayList<com.lzy.imagepicker.bean.ImageItem> items) {
        for (com.lzy.imagepicker.bean.ImageItem picked : items) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picked.path, options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth / 480, options.outHeight / 800));
            options.inJustDecodeBounds = false;
            ImageItem item = new ImageItem();
            item.setBitmap(BitmapFactory.decodeFile(picked.path, options));
            Bimp.tempSelectBitmap.add(item);
        }
        backToPublish();
    }

    @Override
    public void onBackPressed() {
        backToPublish();
    }

    private void backToPublish() {
        getSharedPreferences("pickuser", Context.MODE_PRIVATE).edit().putInt("isOk", 10).commit();
        Intent intent = new Intent(this, PickPublishActivity.class);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        finish();
    }
}
