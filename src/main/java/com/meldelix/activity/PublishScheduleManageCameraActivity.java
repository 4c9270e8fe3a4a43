/*
 * Runs a screen for composing and publishing one item with photos, tags, a project, a responsible
 * person and a deadline. onCreate reads intent extras and builds the views. It schedules a delayed
 * message that uploads an image passed in the intent, and it fetches frequently used tags. Every
 * photo, whether from the camera, the gallery or the intent, is downsampled, JPEG-encoded to
 * Base64 and uploaded on a thread pool. Each returned file id is kept in urls for the final
 * publish request. Network callbacks never touch views directly: they set shared fields such as
 * ERRO, tagString and urls, then send a code to mHandler, which updates the UI on the main thread.
 * Publishing first checks content, project and person, then sends the ids, reminders, deadline and
 * selected tag texts.
 */
package com.meldelix.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.meldelix.http.MyStringRequest2.OnError;
import com.meldelix.http.MyStringRequest2.OnSuccess;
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
import java.util.List;
import java.util.Map;

/**
 * It passes itself as the listener to both grid adapters in initdata and initTageGride, and
 * registers itself on the root view in onResume to catch layout changes.
 */
public class PublishScheduleManageCameraActivity extends FragmentActivity
		implements OnClickListener ,OnCheckedChangeListener, OnLayoutChangeListener{
	private TextView actionCancle;
	private Resources res;
	private TextView projectNameTextview;
	private LinearLayout selectProjcet;
	private TextView actionbar_right, personName, time;
	private EditText content;
	private RelativeLayout selectPersonRelative;
	private LinearLayout choseTimeLinearrLayout;
	private LinearLayout fragmentContainer;
	private FragmentManager mFragmentManager;
	/**
	 * Both start at now plus 72 hours (72*60*60*1000 = 259,200,000 ms). currentTime only sets
	 * where the date picker opens and changes on every pick. rectificationTime is the deadline
	 * actually sent, and it changes only when a pick passes the past-date check.
	 */
	private long currentTime, rectificationTime;
	private SelectProjectNameFragment selectProjectFragment;

	/**
	 * Starts from BaseApplication.getProID(). A project chosen in SelectProjectNameActivity
	 * replaces it. It is sent with the publish request and passed to the person picker.
	 */
	private int projectId;
	private Intent intentImage;
	private View activityRootView;

	private TagVo tagVo;

	// dialog兼progress
	private ProgressDialog dialog;
	private TagAdapter tagAdapter;

	/**
	 * Selected tags, keyed by their text, with the view whose text toPublish reads. The checks in
	 * onCheckedChanged and ChangeTagStatus hold it to four entries. Being a HashMap, tags are sent
	 * in map iteration order, not in selection order.
	 */
	private HashMap<String, TextView> TagMap = new HashMap<String, TextView>();

	// 拍摄的图片
	private GridView mImageGrid;
	private EditText et_tag;

	/**
	 * Path of the latest image. notifiGrideImage decodes this path again when an upload succeeds,
	 * so it must still name the uploaded file when UPLOAD_IMAGE is handled.
	 */
	private String pic_path;

	private PopupWindow mPopupWindow = null;
	private LinearLayout mLayoutChoiceSex;
	/**
	 * Codes for mHandler messages; FINISH, TAG_INIT, UPLOAD_IMAGE, ERRO_NUBER and
	 * GET_IMAGE_FORM_SD each select one branch of handleMessage.
	 */
	private final int FINISH = 200;
	private final int TAG_INIT = 300;
	/**
	 * Passed as reqWidth (375) and reqHeight (281) to decodeSampledBitmapFromResource, so the _y
	 * constant is the target width.
	 */
	private final int IMGE_SIZE_y = 375;
	private final int IMGE_SIZE_x = 281;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

	private File tempFile;

	private int screenHeight = 0;// 屏幕高度
	private int keyHeight = 0; // 软件盘弹起后所占高度阀值
	private UplaodImgeVo uplaodImgeVo;
	private static final int UPLOAD_IMAGE = 500;
	private final int ERRO_NUBER = 400;
	/**
	 * Message text written by the network callbacks just before they send ERRO_NUBER;
	 * handleMessage shows it in a toast.
	 */
	private String ERRO;
	
	

	// 发布数据
	private int msgType, tagType;
	private String from;
	/**
	 * Replaced as a whole by the list the person picker returns. It is sent as the reminds list.
	 */
	private ArrayList<Integer> person_id = new ArrayList<Integer>();
	private ArrayList<String> imagsBase64 = new ArrayList<String>();
	/**
	 * Backing list of the image grid adapter: uploaded thumbnails, followed by an add_photo
	 * placeholder while there are fewer than six.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * 压缩后的图片,用于刷新图片列表
	 */
	private ArrayList<Bitmap> middlewarebitmaps = new ArrayList<Bitmap>();
	private UploadImageAdapter adapter;
	private int width;
	private int heigt;
	private static final int GET_IMAGE_FORM_SD = 600;
	/**
	 * File ids from successful uploads, in the order the uploads finished; toPublish sends them as
	 * img_file_id_array.
	 */
	private ArrayList<String> urls = new ArrayList<String>();
	private CreateMsgStreamParams mCreateMsgStreamParams;
	private Gson gson = new Gson();

	// 拍摄照片功能裁剪
	private static final int PHOTO_REQUEST_CUT = 3;
	private static final int RQC_SELECT_PRO_NAME = 4;
	private Calendar c;
	private int year, month, day;
	private String msgContent;
	private String tagString;
	/**
	 * Mirrors whether et_tag has focus; onLayoutChange turns typed text into a tag only while this
	 * is true.
	 */
	private boolean isAddTag = false;
	/**
	 * Backing list of TagAdapter: the comma-separated server tags come first, then typed tags are
	 * appended.
	 */
	private List<Tag> taglist = new ArrayList<Tag>();
	/**
	 *	文字标签的缓存cache区 
	 */
	private List<Tag> Tagcache = new ArrayList<Tag>();
	/**
	 * ChangeTagStatus shows the four-tag toast only while this is false; onLayoutChange sets it to
	 * true.
	 */
	private boolean iscomeAdd = true;
	private ProjectsParams projectsBean;
	private CusProgress progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publishpick_camra);
		projectId = Integer.valueOf(BaseApplication.getProID());
		intentImage = getIntent();
		progress = new CusProgress(this, null);
		// Sent as msg_type in the publish request; defaults to 3 when the extra is absent.
		msgType = this.getIntent()
				.getIntExtra("msg_id", 3);// 区分发布类型
		// Used only as msg_type in the frequent-tags query; defaults to 1.
		tagType = this.getIntent()
				.getIntExtra("tag_type", 1);
		// Compared with ScheduleManagementActivity.TAG; when they match, the person picker opens
		// without a project being chosen.
		from = this.getIntent().getStringExtra("FROM");
		tempFile = new File(Environment.getExternalStorageDirectory(),
				getPhotoFileName());
		width = getResources().getDisplayMetrics().widthPixels;
		heigt = getResources().getDisplayMetrics().heightPixels;
		pic_path = Utility.getPath("cam_pic") + "aiba_cam.jpg";
		c = Calendar.getInstance();
		// The int product 259,200,000 stays below Integer.MAX_VALUE before it is widened and added
		// to the long time.
		currentTime = System.currentTimeMillis() + 72 * 60 * 60 * 1000;
		// initView must run first because initdata binds the adapter to mImageGrid, which initView
		// looks up.
		initView();
		initdata();
		getTagHttp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets onLayoutChange see the root view resize when the soft keyboard opens or closes.
		activityRootView.addOnLayoutChangeListener(this);
		et_tag.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				isAddTag = hasFocus;
			}
		});
	}

	private void initdata() {
		// The adapter wraps the bitmaps list itself, so later changes to that list followed by
		// notifyDataSetChanged redraw the grid.
		adapter = new UploadImageAdapter(bitmaps, PublishScheduleManageCameraActivity.this,
				width, PublishScheduleManageCameraActivity.this);
		mImageGrid.setAdapter(adapter);
		// res must be set before the delayed GET_IMAGE_FORM_SD message arrives, because that
		// branch decodes the placeholder from it.
		res = getResources();
		Message msg = new Message();
		msg.what = GET_IMAGE_FORM_SD;
		mHandler.sendMessageDelayed(msg, 1200);

	}

	private void initTageGride() {
		// Called when the tag list arrives, or on the first typed tag if no adapter exists yet.
		tagAdapter = new TagAdapter(taglist, this, this);
		tag_gridview.setAdapter(tagAdapter);
	}

	private void initView() {
		// Static, so the value is shared by every instance. notifiGrideImage sets it to false once
		// six images are present.
		UploadImageAdapter.flag = true;
		rectificationTime = System.currentTimeMillis() + 72 * 60 * 60 * 1000;
		content = (EditText) findViewById(R.id.et_publishpick);
		selectPersonRelative = (RelativeLayout) findViewById(R.id.ll_remind);
		selectPersonRelative.setOnClickListener(this);
		personName = (TextView) findViewById(R.id.remind_name);
		choseTimeLinearrLayout = (LinearLayout) findViewById(R.id.ll_time);
		choseTimeLinearrLayout.setOnClickListener(this);
		time = (TextView) findViewById(R.id.tv_time);
		// onLayoutChange watches this view's bottom. With a 1920-pixel display, keyHeight becomes
		// 640, so only a jump in the bottom edge of more than 640 pixels counts as the keyboard
		// closing.
		activityRootView = findViewById(R.id.root_layout);

		// 获取屏幕的高度
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		// 阀值设置为屏幕高度的1/3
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
		// The first label shows the same three-days-ahead deadline that rectificationTime holds.
		time.setText(Utility.timestamp2Date2((System.currentTimeMillis() + 72
				* 60 * 60 * 1000) + ""));

		// The popup is built once here; ShowPopWindow only animates and shows it.
		initPopWindow();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_cancle:
			this.finish();
			break;
		case R.id.rl_project_select:
			// Clears the shown person so that checkSendStatus fails until a person is picked again
			// for the new project. person_id keeps its old value until that pick.
			personName.setText("");
			Intent intent = new Intent(
					PublishScheduleManageCameraActivity.this,
					SelectProjectNameActivity.class);
			startActivityForResult(intent,
					RQC_SELECT_PRO_NAME);
			break;
		case R.id.actionbar_right:
			if (checkSendStatus()) {
				// Disabled so a second tap can't send twice while the request runs. mHandler turns
				// it back on when an error message arrives.
				actionbar_right.setEnabled(false);
				toPublish();
			}
			break;
		case R.id.ll_time:
			// The picker opens on the last date picked, or on three days ahead at first.
			c.setTimeInMillis(currentTime);
			// 获取当前年,月,日
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePicker = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Calendar calendar = Calendar.getInstance();
							// set changes only the date, so the time of day is taken from when
							// this Calendar was made. Picking today therefore gives a value a few
							// milliseconds before the check below and is rejected; only later days
							// pass.
							calendar.set(year, monthOfYear, dayOfMonth);
							currentTime = calendar.getTimeInMillis();// 获取日期
							long millis = calendar.getTimeInMillis();

							if (millis < System.currentTimeMillis()) {
								Toast.makeText(
										PublishScheduleManageCameraActivity.this,
										"只能选今天之后的天",
										Toast.LENGTH_SHORT).show();
								return;
							}
							rectificationTime = millis;
							time.setText(Utility.timestamp2Date2(millis + ""));
						}
					}, year, month, day);
			datePicker.show();
			break;
		case R.id.ll_remind:
			// Asks for a project first, unless the screen was opened from
			// ScheduleManagementActivity.
			if (TextUtils.isEmpty(projectNameTextview.getText().toString()
					.trim())
					&& !ScheduleManagementActivity.TAG.equals(from)) {
				Toast.makeText(PublishScheduleManageCameraActivity.this,
						"请先选择项目", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent1 = new Intent(PublishScheduleManageCameraActivity.this,
					SlectPersonActivity.class);
			intent1.putExtra("project_id", projectId + "");
			// The result comes back under request code 1000 in onActivityResult.
			startActivityForResult(intent1, 1000);

			break;
		case R.id.iv_imge_gride:// 添加图片监听
			// Hides the keyboard before the camera/gallery popup slides up from the bottom.
			UIUtils.hindKeyBorad(this, v);
			ShowPopWindow();
			break;
		case R.id.cb_box:
			// The clicked view carries its label, check mark and Tag model under the temp_tag
			// keys.
			ChangeTagStatus((TextView) v.getTag(R.string.temp_tag2),
					(ImageView) v.getTag(R.string.temp_tag3),
					(Tag) v.getTag(R.string.temp_tag1));

			break;
		default:
			break;
		}
	}

	/**
	 * 发布前的条件检测
	 * 
	 * @return
	 */
	private boolean checkSendStatus() {
		// Checks run in order and stop at the first failure, so only one toast appears. The person
		// check looks at the shown name, not at person_id.
		String sSchedule = content.getText().toString().trim();
		if (TextUtils.isEmpty(sSchedule)) {
			Toast.makeText(PublishScheduleManageCameraActivity.this, "请填写内容",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(projectNameTextview.getText().toString().trim())) {
			Toast.makeText(this, "请选择项目", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(personName.getText().toString().trim())) {
			Toast.makeText(this, "请选择责任人", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked for the photo cases. A missing or undecodable file makes the
		// decode return null, and the early return then skips super.onActivityResult.
		switch (requestCode) {

		case 1000:// 单个被提醒人
			if (null == data)
				break;
			String selectName = data.getStringExtra("person_name");
			person_id = data.getIntegerArrayListExtra("person_id");
			personName.setText(selectName);
			break;

		case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
			// pic_path was set by the camera button to the EXTRA_OUTPUT file the camera wrote.
			Bitmap bm1 = decodeSampledBitmapFromResource(pic_path,
					IMGE_SIZE_y, IMGE_SIZE_x);

			if (bm1 == null)
				return;
			
			if (bm1 != null) {
				editBitmap(bm1);
			}
				
			
			// Uploading starts the progress dialog; the grid is refreshed only when UPLOAD_IMAGE
			// arrives.
			toPushImage(bitmap2string(bm1));

			break;
			
		case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
			// 做非空判断
			if (data == null)
				return;

			Uri uri = data.getData();
			Log.e("PIC", uri.toString());
			String resultPath = "";
			// File URIs are stripped to a plain path; any other URI is resolved through
			// CommonApi.getPath.
			if (uri.toString().startsWith("file://")) {
				resultPath = uri.toString().replace("file://", "");
			} else {
				resultPath = CommonApi.getPath(this, uri);
			}
			Log.e("PIC", resultPath + ":2");
			if (resultPath != null) {
				// Stored before uploading so that notifiGrideImage decodes this same file after
				// the upload succeeds.
				pic_path = resultPath;

				Bitmap bmc = decodeSampledBitmapFromResource(pic_path,
						IMGE_SIZE_y, IMGE_SIZE_x);
				if (bmc != null) {
					toPushImage(bitmap2string(bmc));
				}
			}
			break;
		case RQC_SELECT_PRO_NAME:
			// Only result code 256 from the project picker is accepted.
			if (resultCode == 256) {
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

	private void editBitmap(Bitmap bmp) {
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so the name is IMG_ followed by date and time digits and
		// then .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only an error message re-enables the publish button that was disabled before
			// sending.
			super.handleMessage(msg);
			switch (msg.what) {
			case FINISH:
				Toast.makeText(PublishScheduleManageCameraActivity.this, "发布成功",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("OK", true);
				// Returns code 257 with OK=true to the caller before closing.
				setResult(257, intent);
				finish();
				break;
			case TAG_INIT:
				// A reply of "a,b" gives two unselected tags, "a" and "b", appended to taglist.
				String[] strings = tagString.split(",");
				for (int i = 0; i < strings.length; i++) {
					Tag tag = new Tag(strings[i], false);
					taglist.add(tag);
				}

				initTageGride();
				break;
			case UPLOAD_IMAGE:
				// Hides the progress dialog that toPushImage opened, then adds the uploaded image
				// to the grid.
				progress.dismiss();
				notifiGrideImage();
				break;
			case ERRO_NUBER:
				actionbar_right.setEnabled(true);
				progress.dismiss();
				Toast.makeText(PublishScheduleManageCameraActivity.this, ERRO, Toast.LENGTH_SHORT)
						.show();
				break;
			case GET_IMAGE_FORM_SD:
				// Runs 1200 ms after initdata. If the imge_url extra decodes to a bitmap it is
				// uploaded; either way, an add_photo placeholder is added.
				String imge_path = intentImage.getStringExtra("imge_url");

				Bitmap bm1 = decodeSampledBitmapFromResource(imge_path,IMGE_SIZE_y, IMGE_SIZE_x);
				if (bm1 != null) {
					pic_path = imge_path;
					toPushImage(bitmap2string(bm1));
					// The grid shows only the placeholder for now; notifiGrideImage rebuilds the
					// list from middlewarebitmaps when the upload finishes.
					bitmaps.add(BitmapFactory.decodeResource(res,
							R.mipmap.add_photo));

				} else {
					bitmaps.add(BitmapFactory.decodeResource(res,
							R.mipmap.add_photo));
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}

	};

	private void notifiGrideImage() {

		// Decodes pic_path again instead of reusing an earlier bitmap, so pic_path must not change
		// while an upload is running.
		Bitmap bm1 = decodeSampledBitmapFromResource(pic_path, IMGE_SIZE_y,
				IMGE_SIZE_x);
		if (bm1 == null)
			return;

		imagsBase64.add(bitmap2string(bm1));
		middlewarebitmaps.add(bm1);
		// 存bitamp意义不大,主要是为了gride的更新
		bitmaps.clear();
		for (Bitmap bitmap : middlewarebitmaps) {
			bitmaps.add(bitmap);
		}

		// With five images the size is 5, so a sixth cell holds the placeholder. The sixth image
		// makes the size 6, which drops the placeholder and clears UploadImageAdapter.flag.
		if (bitmaps.size() < 6) {
			bitmaps.add(BitmapFactory.decodeResource(res, R.mipmap.add_photo));
		} else {
			UploadImageAdapter.flag = false;
		}
		adapter.notifyDataSetChanged();

	}

	private void initPopWindow() {
		mPopupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);
		mLayoutChoiceSex = (LinearLayout) view.findViewById(R.id.ll_popup);
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that setOutsideTouchable can dismiss the popup on older
		// platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt_camera = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt_photo = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt_cancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the popup's backdrop closes it the same way the cancel button does.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();
			}
		});

		// 拍照上传
		bt_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();
				try {
					Intent in = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Each shot gets its own millisecond-stamped path, and onActivityResult
					// decodes the file at that path.
					pic_path = Utility.getPath("cam_pic")
							+ System.currentTimeMillis() + ".jpg";
					in.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(pic_path)));
					startActivityForResult(in,
							PHOTO_REQUEST_TAKEPHOTO);

				} catch (Exception e) {
					Toast.makeText(PublishScheduleManageCameraActivity.this,
							"无法打开相机", Toast.LENGTH_SHORT).show();
				}

			}
		});
		// 相册选取
		bt_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();

				// 调用图库图片
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
						null);
				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent,
								getString(R.string.select_photo)),
						PHOTO_REQUEST_GALLERY);
			}
		});
		// 取消
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();
			}
		});
	}

	/**
	 * 动画效果
	 */
	private void ShowPopWindow() {
		// The slide-in animation runs on the inner layout, while the popup itself is anchored to
		// the bottom of the decor view.
		mLayoutChoiceSex.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		mPopupWindow.showAtLocation(this.getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 将bitmap转换成string类型的Base64
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String bitmap2string(Bitmap bitmap) {
		// JPEG at quality 100, then Base64, which makes the text about 4/3 the size of the JPEG
		// bytes.
		String string = null;
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		Base64 base64 = new Base64();
		string = base64.encodeToString(bytes);
		return string;
	}

	private void toPublish() {

		// 实例化任务对象
		mCreateMsgStreamParams = new CreateMsgStreamParams(
				"hgeMsgStreamComponent.createMsgStream");

		CreateMsgStreamParams.ReqBody mReqBody = mCreateMsgStreamParams.new ReqBody();

		mReqBody.setMsg_type(msgType);
		mReqBody.setProject_id(projectId);
		mReqBody.setContent(content.getText().toString().trim());
		mReqBody.setReminds(person_id);
		// The deadline is sent in epoch milliseconds.
		mReqBody.setDead_line(rectificationTime);
		// Only uploads that have already succeeded are in urls; an image still uploading is not
		// sent.
		mReqBody.setImg_file_id_array(urls);
		StringBuilder sBuilder = new StringBuilder();
		ArrayList<String> list = new ArrayList<String>();
		// Tag text is read from the stored views at send time.
		for (Map.Entry<String, TextView> entry : TagMap.entrySet()) {
			list.add(entry.getValue().getText().toString());
		}
		mReqBody.setTag_array(list);

		/**
		 * 生成AES加密后的请求数据
		 */
		byte[] AES = mCreateMsgStreamParams.getSendMsgAES(mReqBody);

		/**
		 * 获取服务器数据
		 */

		LoadDataTask loadDataTask = new LoadDataTask(AES,
				new OnSuccess() {
					@Override
					public void getData(String result) {
						// result_code "0" means success and leads to FINISH. Any other code puts
						// result_msg into ERRO and sends ERRO_NUBER, which enables the button
						// again.
						mCreateMsgStreamParams = gson.fromJson(result,
								CreateMsgStreamParams.class);
						String resultCode = mCreateMsgStreamParams.getBody().result_code;
						String resultMsg = mCreateMsgStreamParams.getBody().result_msg;
						if ("0".equals(resultCode)) {
							Message msg = new Message();
							msg.what = FINISH;
							mHandler.sendMessage(msg);

						} else {
							ERRO = resultMsg;
							Message msg = new Message();
							msg.what = ERRO_NUBER;
							mHandler.sendMessage(msg);
						}

					}
				}, new OnError() {
					@Override
					public void onError(Exception error) {
						ERRO = "网络异常，请重传";
						Message msg = new Message();
						msg.what = ERRO_NUBER;
						mHandler.sendMessage(msg);
					}
				});
		// The request runs on the shared pool; whatever thread the callbacks run on, they reach
		// the UI only through mHandler.
		ThreadPoolFact.getNormalPool().execute(loadDataTask);

	}

	/**
	 * 上传图片
	 */
	private void toPushImage(String base64Data) {
		// Stays visible until mHandler handles UPLOAD_IMAGE or ERRO_NUBER.
		progress.show();
		uplaodImgeVo = new UplaodImgeVo("hgeBasicComponent.uploadImage");
		RequestBody requestBody = new RequestBody();
		requestBody.put("file_data", base64Data);

		/**
		 * 生成AES加密后的请求数据
		 */
		byte[] json = uplaodImgeVo.getSendMsgAES(requestBody);

		/**
		 * 获取服务器数据
		 */

		LoadDataTask loadDataTask = new LoadDataTask(json,
				new OnSuccess() {

					@Override
					public void getData(String result) {
						uplaodImgeVo = gson.fromJson(result,
								UplaodImgeVo.class);
						String resultCode = uplaodImgeVo.getBody().result_code;
						String resultMsg = uplaodImgeVo.getBody().result_msg;
						if ("0".equals(resultCode)) {
							// The returned file id is appended to urls, which toPublish later
							// sends.
							urls.add(uplaodImgeVo.getBody().getData().file_id);
							Log.e("file_id file_id", uplaodImgeVo.getBody().getData().file_id);

							Message msg = new Message();
							msg.what = UPLOAD_IMAGE;
							mHandler.sendMessage(msg);

						} else {
							ERRO = uplaodImgeVo.getBody().result_msg;
							Message msg = new Message();
							msg.what = ERRO_NUBER;
							mHandler.sendMessage(msg);
						}

					}
				}, new OnError() {
					@Override
					public void onError(Exception error) {
						// A failure is reported only when uplaodImgeVo has a body; its result_msg
						// becomes the toast text.
						if (uplaodImgeVo == null
								|| uplaodImgeVo.getBody() == null)
							return;
						ERRO = uplaodImgeVo.getBody().result_msg;
						Message msg = new Message();
						msg.what = ERRO_NUBER;
						mHandler.sendMessage(msg);
					}
				});
		ThreadPoolFact.getNormalPool().execute(loadDataTask);

	}

	private void getTagHttp() {

		tagVo = new TagVo("hgeMsgStreamComponent.findFrequentlyUsedTags");
		TagVo.ReqBody mReqBody = tagVo.new ReqBody();

		// The query is sent with tagType as its msg_type.
		mReqBody.setMsg_type(tagType);

		byte[] AES = tagVo.getSendMsgAES(mReqBody);

		/**
		 * 获取服务器数据
		 */

		LoadDataTask loadDataTask = new LoadDataTask(AES, new OnSuccess() {
			@Override
			public void getData(String result) {
				tagVo = gson.fromJson(result, TagVo.class);
				String resultCode = tagVo.getBody().result_code;
				String resultMsg = tagVo.getBody().result_msg;
				// Only a "0" reply fills tagString; any other reply leaves taglist empty and the
				// tag grid without an adapter.
				if ("0".equals(resultCode)) {
					tagString = tagVo.getBody().getData().tags;

					Message msg = new Message();
					msg.what = TAG_INIT;
					mHandler.sendMessage(msg);

				}

			}
		}, new OnError() {
			@Override
			public void onError(Exception error) {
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
	 * Assigned in initView; initTageGride attaches TagAdapter to it.
	 */
	private MyGridView tag_gridview;

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// The CheckBox, its check-mark ImageView and its Tag model are stored on the view under
		// the temp_tag keys.
		CheckBox checkBox = (CheckBox)buttonView.getTag(R.string.temp_tag2);
		ImageView chose = (ImageView)buttonView.getTag(R.string.temp_tag3);
		Tag tag = (Tag)buttonView.getTag(R.string.temp_tag1);
		// For example, with four tags already in TagMap, checking a fifth skips this branch and
		// falls to the else branch below, which restores its look and shows the limit toast.
		if (isChecked && TagMap.size() < 4) {
			TagMap.put((String) checkBox.getText(),checkBox);

			chose.setVisibility(View.VISIBLE);
			tag.ischecked = true;
			buttonView.setTextColor(Color.parseColor("#AE2C2B"));
			checkBox.setBackgroundResource(R.drawable.bg_selected);
		} else if (!isChecked && TagMap.size() > 0) {
			// Removed by its text, the same key it was stored under.
			TagMap.remove(checkBox.getText());
			chose.setVisibility(View.GONE);
			tag.ischecked = false;
			buttonView.setTextColor(Color.parseColor("#888888"));
			checkBox.setBackgroundResource(R.drawable.bg_unselect);
		} else {
			// 无法改变选中状态时,按标签原有状态恢复显示
			if (tag.ischecked) {
				chose.setVisibility(View.VISIBLE);
				tag.ischecked = true;
				buttonView.setTextColor(Color.parseColor("#AE2C2B"));
				checkBox.setBackgroundResource(R.drawable.bg_selected);
			} else {
				chose.setVisibility(View.GONE);
				tag.ischecked = false;
				buttonView.setTextColor(Color.parseColor("#888888"));
				checkBox.setBackgroundResource(R.drawable.bg_unselect);
			}
			// Binding a tag that is already selected also lands here, so only checking an
			// unselected tag is the user's attempt at a fifth one.
			if (isChecked && !tag.ischecked) {
				Toast.makeText(PublishScheduleManageCameraActivity.this, "最多选4个", Toast.LENGTH_SHORT).show();
			}
		}

	}



	private void ChangeTagStatus(TextView button,ImageView chose, Tag v) {
		// Acts only on a Tag whose ischecked is already true. With four entries in TagMap the tag
		// is removed and shown unselected; otherwise it is stored under v.tag and shown selected.
		if (v.ischecked) {
			if (TagMap.size() == 4) {
				TagMap.remove(v.tag);
				chose.setVisibility(View.GONE);
				button.setTextColor(Color.parseColor("#888888"));
				button.setBackgroundResource(R.drawable.bg_unselect);
				v.ischecked = false;
			}else {
				TagMap.put(v.tag, button);
				chose.setVisibility(View.VISIBLE);
				button.setTextColor(Color.parseColor("#AE2C2B"));
				button.setBackgroundResource(R.drawable.bg_selected);
				v.ischecked = true;
			}
		
		}if (!iscomeAdd&&(TagMap.size() == 4)) {
			Toast.makeText(PublishScheduleManageCameraActivity.this, "最多选4个", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 图片大小按比例压缩
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(Options options, int reqWidth,
			int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// For a 3000x4000 photo with reqWidth 375 and reqHeight 281, widthRatio is round(8.0)=8
		// and heightRatio is round(14.23)=14, so the result is 8. The decoder then gives about
		// 375x500.
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;

		}
		return inSampleSize;
	}

	public static android.graphics.Bitmap decodeSampledBitmapFromResource(
			String path, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final Options options = new Options();
		// This bounds-only pass loads no pixels and fills outWidth/outHeight. For an unreadable
		// path they are -1, the sample size stays 1, and the second decode returns null, which
		// every caller checks.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// 软键盘收起时,把输入的文字加为标签
		if (oldBottom != 0 && bottom != 0
				&& (bottom - oldBottom) > keyHeight) {
			iscomeAdd = true;
			// Typed text becomes a tag only if et_tag had focus when the keyboard closed.
			if (!isAddTag) {
				return;
			}
			String data = et_tag.getText().toString().trim();
			if (!TextUtils.isEmpty(data)) {
				// Text longer than four characters is refused and left in the field.
				if (data.length() > 4) {
					Toast.makeText(this, "不能超过四个字", Toast.LENGTH_SHORT).show();
					return;
				}
				Tag tag = null;
				// The new tag starts selected unless four tags are already in TagMap; it is not
				// put into TagMap here.
				if (TagMap.size() == 4) {
					tag = new Tag(data, false);
				}else {
					tag = new Tag(data, true);
				}
				
				// The field is cleared so that the next keyboard close does not add the same text
				// again.
				et_tag.setText("");
				taglist.add(tag);
				// No adapter exists yet if the tag request failed or has not answered, so the grid
				// is created here.
				if (tagAdapter == null) {
					initTageGride();
				} else {
					tagAdapter.notifyDataSetChanged();
				}

			}
		}

	}

}
