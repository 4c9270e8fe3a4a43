/*
 * Lets the user write up a record against the worker chosen on the previous screen, attaching the
 * photo just taken and further images. setUpContentView reads the photo path and worker from the
 * intent and closes the screen if either is missing. initEvent builds a five-column image grid
 * whose backing list starts with that photo; ImageGridActivity adds to the list, and
 * ImagePreviewDelActivity replaces it after deletions. The right title button checks that title
 * and comment are filled, then encodes each image file to base64 on a new thread. doUploadData
 * then sends the images with worker ID, title, rating and remark, and on success returns to
 * Main2Activity.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.WorkersListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.adapter.ImagePickerAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.main.Main2Activity;
import com.meldelix.utils.FileUtils;
import com.meldelix.utils.GlideImageLoader;
import com.meldelix.utils.ToastUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ActSelectWorkerUpload extends HgyBaseActivity {
    @BindView(R.id.worker_avatar)
    ImageView workerAvatar;
    @BindView(R.id.worker_name)
    TextView workerName;
    @BindView(R.id.worker_title)
    EditText workerTitle;
    @BindView(R.id.worker_star)
    RatingBar workerStar;
    @BindView(R.id.worker_comment)
    EditText workerComment;
    @BindView(R.id.upload_image)
    RecyclerView uploadImage;

    /**
     * Width and height in pixels at which ImagePicker saves cropped images.
     */
    public static final int IMAGE_WIDTH_HEIGHT = 300;
    /**
     * Image limit for the grid. The picker is asked for this many minus the images already chosen,
     * so with only the camera photo selected it allows 4 more.
     */
    private int maxImgCount = 5;
    /**
     * Path of the camera photo, read from the DATA extra; it becomes the first grid item.
     */
    String imagePath;
    WorkersListMode.WorkerMode workerMode; //上一层传过来的工人信息

    /**
     * Position value the grid adapter's click listener compares against to tell the add tile from
     * a real image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes matched in onActivityResult to tell picker results from preview results.
     */
    public static final int REQUEST_KEEP_SELECT = 100;
    public static final int REQUEST_KEEP_PREVIEW = 101;
    ImagePickerAdapter adapterKeep;
    /**
     * The selection itself. It is passed to the adapter, edited in place, pushed back with
     * setImages, and is the list that gets encoded and uploaded.
     */
    private ArrayList<ImageItem> slecttedKeepImages;
    /**
     * Holds the latest list returned by the picker or the preview; it is used only inside
     * onActivityResult.
     */
    ArrayList<ImageItem> images = null;//选择或预览返回的图片

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_selectworker_upload, R.string.select_worker, 5);
        setRightTitle("发布", "#1c191a");
        imagePath = getIntent().getStringExtra(MediaStore.Images.ImageColumns.DATA);
        workerMode = (WorkersListMode.WorkerMode) getIntent().getSerializableExtra("SESSION_ID");
        // Both extras are required; without a photo path or a worker this screen finishes at once.
        if (StringUtil.isNotEmpty(imagePath) && workerMode != null) {
            // Name and team pass through initStr before being joined around a dot. The team may
            // have been written onto the worker by ActSelectWorker's search.
            workerName.setText(StringUtil.initStr(workerMode.getRealName()) + "●" + StringUtil.initStr(workerMode.getTeam()));
            // The avatar is loaded only when a head image URL is present, through the loader set
            // on the shared ImagePicker.
            if(StringUtil.isNotEmpty(workerMode.getHeadImg()))
                ImagePicker.getInstance().getImageLoader().displayImage(this,workerMode.getHeadImg(),workerAvatar,0,0);
        } else {
            finish();
        }
    }

    /**
     * 提交后台
     *
     * @param bytes
     */
    private void doUploadData(final List<String> bytes) {
        // Title, remark and rating are read again from the views at send time, not passed in from
        // onRightBtnClick.
        String title = workerTitle.getText().toString().trim();
        String comment = workerComment.getText().toString().trim();
        float star = workerStar.getRating();

        BaseParams baseParams = new BaseParams("hgePeccancyComponent.registerPeccancy");
        RequestBody requestBody = new RequestBody();
        requestBody.put("project_id", BaseApplication.getProID());
        requestBody.put("worker_id", workerMode.getId());
        requestBody.put("title", title);
        requestBody.put("rating_score", star);
        requestBody.put("rating_remark", comment);
        // Despite the parameter's name, this holds base64 strings, one per image that could be
        // read; the list may be empty.
        requestBody.put("imgDataArray", bytes);
        byte[] body = baseParams.getSendMsgAES(requestBody);
        BaseApplication.getAppContext().dataSource.onServerAction(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onRightBtnClick already showed the dialog before encoding, and each
                        // outcome below hides it.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        hideLoadingDialog();
                        if (baseMode != null && baseMode.isSuccess()) {
                            ToastUtils.showToast("发布已完成");
                            Intent intent = new Intent(ActSelectWorkerUpload.this, Main2Activity.class);
                            // CLEAR_TOP together with SINGLE_TOP returns to an existing
                            // Main2Activity in the task and closes the screens above it, instead
                            // of stacking a new copy; finish() then ends this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            String errorMsg = getString(R.string.server_request_error);
                            if (baseMode != null && baseMode.getBody() != null) {
                                // Shows the server's result message, passing the generic error
                                // text as the second argument.
                                ToastUtils.showMessage(baseMode.getBody().getResult_msg(), errorMsg);
                            } else {
                                ToastUtils.showToast(errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        ToastUtils.showToast("发布失败，请稍后再试");
                    }
                });
    }

    @Override
    protected void onRightBtnClick(View view) {
        // Only title and comment are checked, so a zero rating is accepted.
        String title = workerTitle.getText().toString().trim();
        String comment = workerComment.getText().toString().trim();
        float star = workerStar.getRating();
        if (StringUtil.isEmpty(title)) {
            ToastUtils.showToast("请填写主体事件");
        } else if (StringUtil.isEmpty(comment)) {
            ToastUtils.showToast("请填写评语");
        } else {
            // The dialog stays up through both encoding and the request; the error consumer hides
            // it if encoding throws.
            showLoadingDialog();
            Observable.create(new ObservableOnSubscribe<List<String>>() {
                @Override
                public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                    // Images that are missing on disk, fail to decode, or encode to an empty
                    // string are skipped, so the list can be shorter than the selection, or empty.
                    List<String> base64Images = new ArrayList<>(5);
                    if (StringUtil.isNotEmpty(slecttedKeepImages)) {
                        for (ImageItem imageItem : slecttedKeepImages) {
                            if (StringUtil.isNotEmpty(imageItem.path) && FileUtils.fileIsExists(imageItem.path)) {
                                // Each image is decoded with 300 by 300 passed to FileUtils,
                                // converted, and recycled right away, so the loop holds one bitmap
                                // at a time.
                                Bitmap bitmap = FileUtils.pathToBitmap(imageItem.path, 300, 300);
                                if (bitmap != null) {
                                    String base64 = FileUtils.bitmapToString(bitmap);
                                    bitmap.recycle();
                                    if (StringUtil.isNotEmpty(base64)) {
                                        base64Images.add(base64);
                                    }
                                }
                            }
                        }
                    }
                    e.onNext(base64Images);
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<String>>() {
                        @Override
                        public void accept(List<String> list) throws Exception {
                            // Back on the main thread, the strings go straight to doUploadData.
                            doUploadData(list);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideLoadingDialog();
                            ToastUtils.showToast("发布失败，请稍后再试");
                        }
                    });
        }
    }

    /**
     * 初始化照片组件
     */
    private void initKeepImagePicker() {
        // The list starts with the camera photo, sized to the screen's pixel dimensions.
        slecttedKeepImages = new ArrayList<>();
        ImageItem itemAdd = new ImageItem();
        itemAdd.path = imagePath;
        itemAdd.width = getResources().getDisplayMetrics().widthPixels;
        itemAdd.height = getResources().getDisplayMetrics().heightPixels;
        slecttedKeepImages.add(itemAdd);
        adapterKeep = new ImagePickerAdapter(this, slecttedKeepImages, maxImgCount);
        adapterKeep.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping an image opens the preview and delete screen over the adapter's whole
                // list at that position. Tapping the add tile opens the grid picker limited to
                // what remains, for example 5 − 2 = 3 when two images are chosen.
                if (position != IMAGE_ITEM_ADD) {
                    Intent intent = new Intent(getApplicationContext(), ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapterKeep.getImages());
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_KEEP_PREVIEW);
                } else {
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - slecttedKeepImages.size());
                    Intent intent = new Intent(getApplicationContext(), ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_KEEP_SELECT);
                }
            }
        });

        // Five columns, matching maxImgCount.
        uploadImage.setLayoutManager(new GridLayoutManager(this, 5));
        uploadImage.setHasFixedSize(true);
        uploadImage.setAdapter(adapterKeep);

        // These settings go on the shared ImagePicker instance that ImageGridActivity reads. The
        // selection limit set here is lowered again each time the add tile is tapped.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(IMAGE_WIDTH_HEIGHT);                        //保存文件的宽度。单位像素
        imagePicker.setOutPutY(IMAGE_WIDTH_HEIGHT);                        //保存文件的高度。单位像素
    }

    @Override
    protected void initEvent() {
        initKeepImagePicker();
    }


    //添加完成后返回的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart first by ImagePicker's result code, then by request code. Picked
        // items are appended to the selection, while the preview's list, after any deletions,
        // replaces the selection completely and can drop the camera photo too.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_KEEP_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    slecttedKeepImages.addAll(images);
                    adapterKeep.setImages(slecttedKeepImages);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览界面删除后重置
            if (data != null && requestCode == REQUEST_KEEP_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    slecttedKeepImages.clear();
                    slecttedKeepImages.addAll(images);
                    adapterKeep.setImages(slecttedKeepImages);
                }
            }
        }
    }

}
