/*
 * Handles one problem record: accepting it, sending it for rework, sending it back or adding a
 * remark, with the mode set by an int status taken from the launching intent. Images chosen
 * through ImagePicker go into selImageList, which the grid adapter also displays. On submit, each
 * image is downscaled, encoded and uploaded on a new thread, and the collected file ids are sent
 * with the typed description in one encrypted server call. Remark mode skips images and sends only
 * the text. Every successful call shows a dialog that posts a ProblemEvent and, for two question
 * types, returns to a home screen.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.hgy.constant.CheckStatus;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.carson.quicker.utils.QStrings;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.ImagePickerAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.UplaodImgeVo;
import com.meldelix.domain.UploadFileParams;
import com.meldelix.domain.UploadFileResult;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.responsedata.User;
import com.meldelix.event.Event;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.GlideImageLoader;
import com.meldelix.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Acts as the click listener for both the image grid tiles and the submit button, so all user
 * actions go through onItemClick and onClick.
 */
public class ActivityProblemCheck extends HgyBaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    /**
     * Upper bound on the total images across all picks, not per pick; onItemClick passes only the
     * remaining count to the picker.
     */
    private int maxImgCount = 6;
    private RecyclerView checkImages;
    /**
     * The same list instance is handed to the adapter, so adding to it or clearing it changes what
     * the grid shows once setImages is called.
     */
    private ArrayList<ImageItem> selImageList;
    ImagePickerAdapter adapter;
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Filled from the upload callbacks, cleared at the start of each submit, and its size is
     * compared with selImageList to decide whether every image uploaded.
     */
    ArrayList<String> mListFileId = new ArrayList<>();
    UplaodImgeVo uplaodImgeVo;
    /**
     * Holds the most recent list returned by the picker or the preview screen.
     */
    ArrayList<ImageItem> images = null;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Used twice: as the crop output size in pixels and as the target size when decoding images
     * for upload.
     */
    public static final int IMAGE_WIDTH_HEIGHT = 300;
    String questionId;
    String questionType;
    private TextView checkTitle;
    private EditText checkDesc;
    private TextView checkTitleDesc;
    private LinearLayout checkImageBar;
    private TextView checkTitleImages;
    /**
     * Loaded only in send-back mode; in other modes it stays null and doBackAction leaves
     * change_person out.
     */
    private User loginUser;
    /**
     * Defaults to -1 when the intent has no such extra; if that matches no CheckStatus code, the
     * title shows the unknown case and a later submit ends in the failure branch of
     * doSubmitAction.
     */
    private int status;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_problem_check);
        // questionId is sent as problem_id in every request; questionType only steers what happens
        // after the success dialog.
        questionId = getIntent().getStringExtra("_data");
        questionType = getIntent().getStringExtra("_type");
        status = getIntent().getIntExtra("SESSION_ID", -1);
        setUpTitle("问题处理");
    }

    @Override
    protected void initUI() {
        checkTitle = (TextView) findViewById(R.id.check_title);
        checkDesc = (EditText) findViewById(R.id.check_desc);
        checkTitleDesc = (TextView) findViewById(R.id.check_title_desc);
        checkImageBar = (LinearLayout) findViewById(R.id.check_imagebar);
        checkTitleImages = (TextView) findViewById(R.id.check_title_images);
        checkImages = (RecyclerView) findViewById(R.id.check_images);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // The status chosen here also picks the server method in doSubmitAction and the path taken
        // in onClick, so these branches must stay in step with those.
        if (CheckStatus.OK.code() == status) {
            checkTitle.setText("验收成功");
        } else if (CheckStatus.NO.code() == status) {
            checkTitle.setText("验收失败");
        } else if (CheckStatus.BACK.code() == status) {
            // Only the send-back request reports who made the change, so the user is read from
            // storage only in this mode.
            loginUser = new UserDao(getApplicationContext()).getUser();
            checkTitle.setText("退回问题");
            checkTitleDesc.setText("退回说明");
            checkTitleImages.setText("退回图片");
        } else if (CheckStatus.MARK.code() == status) {
            checkTitle.setText("备注问题");
            checkTitleDesc.setText("备注说明");
            // Remark mode hides the whole image bar because doSubmitMarkAction sends no images.
            checkImageBar.setVisibility(View.GONE);
            checkTitleImages.setText("退回图片");
        } else {
            checkTitle.setText("未知处理");
        }
    }

    @Override
    protected void initEvent() {
        initImagePicker();
    }

    private Button btnSubmit;

    /**
     * 初始化图片选择
     */
    private void initImagePicker() {
        // The list is created here rather than at declaration, so onActivityResult and onItemClick
        // depend on initImagePicker having run first.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);

        // Four columns per row; with maxImgCount at 6 the grid spans at most two rows plus
        // whatever the adapter adds for its add tile.
        checkImages.setLayoutManager(new GridLayoutManager(this, 4));
        checkImages.setHasFixedSize(true);
        checkImages.setAdapter(adapter);

        // ImagePicker is a shared singleton, so these settings stay in effect for any later use of
        // the picker until reset.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                        //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The 800×800 crop frame is scaled down to a 300×300 saved file by the output settings
        // below.
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度
        imagePicker.setFocusHeight(800);                      //裁剪框的高度
        imagePicker.setOutPutX(IMAGE_WIDTH_HEIGHT);                         //保存文件的宽度
        imagePicker.setOutPutY(IMAGE_WIDTH_HEIGHT);                         //保存文件的高度

    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reports IMAGE_ITEM_ADD (-1) for the add tile; any other position is an
        // existing image, which opens the preview screen where images can be deleted.
        if (position != IMAGE_ITEM_ADD) {

            //打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra("selected_image_position", position);
            intentPreview.putExtra("extra_from_items", true);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        } else {
            // The limit is recomputed on every open so the total cannot pass the cap: with 2
            // images already chosen, 6 - 2 = 4 more may be picked.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection result appends to the current list, while the preview result replaces it
        // entirely, since deletions in preview must be carried back.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {

                // A null extra leaves the current selection untouched.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }


    /**
     * Validates the input, uploads every selected image to get file ids, then hands off to
     * doSubmitAction only if every image produced an id.
     */
    private void doCheckParams() {
        String desc = checkDesc.getText().toString().trim();
        // A blank or whitespace-only description stops the submit before any upload starts.
        if (!QStrings.isNotBlank(desc)) {
            ToastUtils.showToast("请输入说明");
            return;
        }
        if (selImageList.size() == 0) {
            ToastUtils.showToast("请添加图片");
            return;
        }
        // Ids from an earlier failed attempt are dropped so the count check below covers only this
        // attempt.
        mListFileId.clear();
        showLoadingDialog();

        // The image decoding and upload loop run on a new thread; only the final count is
        // delivered back on the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                for (ImageItem image : selImageList) {
                    // Decodes a sampled bitmap near 300×300 instead of the full file; an image
                    // that fails to decode is skipped, gets no id, and makes the count come out
                    // short.
                    Bitmap bmp = AddCommentActivity.decodeSampledBitmapFromResource(image.path, IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT);
                    if (bmp != null) {
                        String bmpstr = AddCommentActivity.bitmap2string(bmp);
                        uplaodImgeVo = new UplaodImgeVo("hgeBasicComponent.uploadImage");
                        com.meldelix.domain.base.RequestBody requestBody = new com.meldelix.domain.base.RequestBody();
                        requestBody.put("file_data", bmpstr);
                        byte[] bodyDate = uplaodImgeVo.getSendMsgAES(requestBody);
                        new LoadDataTask(bodyDate, new MyStringRequest2.OnSuccess() {
                            @Override
                            public void getData(String result) throws JSONException {
                                Gson gson = new Gson();
                                UploadFileParams uploadFileParams = gson.fromJson(result, UploadFileParams.class);
                                // An id is kept only when result_code is "0" and the file id is
                                // not blank; any other reply adds nothing.
                                if (uploadFileParams.getBody().result_code.equals("0")) {
                                    UploadFileResult data = uploadFileParams.getBody().getData();
                                    if (data != null && QStrings.isNotBlank(data.getFile_id())) {
                                        mListFileId.add(data.getFile_id());
                                    }
                                }
                            }
                        }, new MyStringRequest2.OnError() {
                            @Override
                            public void onError(Exception exception) {
                                // Upload errors are only printed; the user sees them as the count
                                // mismatch handled below.
                                exception.printStackTrace();
                            }
                        }).run();
                    }
                }
                // The count is read right after the loop, so it reflects only the ids added by
                // that point.
                emitter.onNext(mListFileId.size());
            }
        }).subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // For example, 3 selected images with 2 ids collected gives 2 != 3, so the
                        // loading dialog closes and the failure toast is shown.
                        if (integer == selImageList.size()) {
                            doSubmitAction(desc);
                        } else {
                            hideLoadingDialog();
                            ToastUtils.showToast("提交失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingDialog();
                        ToastUtils.showToast("提交失败");
                    }
                });
    }

    /**
     * Shown after any successful server call; it cannot be cancelled by touch or back, so leaving
     * it requires the button.
     */
    private void showSuccessDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("提示")
                .cornerRadius(9)
                .titleTextColor(R.color.app_bar)
                .titleTextSize(16)
        ;
        dialog.content("已提交成功！")
                .titleLineColor(R.color.divider_white)
                .titleLineHeight(0.2f)
        ;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.btnNum(1);
        dialog.btnText("确定");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // The event carries questionType so listeners can tell which kind of problem list
                // changed.
                EventBus.getDefault().post(new Event.ProblemEvent(questionType));
                 // For "-1" and "-2" the matching home screen is brought to the front, clearing
                 // activities above it; for any other type the dialog just closes and this screen
                 // stays open.
                 if ("-1".equals(questionType)) {
                    Intent intent = new Intent(ActivityProblemCheck.this, HgyHomeSaftyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("-2".equals(questionType)) {
                    Intent intent = new Intent(ActivityProblemCheck.this, HgyHomeQualityActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the problem back with the description as reason and the uploaded file ids; unlike the
     * other calls, its subscription is bound until DESTROY rather than to the matching lifecycle
     * event.
     */
    private void doBackAction(final String desc) {
        BaseParams baseParams = new BaseParams("hgeProblemComponent.rejectProblem");
        RequestBody requestBody = new RequestBody();
        requestBody.put("problem_id", questionId);
        if (loginUser != null) {
            requestBody.put("change_person", loginUser.getUser_id());
        }
        requestBody.put("reason", desc);
        // mListFileId holds the ids from the upload step just finished in doCheckParams.
        requestBody.put("img_file_id_array", StringUtil.toString(mListFileId));
        byte[] requestParams = baseParams.getSendMsgAES(requestBody);

        BaseApplication.getAppContext()
                .dataSource
                .onServerAction(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode value) {
                        hideLoadingDialog();
                        // A null reply or one that is not a success is treated the same as an
                        // error.
                        if (value != null && value.isSuccess()) {
                            showSuccessDialog();
                        } else {
                            ToastUtils.showToast("退回失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        ToastUtils.showToast("退回失败");
                    }
                });
    }

    /**
     * Called from doCheckParams with the loading dialog already showing, so every early exit here
     * must hide it.
     */
    private void doSubmitAction(String remark) {
        // Send-back uses a different server method, different keys (reason, change_person) and its
        // own failure text, so it branches off before the common request is built.
        if (CheckStatus.BACK.code() == status) {
            doBackAction(remark);
            return;
        }
        BaseParams baseParams = null;
        if (CheckStatus.OK.code() == status) {
            baseParams = new BaseParams("hgeProblemComponent.enSureAceptProblem");
        } else if (CheckStatus.NO.code() == status) {
            baseParams = new BaseParams("hgeProblemComponent.reWorkProblem");
        }
        // Reached when status is not accept, rework or send-back, for example the -1 default;
        // nothing is sent.
        if (baseParams == null) {
            hideLoadingDialog();
            ToastUtils.showToast("提交失败");
            return;
        }
        RequestBody requestBody = new RequestBody();
        requestBody.put("problem_id", questionId);
        requestBody.put("remark", remark);
        requestBody.put("img_file_id_array", StringUtil.toString(mListFileId));
        byte[] requestParams = baseParams.getSendMsgAES(requestBody);

        BaseApplication.getAppContext()
                .dataSource
                .onServerAction(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode value) {
                        hideLoadingDialog();
                        if (value != null && value.isSuccess()) {
                            showSuccessDialog();
                        } else {
                            ToastUtils.showToast("提交失败，请稍后再试。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        ToastUtils.showToast("提交失败，请稍后再试。");
                    }
                });

    }

    /**
     * Remark mode sends only the text: no image check and no upload, so no file ids are included.
     */
    private void doSubmitMarkAction() {
        final String desc = checkDesc.getText().toString().trim();
        // The same blank check as doCheckParams, applied here because this path does not go
        // through it.
        if (!QStrings.isNotBlank(desc)) {
            ToastUtils.showToast("请输入说明");
            return;
        }
        BaseParams baseParams = new BaseParams("hgeProblemComponent.remarkProblem");
        RequestBody requestBody = new RequestBody();
        requestBody.put("problem_id", questionId);
        requestBody.put("remark", desc);
        byte[] requestParams = baseParams.getSendMsgAES(requestBody);
        BaseApplication.getAppContext()
                .dataSource
                .onServerAction(requestParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode value) {
                        hideLoadingDialog();
                        if (value != null && value.isSuccess()) {
                            showSuccessDialog();
                        } else {
                            ToastUtils.showToast("提交失败，请稍后再试。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        ToastUtils.showToast("提交失败，请稍后再试。");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The remark mode skips the image upload flow; all other modes, including an unknown
        // status, go through doCheckParams.
        if (v.getId() == R.id.btn_submit) {
            if (CheckStatus.MARK.code() == status) {
                doSubmitMarkAction();
            } else {
                doCheckParams();
            }
        }
    }
}
