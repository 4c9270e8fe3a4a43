/*
 * Launches the system camera to write a photo to a fixed file. If the capture succeeds, it opens
 * PublishScheduleManageCameraActivity with that file path before closing itself.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.meldelix.utils.Utility;

import java.io.File;

/**
 * 用系统相机拍一张照片, 拍好后带着照片路径("imge_url")打开发布页
 */
public class TakePictrueCamer extends Activity {
    private static final int TAKE_PICTURE = 1;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file name is used every time, so each capture overwrites the previous one.
        path = Utility.getPath("cam_pic") + "take_camera.jpg";
        // 重建时相机已经打开过, 只等它的结果
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, PublishScheduleManageCameraActivity.class);
            intent.putExtra("imge_url", path);
            startActivity(intent);
        }
        // Finishes on any result, including a cancelled capture, so cancelling returns to the
        // previous screen.
        finish();
    }
}
