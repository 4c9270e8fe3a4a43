/*
 * Lets the user apply for acceptance of a problem by entering a remark, attaching up to six images
 * and choosing one or more teams. Images are chosen and previewed through the ImagePicker screens,
 * and onActivityResult merges the results into selImageList; the team choice comes back as a
 * worker list whose names and ids are kept on the questionBanzu view. On submit, each image is
 * downscaled, converted and uploaded on a new thread, and the returned file ids are collected in
 * mListFileId. doSubmit sends the acceptance request only when every image produced an id, and a
 * success dialog then posts a ProblemEvent and may return to a home screen.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.WorkListMode;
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
import com.meldelix.domain.UplaodImgeVo;
import com.meldelix.domain.UploadFileParams;
import com.meldelix.domain.UploadFileResult;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.event.Event;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 申请验收
 */
public class ActivityProblemAccept extends HgyBaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    RecyclerView acceptImage;
    EditText acceptDesc;
    Button acceptSubmit;
    TextView questionBanzu;
    /**
     * Both values come from the launching intent in setUpContentView. problemId is sent with the
     * request, while questionType sets the event payload and where the success dialog navigates.
     */
    String problemId,questionType;

    ImagePickerAdapter adapter;
    /**
     * Upper bound on attached images, shared by the adapter, the picker's select limit and the
     * free-slot calculation in onItemClick.
     */
    private int maxImgCount = 6;
    private ArrayList<ImageItem> selImageList;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Position the adapter reports for its add tile, which keeps it apart from real image indexes
     * of zero or more.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Edge in pixels used both as the crop output size and as the target size when images are
     * decoded for upload.
     */
    public static final int IMAGE_WIDTH_HEIGHT = 300;
    /**
     * Request code for the team picker. Its result is recognised in onActivityResult by resultCode
     * -1 (Activity.RESULT_OK), not by this code.
     */
    public static final int REQ_CODE = 2001;

    UplaodImgeVo uplaodImgeVo;
    /**
     * Server file ids from the image uploads. The list is cleared at the start of each submit and
     * sent as img_file_id_array by doSubmit.
     */
    ArrayList<String> mListFileId = new ArrayList<>();

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_problem_accept);
        setUpTitle("申请验收");
        problemId = getIntent().getStringExtra("_data");
        questionType = getIntent().getStringExtra("SESSION_ID");
    }

    @Override
    protected void initUI() {
        acceptDesc = (EditText) findViewById(R.id.accept_desc);
        acceptImage = (RecyclerView) findViewById(R.id.accept_image);
        acceptSubmit = (Button) findViewById(R.id.btn_accept);
        questionBanzu = (TextView) findViewById(R.id.question_banzu);
        questionBanzu.setOnClickListener(this);
        acceptSubmit.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        initImagePicker();
    }

    private void initImagePicker() {
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(ActivityProblemAccept.this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Images appear in a four-column grid. The adapter holds the same selImageList instance
        // that onActivityResult edits.
        acceptImage.setLayoutManager(new GridLayoutManager(ActivityProblemAccept.this, 4));
        acceptImage.setHasFixedSize(true);
        acceptImage.setAdapter(adapter);

        // ImagePicker is a shared singleton, so these settings apply to every later picker launch.
        // The select limit set here is narrowed again before each launch in onItemClick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImgCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        // The on-screen crop box is 800 by 800, and the saved crop is scaled to IMAGE_WIDTH_HEIGHT
        // on each side.
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(IMAGE_WIDTH_HEIGHT);
        imagePicker.setOutPutY(IMAGE_WIDTH_HEIGHT);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the add tile opens the grid picker limited to the free slots; for example, four
        // images already chosen leave 6 - 4 = 2. Tapping an image opens the preview screen at that
        // position, where images can be deleted.
        if (position == IMAGE_ITEM_ADD) {
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(ActivityProblemAccept.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            Intent intent = new Intent(ActivityProblemAccept.this, ImagePreviewDelActivity.class);
            intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
            intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        }
    }

    /**
     * Holds the latest list returned by either picker screen; it is only read inside
     * onActivityResult.
     */
    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { // 识别是从哪个Activity返回的数据
            // Results from the grid picker are appended to the current selection.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // The preview screen returns the whole remaining list, so it replaces the selection
            // instead of being appended.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == -1) {
            // Any other RESULT_OK is treated as the team picker result, a serializable list of
            // workers stored under "_data".
            ArrayList<WorkListMode.Worker> listWorker = (ArrayList<WorkListMode.Worker>) data.getSerializableExtra("_data");
            initViewWithWorker(questionBanzu, listWorker);
        }
    }

    /**
     * Shows the chosen workers on the text view and keeps their ids in its tag, which
     * doAcceptProblemAction later reads as the team id. One worker sets the name and id directly.
     * Several are joined with semicolons; for example, names A and B with ids 3 and 7 give the
     * text "A;B" and the tag "3;7". A null or empty list sets both to an empty string, which the
     * submit check rejects.
     */
    private void initViewWithWorker(TextView banzuName, ArrayList<WorkListMode.Worker> listWorker) {
        if (banzuName != null) {
            if (listWorker != null && listWorker.size() > 0) {
                int count = listWorker.size();
                if (count == 1) {
                    banzuName.setText(listWorker.get(0).getName());
                    banzuName.setTag(listWorker.get(0).getId());
                } else {
                    WorkListMode.Worker mWorker;
                    StringBuilder sbBanzuName = new StringBuilder();
                    StringBuilder sbBanzuId = new StringBuilder();
                    for (int i = 0; i < listWorker.size(); i++) {
                        mWorker = listWorker.get(i);
                        if (i > 0) {
                            sbBanzuName.append(";");
                            sbBanzuId.append(";");
                        }
                        sbBanzuName.append(mWorker.getName());
                        sbBanzuId.append(mWorker.getId());
                    }
                    banzuName.setText(sbBanzuName.toString());
                    banzuName.setTag(sbBanzuId.toString());
                }
            } else {
                banzuName.setText("");
                banzuName.setTag("");
            }
        }
    }

    /**
     * Checks the remark, the image count and the team tag in that order and stops with a toast at
     * the first one missing. It then uploads the images and submits if the uploads succeed.
     */
    private void doAcceptProblemAction() {
        final String remark = acceptDesc.getText().toString().trim();
        if (!QStrings.isNotBlank(remark)) {
            ToastUtils.showToast("请输入整改说明");
            return;
        }
        if (selImageList.size() == 0) {
            ToastUtils.showToast("请添加图片");
            return;
        }
        final Object principal_team_id = questionBanzu.getTag();
        if (principal_team_id == null || principal_team_id.toString().length() == 0) {
            ToastUtils.showToast("请选择班组");
            return;
        }

        // Clearing first keeps ids from an earlier failed attempt from being counted or sent
        // again.
        mListFileId.clear();
        showLoadingDialog();
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // Each selected image is decoded at reduced size, turned into a string and wrapped
                // in an upload request built by getSendMsgAES, and the task is run. A response
                // with result_code "0" and a non-blank file_id adds that id to mListFileId.
                for (ImageItem imageItem : selImageList) {
                    Bitmap bitmap = AddCommentActivity.decodeSampledBitmapFromResource(imageItem.path, IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT);
                    String strUpImg;
                    // An image that cannot be decoded is skipped, so the id count falls short and
                    // the submit is reported as failed.
                    if (bitmap != null) {
                        strUpImg = AddCommentActivity.bitmap2string(bitmap);
                        uplaodImgeVo = new UplaodImgeVo("hgeBasicComponent.uploadImage");
                        UplaodImgeVo.ReqBody body = uplaodImgeVo.new ReqBody();
                        body.put("file_data", strUpImg);
                        byte[] sendMsgAES = uplaodImgeVo.getSendMsgAES(body);
                        LoadDataTask task = new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
                            @Override
                            public void getData(String result) throws JSONException {
                                Gson gson = new Gson();
                                UploadFileParams baseParams = gson.fromJson(result, UploadFileParams.class);
                                if (baseParams.getBody().result_code.equals("0")) {
                                    UploadFileResult systemParam = baseParams.getBody().getData();
                                    if (systemParam != null && QStrings.isNotBlank(systemParam.getFile_id())) {
                                        mListFileId.add(systemParam.getFile_id());
                                    }
                                }
                            }
                        }, new MyStringRequest2.OnError() {
                            @Override
                            public void onError(Exception e) {
                                // A failed upload only prints the error; the missing id is caught
                                // by the count check in the subscriber.
                                e.printStackTrace();
                            }
                        });
                        task.run();
                    }
                }
                // Emits the number of ids collected when the loop ends. No onComplete follows, and
                // a thrown exception goes to the error consumer instead.
                e.onNext(mListFileId.size());
            }
        });

        // The uploads run on a new thread, and the count is handled on the main thread, where the
        // loading dialog and toasts are shown.
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Submits only when every selected image produced an id, as with 3 ids for 3
                // images. With 2 ids for 3 images, it hides the loading dialog and shows the
                // failure toast.
                if (integer == selImageList.size()) {
                    doSubmit(principal_team_id, remark);
                } else {
                    hideLoadingDialog();
                    ToastUtils.showToast("提交失败");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                hideLoadingDialog();
                ToastUtils.showToast("提交失败");
            }
        });
    }

    /**
     * Sends the problem id, the team tag value, the remark and the collected file ids. It then
     * shows the success dialog or a failure toast, depending on isSuccess.
     */
    private void doSubmit(Object principal_team_id, String remark) {
        BaseParams params = new BaseParams("hgeProblemComponent.applyAceptProblem");
        RequestBody body = new RequestBody();
        body.put("problem_id", problemId);
        body.put("team_id", principal_team_id);
        body.put("remark", remark);
        body.put("img_file_id_array", StringUtil.toString(mListFileId));
        byte[] sendMsgAES = params.getSendMsgAES(body);

        // The network call runs on the io scheduler and its results arrive on the main thread.
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        BaseApplication.getAppContext().dataSource.onServerAction(sendMsgAES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog is shown when the request subscribes, and both onNext
                        // and onError hide it.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode response) {
                        hideLoadingDialog();
                        if (response != null && response.isSuccess()) {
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
     * Confirms success in a one-button dialog that ignores back presses and outside taps, so the
     * user leaves it through the button.
     */
    private void showSuccessDialog() {
        final NormalDialog dialog = new NormalDialog(ActivityProblemAccept.this);
        dialog.title("提示").cornerRadius(9).titleTextColor(R.color.app_bar).titleTextSize(16);
        dialog.content("已提交成功！").titleLineColor(R.color.divider_white).titleLineHeight(0.2f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.btnNum(1).btnText("确定");
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // Listeners on the EventBus receive the questionType. For "-1" and "-2",
                        // the matching home screen is brought to the front with everything above
                        // it cleared, and this activity finishes. Any other value just closes the
                        // dialog and stays here.
                        EventBus.getDefault().post(new Event.ProblemEvent(questionType));
                        if ("-1".equals(questionType)) {
                            // 安全跳转到首页
                            Intent i = new Intent(ActivityProblemAccept.this,HgyHomeSaftyActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                        } else if ("-2".equals(questionType)) {
                            // 质量跳转到首页
                            Intent i = new Intent(ActivityProblemAccept.this,HgyHomeQualityActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                            finish();
                        }
                    }
                }
        );
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_banzu:
                // 选择班组人员
                Intent intent = new Intent(this, ActSelectBuildingPeople.class);
                // The team picker is started with REQ_CODE both as an extra and as the request
                // code.
                intent.putExtra("_data", REQ_CODE);
                startActivityForResult(intent, REQ_CODE);
                break;
            case R.id.btn_accept:
                // 申请验收
                doAcceptProblemAction();
                break;
        }
    }

}
