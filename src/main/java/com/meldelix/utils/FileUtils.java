/*
 * Works with external storage: paths under its root, a mounted check, existence tests, downsampled
 * image loading and JPEG-to-Base64 encoding. pathToBitmap decodes the file twice, first for its
 * size and then for its pixels.
 */
package com.meldelix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * SD卡文件工具
 */
public class FileUtils {
    /** 拍照图片保存的目录 */
    public static String SDPATH = getSDCardPath() + "hgy" + File.separator + "photo" + File.separator;

    /**
     * SD卡根目录, 以分隔符结尾
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * SD卡可用时返回 "ok", 否则返回SD卡的状态
     */
    public static String SDcardUseable() {
        String state = Environment.getExternalStorageState();
        // Returns "ok" only for MEDIA_MOUNTED. A read-only card returns its state string instead,
        // for example "mounted_ro".
        return Environment.MEDIA_MOUNTED.equals(state) ? "ok" : state;
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /**
     * 缓存的截图是否已存在
     */
    public static boolean isCatchExist(String path) {
        return fileIsExists(path);
    }

    /**
     * 按不小于 width x height 的最小采样读入图片, 读不出返回null
     */
    public static Bitmap pathToBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass allocates no pixels and fills only outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample doubles while the halved image still covers the target. For 4000x3000 with a
        // 1000x750 target it goes 2, then 4 (1000x750), then stops because 500 < 1000. Width and
        // height must be positive. If the bounds can't be read, outWidth is -1, the loop doesn't
        // run and the second decode returns null.
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 图片压成JPEG后的Base64字符串
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the cost of size. NO_WRAP keeps the Base64 on one
        // line with no newlines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
