/*
 * Collects a schedule post and sends it to a remote service. The post holds text, chosen
 * responsible persons, a deadline date, up to six images and up to four tags. Each image is
 * downsampled from its file, turned into a Base64 JPEG and uploaded on its own. Every file id the
 * server returns is appended to urls, which toPublish later sends. Network calls run on a thread
 * pool, and their callbacks report back to mHandler with a message code, so the UI changes happen
 * on the thread that built the activity. Tags come from a frequent-tags request made at start-up
 * and from text typed into et_tag. The selected tags are kept in TagMap, which supplies the tag
 * array when the post is published.
 */
package com.meldelix.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.Tag;
import com.meldelix.adapter.TagAdapter;
import com.meldelix.adapter.UploadImageAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.domain.TagVo;
import com.meldelix.domain.UplaodImgeVo;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.request.CreateMsgStreamParams;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.ui.pager.project.ProjectsParams;
import com.meldelix.fragment.schedule.SelectProjectNameFragment;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.Base64;
import com.meldelix.utils.CommonApi;
import com.meldelix.utils.UIUtils;
import com.meldelix.utils.Utility;
import com.meldelix.view.MyGridView;
import com.meldelix.widget.CusProgress;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishScheduleManageActivity extends FragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        View.OnLayoutChangeListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the person picker
     * uses the literal 1000 instead of a constant.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;//从相册中选择
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final int RQC_SELECT_PRO_NAME = 4;
    private UploadImageAdapter adapter;
    /**
     * Message codes that the network callbacks and initdata send to mHandler, which switches on
     * them.
     */
    private final int FINISH = 200;
    private final int TAG_INIT = 300;
    /**
     * Passed as reqWidth and reqHeight, in that order, to every decodeSampledBitmapFromResource
     * call.
     */
    private final int IMGE_SIZE_y = 375;
    private final int IMGE_SIZE_x = 281;
    private final int UPLOAD_IMAGE = 500;
    private final int GET_IMAGE_FORM_SD = 600;
    private RelativeLayout selectPersonRelative;
    private TextView personName, actionbar_right, actionCancle, time;
    /**
     * Ids returned by the person picker, replaced as a whole on each result and sent as the
     * reminds list.
     */
    private ArrayList<Integer> person_id = new ArrayList<Integer>();
    private EditText content;
    private GridView mImageGrid;
    /**
     * Base64 strings of the images that reached the grid, appended by notifiGrideImage.
     */
    private ArrayList<String> imagsBase64 = new ArrayList<String>();
    private Intent intentImage;
    /**
     * Backing list of the image grid adapter, rebuilt after each upload from middlewarebitmaps,
     * plus a trailing add-photo placeholder while there are fewer than six images.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Every decoded image added to the grid after a successful upload, in order; bitmaps is copied
     * from it.
     */
    private ArrayList<Bitmap> middlewarebitmaps = new ArrayList<Bitmap>();
    private CreateMsgStreamParams mCreateMsgStreamParams;
    private UplaodImgeVo uplaodImgeVo;
    private TagVo tagVo;
    /**
     * File ids returned by the upload service, in the order the responses arrived; sent as
     * img_file_id_array.
     */
    private ArrayList<String> urls = new ArrayList<String>();
    private Gson gson = new Gson();
    private int msgType;
    private String msgContent;
    private View activityRootView;
    private EditText et_tag;
    /**
     * Set to a third of the screen height in initView; onLayoutChange reads a jump of the root
     * layout's bottom bigger than this as the keyboard opening or closing.
     */
    private int keyHeight;
    /**
     * True while et_tag has focus, so that a keyboard close only turns typed text into a tag when
     * the tag field was being edited.
     */
    private boolean isAddTag = false;
    private MyGridView tag_gridview;
    private TagAdapter tagAdapter;
    /**
     * Data of the tag grid: the frequent tags first, then typed tags appended in onLayoutChange.
     */
    private List<Tag> taglist = new ArrayList<Tag>();
    private List<Tag> Tagcache = new ArrayList<Tag>();
    private String tagString;
    private int tagType;
    private LinearLayout choseTimeLinearrLayout, selectProjcet;
    private String from;
    private TextView projectNameTextview;
    /**
     * Starts from BaseApplication.getProID() and is replaced by the project returned under
     * RQC_SELECT_PRO_NAME; sent as project_id.
     */
    private int projectId;
    private ProjectsParams projectsBean;
    private SelectProjectNameFragment selectProjectFragment;
    private LinearLayout fragmentContainer;
    private FragmentManager mFragmentManager;
    private int width;
    private int heigt;
    private Resources res;
    /**
     * Read by ChangeTagStatus to decide on the limit toast; onLayoutChange sets it back to true
     * when the keyboard closes.
     */
    private boolean iscomeAdd = true;
    private LinearLayout mLayoutChoiceSex;
    private PopupWindow mPopupWindow = null;
    private int screenHeight = 0;//屏幕高度
    /**
     * Path of the most recent image file. It is set before a camera capture or from a gallery
     * pick, and notifiGrideImage decodes this file again once the upload succeeds.
     */
    private String pic_path;
    private Calendar c;// 用来获取日历
    private int year;// 储存当前的年份
    private int month;
    private int day;
    /**
     * Date the picker opens on. It defaults to three days ahead and follows the last picked date,
     * even one that was rejected.
     */
    private long currentTime;
    private CusProgress progress;
    private ProgressDialog dialog;
    /**
     * Deadline sent with the post. It defaults to now plus 259,200,000 ms (three days) and is
     * replaced only by a picked date that is not in the past.
     */
    private long rectificationTime;//整改时间
    private final int ERRO_NUBER = 400;
    private String ERRO;

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * activity; the pool-thread callbacks use it to get back to that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH:
                    // On success, returns result code 257 with an "OK" extra set to true to the
                    // caller, then closes.
                    Toast.makeText(PublishScheduleManageActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("OK", true);
                    setResult(257, intent);
                    finish();
                    break;
                case TAG_INIT:
                    // tagString is comma-separated, so "a,b,c" gives three unselected tags; an
                    // empty tagString still splits into one element and gives one tag with empty
                    // text.
                    String[] tagArray = tagString.split(",");
                    for (int i = 0; i < tagArray.length; i++) {
                        Tag tag = new Tag(tagArray[i], false);
                        taglist.add(tag);
                    }
                    initTageGride();
                    break;
                case ERRO_NUBER:
                    // An error re-enables the publish button that onClick disabled before sending.
                    actionbar_right.setEnabled(true);
                    progress.dismiss();
                    Toast.makeText(PublishScheduleManageActivity.this, ERRO,
                            Toast.LENGTH_SHORT).show();
                    break;
                case UPLOAD_IMAGE:
                    // Sent only after a successful upload; the grid is then rebuilt from the file
                    // at pic_path.
                    progress.dismiss();
                    notifiGrideImage();
                    break;
                case GET_IMAGE_FORM_SD:
                    // Runs 1200 ms after initdata. It reads an optional "imge_url" extra from the
                    // launching intent; if that file decodes, it is uploaded as the first image.
                    String local_pic_path = intentImage.getStringExtra("imge_url");
                    Bitmap decodeSampledBitmapFromResource = decodeSampledBitmapFromResource(local_pic_path, IMGE_SIZE_y, IMGE_SIZE_x);

                    if (decodeSampledBitmapFromResource != null) {
                        pic_path = local_pic_path;
                        String baseImage = bitmap2string(decodeSampledBitmapFromResource);
                        toPushImage(baseImage);
                        // A placeholder is added in both branches so the grid shows an add button;
                        // a later successful upload clears and rebuilds bitmaps, so this cell is
                        // not duplicated.
                        bitmaps.add(BitmapFactory.decodeResource(res, R.mipmap.add_photo));
                    } else {
                        bitmaps.add(BitmapFactory.decodeResource(res, R.mipmap.add_photo));
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }

    };
    /**
     * Hold the person ids and names of the current selection.
     */
    private ArrayList<Integer> surrentData = new ArrayList<Integer>();
    private ArrayList<String> surrentString = new ArrayList<String>();
    private File tempFile;
    private int position;
    private HashMap<String, TextView> TagMap = new HashMap<String, TextView>();

    /**
     * requestWindowFeature must come before setContentView, or the platform throws. initView must
     * run before initdata, which binds the adapter to the grid that initView finds.
     */
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishpick);
        projectId = Integer.valueOf(BaseApplication.getProID());
        intentImage = getIntent();
        progress = new CusProgress(this, null);
        // Message type defaults to 3 and tag type to 1 when the caller passes no extras.
        msgType = getIntent().getIntExtra("msg_id", 3);
        tagType = getIntent().getIntExtra("tag_type", 1);
        from = getIntent().getStringExtra("FROM");

        // File on external storage named by getPhotoFileName; camera captures use pic_path
        // instead.
        tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        width = getResources().getDisplayMetrics().widthPixels;
        heigt = getResources().getDisplayMetrics().heightPixels;
        pic_path = Utility.getPath("cam_pic") +
                "aiba_cam.jpg";
        c = Calendar.getInstance();
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000, which still fits in an int, so the sum is
        // computed without overflow.
        currentTime = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
        initView();
        initdata();
        // The tag request is sent last; until it answers, tagAdapter stays null.
        getTagHttp();
    }

    /**
     * The layout listener detects keyboard close through onLayoutChange, and the focus listener
     * keeps isAddTag in step with et_tag's focus.
     */
    protected void onResume() {
        super.onResume();
        activityRootView.addOnLayoutChangeListener(this);
        et_tag.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isAddTag = true;
                } else {
                    isAddTag = false;
                }
            }
        });
    }

    private void initdata() {

        // The adapter shares the bitmaps list itself, so changes to the list followed by
        // notifyDataSetChanged show up in the grid; the list is empty until the delayed message
        // runs.
        adapter = new UploadImageAdapter(bitmaps, this, width, this);
        mImageGrid.setAdapter(adapter);
        // res is needed by the handler to decode the add-photo placeholder.
        res = getResources();

        Message message = new Message();
        message.what = GET_IMAGE_FORM_SD;
        mHandler.sendMessageDelayed(message, 1200);

    }

    /**
     * Builds a new adapter over taglist with this activity as listener, so the tag views call back
     * into onClick and onCheckedChanged.
     */
    private void initTageGride() {
        tagAdapter = new TagAdapter(taglist, this, this);
        tag_gridview.setAdapter(tagAdapter);
    }

    private void initView() {
        // A static flag shared through the adapter class; it is reset to true on each launch and
        // cleared in notifiGrideImage once six images are shown.
        UploadImageAdapter.flag = true;
        rectificationTime = System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000;
        content = (EditText) findViewById(R.id.et_publishpick);
        selectPersonRelative = (RelativeLayout) findViewById(R.id.ll_remind);
        selectPersonRelative.setOnClickListener(this);
        personName = (TextView) findViewById(R.id.remind_name);
        choseTimeLinearrLayout = (LinearLayout) findViewById(R.id.ll_time);
        choseTimeLinearrLayout.setOnClickListener(this);
        time = (TextView) findViewById(R.id.tv_time);
        activityRootView = findViewById(R.id.root_layout);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        tag_gridview = (MyGridView) findViewById(R.id.tag_gridview);
        actionCancle = (TextView) findViewById(R.id.left_cancle);

        et_tag = (EditText) findViewById(R.id.et_tag);
        et_tag.setOnClickListener(this);
        mImageGrid = (GridView) findViewById(R.id.grid_image);
        actionbar_right = (TextView) findViewById(R.id.actionbar_right);
        selectProjcet = (LinearLayout) findViewById(R.id.rl_project_select);
        projectNameTextview = (TextView) findViewById(R.id.project_name);
        actionCancle.setOnClickListener(this);
        selectProjcet.setOnClickListener(this);
        actionbar_right.setOnClickListener(this);
        // Shows the same default three-days-ahead date that rectificationTime holds.
        time.setText(Utility.timestamp2Date2("" + (System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000L)));
        initPopWindow();
        // When the caller is the schedule management screen, the project chooser is hidden and the
        // current project is used.
        if (ScheduleManagementActivity.TAG.equals(from)) {
            selectProjcet.setVisibility(View.GONE);
        }
        if (BaseApplication.getmCurrentProInfo() != null) {
            projectNameTextview.setText(BaseApplication.getmCurrentProInfo().getProject_name());
        }
    }

    /**
     * cb_box and iv_imge_gride are views built by the adapters with this activity as click
     * listener. A tag cell carries its TextView, ImageView and Tag under the temp_tag keys.
     */
    @Override
    public void onClick(View arg0) {
        int id = arg0.getId();
        switch (id) {
            case R.id.actionbar_right:
                boolean canSend = checkSendStatus();
                if (canSend) {
                    // Disabled so a second tap cannot send the post twice while one request is in
                    // flight.
                    actionbar_right.setEnabled(false);
                    toPublish();
                }

                break;
            case R.id.cb_box:
                ChangeTagStatus((TextView) arg0.getTag(R.string.temp_tag2), (ImageView) arg0.getTag(R.string.temp_tag3),
                        (Tag) arg0.getTag(R.string.temp_tag1));
                break;
            case R.id.ll_remind:
                // A person can be picked only after a project name is shown, unless the caller is
                // the schedule management screen.
                if (TextUtils.isEmpty(projectNameTextview.getText().toString().trim()) && !ScheduleManagementActivity.TAG.equals(from)) {
                    Toast.makeText(this, "请先选择项目", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                Intent intent = new Intent(this, SlectPersonActivity.class);
                intent.putExtra("project_id", BaseApplication.getProID());
                // The picker answers under request code 1000 with person_name and person_id
                // extras.
                startActivityForResult(intent, 1000);
                break;

            case R.id.left_cancle:
                finish();
                break;
            case R.id.iv_imge_gride:
                UIUtils.hindKeyBorad(this, arg0);
                ShowPopWindow();
                break;
            case R.id.ll_time:
                // Seeds the dialog with the last chosen date rather than today.
                c.setTimeInMillis(currentTime);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(PublishScheduleManageActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                // The local Calendar shadows the field and keeps the current time
                                // of day. Choosing today therefore gives a time no later than the
                                // clock read at the check, and it is rejected unless both fall in
                                // the same millisecond.
                                Calendar c = Calendar.getInstance();
                                c.set(year, monthOfYear, dayOfMonth);
                                // currentTime is updated before the check, so a rejected date is
                                // still where the picker opens next time.
                                currentTime = c.getTimeInMillis();
                                long chloseTime = c.getTimeInMillis();
                                if (chloseTime < System.currentTimeMillis()) {
                                    Toast.makeText(PublishScheduleManageActivity.this, "只能选今天之后的天", Toast.LENGTH_SHORT).show();
                                } else {
                                    rectificationTime = chloseTime;
                                    time.setText(Utility.timestamp2Date2(chloseTime + ""));
                                }
                            }
                            // 设置初始日期
                        }, year, month, day).show();
                break;
            case R.id.et_tag:
                break;
        }
    }

    /**
     * Checks the content first, then the responsible person; only the first missing field is
     * toasted.
     */
    private boolean checkSendStatus() {
        if (TextUtils.isEmpty(content.getText().toString().trim())) {
            Toast.makeText(this, "请填写内容", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(personName.getText().toString().trim())) {
            Toast.makeText(this, "请选择责任人", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // The camera wrote to the pic_path set just before the capture. The result code is not
            // checked; a missing or unreadable file decodes to null and the method returns early.
            case PHOTO_REQUEST_TAKEPHOTO:
                Bitmap decodeSampledBitmapFromResource = decodeSampledBitmapFromResource(pic_path, IMGE_SIZE_y, IMGE_SIZE_x);
                if (decodeSampledBitmapFromResource == null) {
                    return;
                }
                if (decodeSampledBitmapFromResource != null) {
                    editBitmap(decodeSampledBitmapFromResource);
                }
                String bpath = bitmap2string(decodeSampledBitmapFromResource);
                toPushImage(bpath);
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data == null) {
                    return;
                }

                Uri originalUri = data.getData(); // 获得图片的uri
                Log.e("PIC", originalUri.toString());
                String path = null;
                if (originalUri.toString().startsWith("file://")) {
                    path = originalUri.toString().replace("file://", "");
                } else {
                    path = CommonApi
                            .getPath(PublishScheduleManageActivity.this,
                                    originalUri);
                }
                Log.e("PIC", path + ":" + PHOTO_REQUEST_GALLERY);
                if (path != null) {
                    // pic_path must point at the picked file, because notifiGrideImage decodes it
                    // again after the upload succeeds.
                    pic_path = path;
                    Bitmap decodeSampledBitmapFromResource1 = decodeSampledBitmapFromResource(path, IMGE_SIZE_y, IMGE_SIZE_x);
                    if (decodeSampledBitmapFromResource1 != null) {
                        toPushImage(bitmap2string(decodeSampledBitmapFromResource1));
                    }
                }
                break;
            case 1000:
                if (data != null) {
                    String name = data.getStringExtra("person_name");
                    // Replaces the previous selection rather than merging with it.
                    person_id = data.getIntegerArrayListExtra("person_id");
                    personName.setText(name);
                }
                break;
            // Only result code 256 carries a project.
            case RQC_SELECT_PRO_NAME:
                if (resultCode == 256) {
                    // The picker returns the chosen Project as a Parcelable extra.
                    Project project = data.getParcelableExtra("project");
                    if (project != null) {
                        projectNameTextview.setText(project.getProject_name());
                        projectId = project.getProject_id();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a name from the literal IMG, an underscore, the date as yyyyMMdd, an underscore and
     * the time as HHmmss, then adds ".jpg".
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Decodes pic_path again and appends the image to the Base64 and bitmap lists. It then
     * rebuilds bitmaps from middlewarebitmaps; with five images there are five cells plus the
     * placeholder, and with six there is no placeholder and the adapter flag is cleared.
     */
    private void notifiGrideImage() {
        Bitmap decodeSampledBitmapFromResource = decodeSampledBitmapFromResource(pic_path, IMGE_SIZE_y, IMGE_SIZE_x);
        if (decodeSampledBitmapFromResource == null) {
            return;
        }
        imagsBase64.add(bitmap2string(decodeSampledBitmapFromResource));
        middlewarebitmaps.add(decodeSampledBitmapFromResource);
        bitmaps.clear();
        for (Iterator iter = middlewarebitmaps.iterator(); iter.hasNext(); ) {
            Bitmap bitmap = (Bitmap) iter.next();
            bitmaps.add(bitmap);
        }
        int size = bitmaps.size();
        if (size < 6) {
            bitmaps.add(BitmapFactory.decodeResource(res, R.mipmap.add_photo));
        } else {
            UploadImageAdapter.flag = false;
        }
        adapter.notifyDataSetChanged();
    }

    private void initPopWindow() {
        // A popup with the camera, photo and cancel buttons, built once in initView and shown by
        // ShowPopWindow.
        mPopupWindow = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
                null);
        mLayoutChoiceSex = (LinearLayout) view.findViewById(R.id.ll_popup);

        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A non-null background is needed on older platform versions for touches outside the popup
        // to dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setContentView(view);

        // A tap on the dimmed area around the buttons closes the popup, like cancel.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mLayoutChoiceSex.clearAnimation();
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mLayoutChoiceSex.clearAnimation();
                try {

                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Each capture gets a new timestamped file, and pic_path is set before launch
                    // so onActivityResult decodes the same file.
                    pic_path = Utility.getPath("cam_pic") +
                            System.currentTimeMillis() + ".jpg";
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(pic_path)));
                    startActivityForResult(intentFromCapture,
                            PHOTO_REQUEST_TAKEPHOTO);
                } catch (Exception e) {

                }

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mLayoutChoiceSex.clearAnimation();
                Intent intent;
                // Opens a chooser for any image content; the result is handled under
                // PHOTO_REQUEST_GALLERY.
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.select_photo)), PHOTO_REQUEST_GALLERY);
            }
        });

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mLayoutChoiceSex.clearAnimation();
            }
        });

    }

    /**
     * Slides the button panel in and anchors the popup at the bottom of the window.
     */
    private void ShowPopWindow() {
        // 点击显示弹窗window
        Animation translate = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        mLayoutChoiceSex.startAnimation(translate);
        mPopupWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Compresses at JPEG quality 100 and Base64-encodes the bytes with the app's own Base64 class;
     * this string is the file_data field of the upload request.
     */
    public static String bitmap2string(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        Base64 base64 = new Base64();
        String encodeBuffer = base64.encodeToString(byteArray);
        return encodeBuffer;
    }

    private void toPublish() {
        // The string names the remote operation; getSendMsgAES turns the filled body into the
        // bytes posted by LoadDataTask.
        mCreateMsgStreamParams = new CreateMsgStreamParams("hgeMsgStreamComponent.createMsgStream");
        CreateMsgStreamParams.ReqBody reqBody = mCreateMsgStreamParams.new ReqBody();
        reqBody.setMsg_type(msgType);
        reqBody.setProject_id(projectId);
        // 输入
        reqBody.setContent(content.getText().toString().trim());
        // 人员
        reqBody.setReminds(person_id);
        reqBody.setDead_line(rectificationTime);
        reqBody.setImg_file_id_array(urls);

        // The tag array follows HashMap iteration order, not the order in which tags were picked.
        ArrayList<String> tagtArrays = new ArrayList<>();
        Iterator<Map.Entry<String, TextView>> iterator = TagMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            tagtArrays.add(next.getValue().getText().toString());

        }
        reqBody.setTag_array(tagtArrays);
        byte[] aes = mCreateMsgStreamParams
                .getSendMsgAES(reqBody);
        LoadDataTask loadDataTask = new LoadDataTask(aes,
                new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String json) {
                        // The response is parsed into the same params type, and result_code "0"
                        // means success; any other code shows result_msg through ERRO_NUBER.
                        mCreateMsgStreamParams = gson.fromJson(json,
                                CreateMsgStreamParams.class);
                        String result_code = mCreateMsgStreamParams.getBody().result_code;
                        String result_msg = mCreateMsgStreamParams.getBody().result_msg;
                        if ("0".equals(result_code)) {
                            Message message = new Message();
                            message.what = FINISH;
                            mHandler.sendMessage(message);
                        } else {
                            ERRO = result_msg;
                            Message message = new Message();
                            message.what = ERRO_NUBER;
                            mHandler.sendMessage(message);
                        }
                    }

                }, new MyStringRequest2.OnError() {

                    @Override
                    public void onError(Exception e) {
                        // A transport failure leaves a fixed message that asks the user to resend.
                        ERRO = "网络异常，请重传";
                        Message message = new Message();
                        message.what = ERRO_NUBER;
                        mHandler.sendMessage(message);
                    }
                });

        // Runs on the shared pool; the result reaches the UI only through mHandler.
        ThreadPoolFact.getNormalPool().execute(loadDataTask);
    }

    /**
     * The progress dialog shown here is dismissed by the UPLOAD_IMAGE or ERRO_NUBER message.
     */
    private void toPushImage(String file_data) {
        progress.show();
        uplaodImgeVo = new UplaodImgeVo("hgeBasicComponent.uploadImage");
        RequestBody mRequestBody = new RequestBody();

        mRequestBody.put("file_data", file_data);
        byte[] aes = uplaodImgeVo.getSendMsgAES(mRequestBody);
        LoadDataTask loadDataTask = new LoadDataTask(aes,
                new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String json) {
                        uplaodImgeVo = gson.fromJson(json, UplaodImgeVo.class);
                        String result_code = uplaodImgeVo.getBody().result_code;
                        String result_msg = uplaodImgeVo.getBody().result_msg;

                        if ("0".equals(result_code)) {
                            // The id is stored before the grid update, so urls and the grid images
                            // are appended in the same response order.
                            urls.add(uplaodImgeVo.getBody().getData().file_id);
                            Message message = new Message();
                            message.what = UPLOAD_IMAGE;
                            mHandler.sendMessage(message);
                        } else {
                            ERRO = uplaodImgeVo.getBody().result_msg;
                            Message message = new Message();
                            message.what = ERRO_NUBER;
                            mHandler.sendMessage(message);
                        }
                    }

                }, new MyStringRequest2.OnError() {

                    @Override
                    public void onError(Exception e) {
                        // A message is sent only when the stored upload object has a body to take
                        // result_msg from; otherwise nothing is posted.
                        if (uplaodImgeVo != null && uplaodImgeVo.getBody() != null) {
                            ERRO = uplaodImgeVo.getBody().result_msg;
                            Message message = new Message();
                            message.what = ERRO_NUBER;
                            mHandler.sendMessage(message);
                        }

                    }
                });

        ThreadPoolFact.getNormalPool().execute(loadDataTask);
    }

    /**
     * Asks for frequently used tags of the type given by the "tag_type" extra.
     */
    private void getTagHttp() {
        tagVo = new TagVo("hgeMsgStreamComponent.findFrequentlyUsedTags");
        TagVo.ReqBody body = tagVo.new ReqBody();
        body.setMsg_type(tagType);
        byte[] aes = tagVo.getSendMsgAES(body);
        LoadDataTask loadDataTask = new LoadDataTask(aes,
                new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String json) {
                        tagVo = gson.fromJson(json, TagVo.class);

                        String result_code = tagVo.getBody().result_code;
                        String result_msg = tagVo.getBody().result_msg;
                        // With any other result code the tag grid is not set up here.
                        if ("0".equals(result_code)) {
                            // Stored in a field because the TAG_INIT handler splits it on the main
                            // thread.
                            tagString = tagVo.getBody().getData().tags;
                            Message message = new Message();
                            message.what = TAG_INIT;
                            mHandler.sendMessage(message);
                        }
                    }

                }, new MyStringRequest2.OnError() {

                    @Override
                    public void onError(Exception e) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });

                    }
                });

        ThreadPoolFact.getNormalPool().execute(loadDataTask);
    }

    /**
     * Selecting adds the tag when fewer than four are chosen, and unselecting removes it while any
     * are chosen. Any other case redraws the tag from tag.ischecked. For example, with four
     * chosen, checking a fifth unselected tag lands in the last branch, which draws it unselected
     * and shows the limit toast.
     */
    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        final CheckBox tagView = (CheckBox) arg0.getTag(R.string.temp_tag2);
        final ImageView cb_iv = (ImageView) arg0.getTag(R.string.temp_tag3);
        final Tag tag = (Tag) arg0.getTag(R.string.temp_tag1);

        // + 选择
        if (arg1 && TagMap.size() < 4) {
            // TagMap is keyed by the visible tag text, so two tags with the same text share one
            // entry.
            TagMap.put((String) tagView.getText(), tagView);
            cb_iv.setVisibility(View.VISIBLE);
            tag.ischecked = true;
            arg0.setTextColor(Color.parseColor("#AE2C2B"));
            tagView.setBackgroundResource(R.drawable.bg_selected);
        } else if (!arg1 && TagMap.size() > 0) {
            // + 取消选择
            TagMap.remove(tagView.getText());
            cb_iv.setVisibility(View.GONE);
            tag.ischecked = false;
            arg0.setTextColor(Color.parseColor("#888888"));
            tagView.setBackgroundResource(R.drawable.bg_unselect);
        } else {
            //+初始化
            if (tag.ischecked) {
                cb_iv.setVisibility(View.VISIBLE);
                tag.ischecked = true;
                arg0.setTextColor(Color.parseColor("#AE2C2B"));
                tagView.setBackgroundResource(R.drawable.bg_selected);
            } else {
                cb_iv.setVisibility(View.GONE);
                tag.ischecked = false;
                arg0.setTextColor(Color.parseColor("#888888"));
                tagView.setBackgroundResource(R.drawable.bg_unselect);
            }
            // Binding a tag that is already selected also lands here, so only checking an
            // unselected tag is the user's attempt at a fifth one.
            if (arg1 && !tag.ischecked) {
                Toast.makeText(PublishScheduleManageActivity.this, "最多选4个", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * A selected tag can always be toggled off, while an unselected one is added only when fewer
     * than four are chosen. With four in TagMap, tapping an unselected tag changes nothing.
     */
    private void ChangeTagStatus(TextView tagView, ImageView cb_iv, Tag tag) {
        if (Boolean.valueOf(tag.ischecked) || TagMap.size() < 4) {
            if (tag.ischecked) {
                // Removes by the tag's own text, which is the same key used when it was put in
                // below.
                TagMap.remove(tag.tag);
                cb_iv.setVisibility(View.GONE);
                tagView.setTextColor(Color.parseColor("#888888"));
                tagView.setBackgroundResource(R.drawable.bg_unselect);
                tag.ischecked = false;

            } else {
                TagMap.put(tag.tag, tagView);
                cb_iv.setVisibility(View.VISIBLE);
                tagView.setTextColor(Color.parseColor("#AE2C2B"));
                tagView.setBackgroundResource(R.drawable.bg_selected);
                tag.ischecked = true;
            }

        }
        // Checked after the toggle, so the toast appears when this tap leaves exactly four tags
        // selected.
        if (!iscomeAdd && TagMap.size() == 4) {
            Toast.makeText(PublishScheduleManageActivity.this, "最多选4个", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses the root layout's bottom edge to detect the keyboard. With a 1920 px screen, keyHeight
     * is 640; a bottom moving from 1000 to 1800 (+800) counts as a close, and a move of +300 is
     * ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // 现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // 软键盘弹起
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            //+键盘关闭
            iscomeAdd = true;
            // Only text typed in the tag field becomes a tag; a keyboard closing from the content
            // field does nothing here.
            if (!isAddTag) {
                return;
            }
            String tag = et_tag.getText().toString().trim();
            if (!TextUtils.isEmpty(tag)) {
                // Tags longer than four characters are rejected, and the text stays in the field.
                if (tag.length() > 4) {
                    Toast.makeText(this, "不能超过四个字", Toast.LENGTH_SHORT).show();
                } else {
                    Tag tagBean = null;
                    // A new typed tag starts selected only when fewer than four are chosen; this
                    // step marks the Tag object but does not change TagMap.
                    if (TagMap.size() == 4) {
                        tagBean = new Tag(tag, false);
                    } else {
                        tagBean = new Tag(tag, true);
                    }
                    et_tag.setText("");
                    taglist.add(tagBean);
                    // The adapter is still null if the frequent-tags request has not answered yet.
                    if (tagAdapter == null) {
                        initTageGride();
                    } else {
                        tagAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

    }

    /**
     * Gives the integer ratio of real size to target size, taking the smaller of the rounded
     * height and width ratios. For a 1200x1600 image with target 375x281, heightRatio is
     * round(5.69) = 6 and widthRatio is round(3.2) = 3, so 3 is returned. BitmapFactory rounds
     * that down to 2 and decodes at 600x800.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // If only one side is over target, the other ratio can round to 0. For example, height 300
        // and width 100 give min(1, 0) = 0, which BitmapFactory treats as 1.
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with the
     * computed sample size. For a missing or undecodable file, both dimensions are -1, the sample
     * size stays 1 and null is returned, which every caller checks.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path,
                                                         int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        return bitmap;
    }

    private void editBitmap(Bitmap image) {
    }
}
