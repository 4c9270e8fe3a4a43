/*
 * Provides a publish screen where the user writes content and attaches up to five pictures shown
 * in a grid. The bitmaps list keeps an "add photo" placeholder as its last element. Tapping that
 * cell opens a bottom popup whose buttons start the gallery picker or the camera. onActivityResult
 * decodes the returned image and hands it to checkAndAdd, which inserts it before the placeholder.
 * onCreate runs initView before initData and initEvent because they use the views it finds and the
 * adapter initData builds.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.adapter.ImageGridAdapter;
import com.meldelix.utils.FileUtils;
import com.meldelix.view.ClearEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 管理端发布页面
 */
public class ManagePublishActivity extends Activity implements View.OnClickListener
{
    public final static String TAG = "ManagePublishActivity";
    /**
     * Holds the photos followed by the placeholder, so size 6 means five photos. Index size-1 is
     * always the placeholder, because inserts go just before it.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private ArrayList<String> Tags = new ArrayList<String>();
    private String time, customTag, atDutyPerson;//定义时间
    private View parentView; //定义mian view
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    /**
     * Set by photo() to the file the camera writes; read back when the PHONE_OK result arrives.
     */
    private String capturePath = null;
    private Context mContext; //上下文
    private EditText mEditContent;//内容
    private RelativeLayout mRelativeToAt;//@谁负责
    private TextView mTextBack; //返回actionbar
    private TextView mTextView; //actionbar 右按钮
    private TextView mTextTime;// 日程安排
    private ClearEditText mTextcustomTag; //自定义tag
    private GridView mGridImage; //上传图片的grid
    private GridView mGridTag; //操作的grid
    private ImageGridAdapter mImageAdpter; //grid的adapter
    private String content; //内容

    /**
     * Request codes that let onActivityResult tell a gallery pick (IMAGE_OK) from a camera shot
     * (PHONE_OK).
     */
    private static final int IMAGE_OK = 1;
    private static final int PHONE_OK = 2;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, which initView calls.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
        initData();
        initEvent();
        initPopWindow();

    }

    /**
     * 初始化拍照 弹窗
     */
    private void initPopWindow()
    {
        pop = new PopupWindow(mContext);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // A background drawable, together with focusable and outside-touchable, lets the back key
        // and outside touches dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());

        pop.setFocusable(true);

        pop.setOutsideTouchable(true);

        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);

        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);

        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);

        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        // Tapping the area around the buttons dismisses the popup and stops the slide-in animation
        // started in initEvent.
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The button found by item_popupwindows_camera runs ToImage, which opens the gallery
        // picker.
        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 打开图库添加图片
                ToImage();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // The button found by item_popupwindows_Photo runs photo(), which starts the camera.
        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();

                ll_popup.clearAnimation();
            }
        });
    }

    private void ToImage() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, IMAGE_OK);
    }

    /**
     * 拍照
     */
    public void photo() {
        // 判断sd卡是否可用
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 打开android默认照相机

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 需要将拍摄的照片要保存

            // 创建SD卡相片目录
            File pictureFileDir = new File(FileUtils.SDPATH);

            // The camera app writes straight to capturePath, so the directory must exist before it
            // is launched.
            if (!pictureFileDir.exists()) {
                pictureFileDir.mkdirs();
            }

            // 拍照相片  保存路径
            capturePath = FileUtils.SDPATH + System.currentTimeMillis() + ".jpg";

            // 设置intent存储图片意图
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            // 0--低质量（数据流小）  1--高质量（数据流大）
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // With EXTRA_OUTPUT set, the full image goes to capturePath rather than into the
            // result Intent, so onActivityResult decodes that file.
            startActivityForResult(intent, PHONE_OK);
        } else {
            // The camera is only started when external storage is mounted; otherwise just this
            // toast appears.
            Toast.makeText(mContext, "请确认已经插入SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bm = null;
        switch (requestCode) {
            // 如果是照相
            case PHONE_OK:
                // A bounds-only decode reads the photo's width and height without allocating its
                // pixels.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(capturePath, opts);

                int height = opts.outHeight;
                int width = opts.outWidth;
                // 照相可能横向或竖向，宽高有效时即处理
                if (height > 0 && width > 0) {
                    // 初始压缩比
                    opts.inSampleSize = 1;

                    // 按比例求长宽
                    if (height > 800 || width > 480) {
                        // Example: a 3264x2448 landscape shot gives round(2448/800)=3 and
                        // round(3264/480)=7, so inSampleSize becomes 3. The decoder rounds that
                        // down to 2. A 900-high, 200-wide image gives 1 and 0; a value of 0 is
                        // treated as 1.
                        int sampleHeight = Math.round((float) height / (float) 800);
                        int sampleWidth = Math.round((float) width / (float) 480);
                        //当宽高比例压缩压不一致的情况下，以压缩比例较小的为准
                        opts.inSampleSize = sampleHeight >= sampleWidth ? sampleWidth : sampleHeight;
                    }
                    // Must be reset, or the second decode would again return only bounds and no
                    // bitmap.
                    opts.inJustDecodeBounds = false;

                    // 得到bitmap
                    bm = BitmapFactory.decodeFile(capturePath, opts);
                    checkAndAdd(bm);
                }
                break;
            case IMAGE_OK:
                // 如果是本地图库
                if (data != null) {
                    Uri uri = data.getData();
                    Bitmap bitmap = null;
                    ContentResolver resolver = getContentResolver();
                    try {
                        // The stream is closed in finally even if decoding throws; an IOException,
                        // including a missing file, is logged and no picture is added.
                        InputStream in = resolver.openInputStream(uri);
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null)
                                in.close();
                        }
                        checkAndAdd(bitmap);
                    } catch (IOException e) {
                        Log.e("Exception", e.getMessage(), e);
                    }
                }
                break;
        }
    }

    private void checkAndAdd(Bitmap bitmap) {
        // Size 6 is five photos plus the placeholder, which matches the five-picture limit in the
        // message.
        if (bitmaps.size() == 6)
            Toast.makeText(mContext, "最多加载5张图片", Toast.LENGTH_SHORT).show();
        else {
            if (!bitmaps.contains(bitmap)) {
                // Inserting at size-1 keeps the placeholder last: [add] becomes [p1, add], then
                // [p1, p2, add].
                bitmaps.add(bitmaps.size() - 1, bitmap);
                // The adapter was built with bitmaps in initData, so the grid redraws from the
                // changed list.
                mImageAdpter.notifyDataSetChanged();
            }
        }
    }


    private void initEvent() {

        mTextBack.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        mRelativeToAt.setOnClickListener(this);

        mGridImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击最后一个引导添加 图片
                if (position == bitmaps.size() - 1) {
                    if (bitmaps.size() == 6)
                        Toast.makeText(mContext, "最多可上传5张图片", Toast.LENGTH_SHORT).show();
                    else {
                        //开启拍照动画窗口
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                                R.anim.activity_translate_in));
                        // parentView is the window's content view, so the popup is anchored to the
                        // bottom of the screen.
                        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
    }


    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_manger_publish);
        // android.R.id.content is the root of the activity's layout; it serves as the anchor for
        // the photo popup.
        parentView = findViewById(android.R.id.content);
        mTextBack = (TextView) findViewById(R.id.actionbar_back);
        mTextView = (TextView) findViewById(R.id.actionbar_right);
        mEditContent = (EditText) findViewById(R.id.publish_content);
        mRelativeToAt = (RelativeLayout) findViewById(R.id.ll_remind);
        mTextTime = (TextView) findViewById(R.id.manager_time);
        mTextcustomTag = (ClearEditText) findViewById(R.id.manager_custom_name);
        mGridImage = (GridView) findViewById(R.id.gridview);
        mGridTag = (GridView) findViewById(R.id.custom_gridview);
    }


    private void initData() {

        mTextBack.setBackgroundColor(getResources().getColor(R.color.touming));

        mTextView.setText("发送");

        mTextBack.setText("取消");

        // The placeholder is the first and, at first, only entry, so the grid opens with just the
        // add cell.
        Bitmap bmAdd = BitmapFactory.decodeResource(getResources(), R.mipmap.add_photo);
        bitmaps.add(bmAdd);

        mImageAdpter = new ImageGridAdapter(mContext, bitmaps);

        mGridImage.setAdapter(mImageAdpter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_right:
                // The right action-bar button, labelled 发送 in initData, goes to checkAndSend.
                checkAndSend();
                break;
            case R.id.ll_remind:
                getAtPerson();
                break;
            default:
                break;
        }
    }

    private void checkAndSend() {


    }

    private void getAtPerson() {

    }


}
