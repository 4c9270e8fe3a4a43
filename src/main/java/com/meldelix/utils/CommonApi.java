/*
 * Resolves an image content Uri to its file path with a single ContentResolver query on the
 * MediaStore DATA column.
 */
package com.meldelix.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 公共方法
 */
public class CommonApi {

    /**
     * 由图库返回的content uri查出图片文件的绝对路径, 查不到返回null
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor and an empty cursor both leave path null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read, and getColumnIndexOrThrow throws if the result has
                // no DATA column.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
