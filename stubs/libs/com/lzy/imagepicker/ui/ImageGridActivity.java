// Stand-in for lzy imagepicker's grid screen: only what this app uses (pick from MediaStore or the camera).
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * Shows the device's images (newest first, after a camera cell when the picker asks for it);
 * tapping toggles a pick up to the limit. "完成" returns the picks under EXTRA_RESULT_ITEMS with
 * RESULT_CODE_ITEMS; a photo taken with the camera is returned at once the same way.
 */
public class ImageGridActivity extends Activity {
    private static final int REQUEST_CAMERA = 1001;
    private static final int REQUEST_READ = 1002;
    private static final int REQUEST_CAMERA_PERMISSION = 1003;
    private static final String READ = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    private final ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Picks are held only in this screen's list, while the imagepicker library keeps them in
     * ImagePicker's shared selection list, which this stub's ImagePicker does not have.
     */
    private final ArrayList<ImageItem> picked = new ArrayList<>();
    private BaseAdapter adapter;
    private Button done;
    private Uri photoUri;
    private int cell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cell = getResources().getDisplayMetrics().widthPixels / 4;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF303135);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(cell / 4, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        done = new Button(this);
        done.setOnClickListener(v -> deliver(picked));
        bar.addView(done);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + offset();
            }

            @Override
            public Object getItem(int position) {
                return position < offset() ? null : images.get(position - offset());
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
                iv.setLayoutParams(new AbsListView.LayoutParams(-1, cell));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageItem item = (ImageItem) getItem(position);
                if (item == null) {
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    iv.setImageResource(android.R.drawable.ic_menu_camera);
                    iv.clearColorFilter();
                } else {
                    display(item.path, iv, cell);
                    if (picked.contains(item)) {
                        iv.setColorFilter(0x8000A0E9, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        iv.clearColorFilter();
                    }
                }
                return iv;
            }
        };
        grid.setAdapter(adapter);
        // A tap on an image toggles its pick right here, whereas in the imagepicker library a tap
        // on an image in multi-select opens the preview screen and only the cell's check box
        // toggles the pick.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = (ImageItem) adapter.getItem(position);
            if (item == null) {
                takePhoto();
            } else if (picked.remove(item)) {
                refresh();
            } else if (picked.size() < limit()) {
                picked.add(item);
                refresh();
            } else {
                Toast.makeText(this, "最多选择" + limit() + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
        refresh();
        if (ContextCompat.checkSelfPermission(this, READ) == PackageManager.PERMISSION_GRANTED) {
            load();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ}, REQUEST_READ);
        }
    }

    /** How many more images may be picked here. */
    protected int limit() {
        return ImagePicker.getInstance().getSelectLimit();
    }

    protected boolean showCamera() {
        return ImagePicker.getInstance().isShowCamera();
    }

    protected void display(String path, ImageView iv, int size) {
        ImagePicker.getInstance().getImageLoader().displayImage(this, path, iv, size, size);
    }

    /** Hands the picks back to the caller. */
    protected void deliver(ArrayList<ImageItem> items) {
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }

    private int offset() {
        return showCamera() ? 1 : 0;
    }

    private void refresh() {
        done.setText("完成(" + picked.size() + "/" + limit() + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads one flat list of every device image, while the imagepicker library also groups images
     * by folder and offers a folder chooser at the bottom of the screen.
     */
    private void load() {
        images.clear();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = c.getString(0);
                images.add(item);
            }
            c.close();
        }
        refresh();
    }

    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (photoUri == null) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted && requestCode == REQUEST_READ) {
            load();
        } else if (granted && requestCode == REQUEST_CAMERA_PERMISSION) {
            takePhoto();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA || photoUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(photoUri, null, null);
            return;
        }
        Cursor c = getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (c != null && c.moveToFirst()) {
            ImageItem item = new ImageItem();
            item.path = c.getString(0);
            // The photo joins any earlier picks and all of them are returned together, whereas the
            // imagepicker library clears the selection first and returns the photo alone.
            picked.add(item);
            deliver(picked);
        }
        if (c != null) {
            c.close();
        }
    }
}
