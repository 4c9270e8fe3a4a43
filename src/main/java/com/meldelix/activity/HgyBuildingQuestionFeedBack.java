/*
 * Collects a site problem report (location, category, description, photos, deadline and the people
 * involved) and sends it to the server. Location text and context come from the launching intent
 * in initEvent, while the category and person pickers return through onActivityResult and store
 * their ids in each TextView's tag, which checkParameterAndUpload reads later. Pressing OK
 * validates the form without sending, compresses the chosen photos on a new thread into strings in
 * mListFileId, then validates again and posts the encrypted request. On success an EventBus event
 * is posted and the user goes back to a home screen chosen by questionType; on failure the
 * encrypted bytes can be queued through UploadDao for background submission.
 */
package com.meldelix.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.HouseMode;
import com.android.hgy.mode.PlaneGraphMode;
import com.android.hgy.mode.QuestionItem;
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
import com.meldelix.dao.UploadDao;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.UplaodImgeVo;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.responsedata.User;
import com.meldelix.event.Event;
import com.meldelix.utils.Base64;
import com.meldelix.utils.GlideImageLoader;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utilsapp.DateUtil;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 建筑物问题反馈
 */
public class HgyBuildingQuestionFeedBack extends HgyBaseActivity implements View.OnClickListener, ImagePickerAdapter.OnRecyclerViewItemClickListener {
	TextView questionPostion;
	/**
	 * The tag holds the chosen QuestionItem; it stays null until a category is picked, and
	 * validation fails while it is null.
	 */
	TextView questionSpinner;
	EditText questionDesc;
	RecyclerView questionImage;
	TextView questionTime;
	TextView questionPeriod;
	/**
	 * The tags of the responsible person, team, verifier and copy fields hold worker ids, either
	 * one id or a semicolon-joined list, as set by initViewWithWorker.
	 */
	TextView questionFuze;
	TextView questionBanzu;
	TextView questionAuth;
	TextView questionCopy;
	Button btnCancel;
	Button btnOk;
	/**
	 * Read from the "_type" extra; it is passed to the category picker, carried in ProblemEvent,
	 * and the values "-1" and "-2" choose the screen to return to.
	 */
	private String questionType;
	/**
	 * houseInfo and areaPoint are alternatives: areaPoint is read from the intent only when no
	 * houseInfo arrived.
	 */
	HouseMode.HouseInfo houseInfo;
	HouseMode.HouseArea houseArea;
	PlaneGraphMode.AreaPoint areaPoint;
	/**
	 * onItemClick compares the adapter's position against this value to tell the add tile from an
	 * image to preview.
	 */
	public static final int IMAGE_ITEM_ADD = -1;
	/**
	 * 300 px is both the crop output size and the target size for the sampled decode before
	 * upload.
	 */
	public static final int IMAGE_WIDTH_HEIGHT = 300;
	public static final int REQUEST_CODE_SELECT = 100;
	public static final int REQUEST_CODE_PREVIEW = 101;
	ImagePickerAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so adding to or clearing it and calling
	 * setImages keeps the grid in step.
	 */
	private ArrayList<ImageItem> selImageList;
	/**
	 * This caps the total number of photos; each time the picker opens, its limit is set to the
	 * slots still free.
	 */
	private int maxImgCount = 6;
	/**
	 * Holds the strings returned by bitmap2string for each compressed photo; it is sent as
	 * problem_file_array and its size as img_count.
	 */
	ArrayList<String> mListFileId = new ArrayList<String>();
	/**
	 * Keeps the last chosen deadline, so reopening the date picker starts on that day rather than
	 * today.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Only the date fields change; the formatted text shown here is later sent as
			// "deadline" exactly as displayed.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			questionPeriod.setText(DateUtil.getDayTime(dateAndTime.getTime()));
		}
	};
	private UplaodImgeVo uplaodImgeVo;
	private Gson gson = new Gson();

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_question_feedback);
		setUpTitle("问题提交");

	}

	@Override
	protected void initUI() {
		questionPostion = (TextView) findViewById(R.id.question_postion);
		questionPostion.setOnClickListener(this);
		questionSpinner = (TextView) findViewById(R.id.question_type);
		questionSpinner.setOnClickListener(this);

		questionDesc = (EditText) findViewById(R.id.question_desc);
		questionDesc.setOnClickListener(this);
		questionImage = (RecyclerView) findViewById(R.id.question_image);
		questionTime = (TextView) findViewById(R.id.question_time);
		questionTime.setOnClickListener(this);
		questionPeriod = (TextView) findViewById(R.id.question_period);
		questionPeriod.setOnClickListener(this);
		questionFuze = (TextView) findViewById(R.id.question_fuze);
		questionFuze.setOnClickListener(this);
		questionBanzu = (TextView) findViewById(R.id.question_banzu);
		questionBanzu.setOnClickListener(this);
		questionAuth = (TextView) findViewById(R.id.question_auth);
		questionAuth.setOnClickListener(this);
		questionCopy = (TextView) findViewById(R.id.question_copy);
		questionCopy.setOnClickListener(this);
		questionTime.setText(DateUtil.getDayTime(new Date()));
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		// The current user becomes the default verifier, with the name shown and the id in the
		// tag, so that check passes without opening the picker.
		User user = new UserDao(getApplicationContext()).getUser();
		if (user != null) {
			questionAuth.setText(user.getName());
			questionAuth.setTag(user.getUser_id());
		}
	}

	@Override
	protected void initEvent() {
		initImagePicker();
		Intent intent = getIntent();
		questionType = intent.getStringExtra("_type");
		houseInfo = (HouseMode.HouseInfo) intent.getSerializableExtra("_data");
		houseArea = (HouseMode.HouseArea) intent.getSerializableExtra("CITY_ID");
		if (houseInfo != null) {
			// Builds text such as "3栋5楼502" from SESSION_ID "3", floor 5 and house code "502".
			String session = intent.getStringExtra("SESSION_ID");
			questionPostion.setText(session + "栋" + houseInfo.getFloor() + "楼" + houseInfo.getHouse_code());
		} else {
			// With no house, the plane-graph area name is appended to whatever text the field
			// already shows, after a space.
			areaPoint = (PlaneGraphMode.AreaPoint) intent.getSerializableExtra("hge.master.android");
			if (areaPoint != null) {
				String areaName = StringUtil.initStr(areaPoint.getArea_name());
				questionPostion.setText(questionPostion.getText() + " " + areaName);
			}
		}
		// A house area is appended in either branch, giving for example "3栋5楼502 " followed by the
		// area name.
		if (houseArea != null) {
			String areaName = StringUtil.initStr(houseArea.getName());
			questionPostion.setText(questionPostion.getText() + " " + areaName);
		}
	}

	private void initImagePicker() {
		selImageList = new ArrayList<>();
		adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
		adapter.setOnItemClickListener(this);
		questionImage.setLayoutManager(new GridLayoutManager(this, 4));
		questionImage.setHasFixedSize(true);
		questionImage.setAdapter(adapter);
		// ImagePicker is a process-wide singleton, so these settings hold for later picker screens
		// until changed again, as onItemClick does with the select limit.
		ImagePicker imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
		imagePicker.setShowCamera(true);  //显示拍照按钮
		imagePicker.setCrop(true);        //允许裁剪
		imagePicker.setSaveRectangle(true); //是否按矩形区域保存
		imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
		imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
		// The user crops an 800 x 800 px frame, and the result is saved scaled to 300 x 300 px.
		imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
		imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
		imagePicker.setOutPutX(IMAGE_WIDTH_HEIGHT);                         //保存文件的宽度。单位像素
		imagePicker.setOutPutY(IMAGE_WIDTH_HEIGHT);                         //保存文件的高度。单位像素
	}

	private void doCheckParamsAndUploadPhotos() {
		// A validation-only pass (false) gives feedback on the fields before the slow compression
		// starts; at least one photo is also required.
		if (!checkParameterAndUpload(false))
			return;
		if (selImageList.size() == 0) {
			ToastUtils.showToast("请添加图片");
			return;
		}
		// Clearing first keeps a retry after a failed submit from appending a second copy of every
		// photo.
		mListFileId.clear();
		showLoadingDialog();

		// The loading dialog stays up during conversion; the submit's onNext or onError hides it.
		doConvertBitmaps();
	}

	private void doConvertBitmaps() {
		Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> e) throws Exception {
				// Each photo is decoded downsampled toward 300 x 300; one that decodes to null is
				// skipped, so with 3 selected and one unreadable only 2 are sent.
				for (ImageItem item : selImageList) {
					//进行压缩
					Bitmap bm = AddCommentActivity.decodeSampledBitmapFromResource(item.path, IMAGE_WIDTH_HEIGHT, IMAGE_WIDTH_HEIGHT);
					if (bm != null) {
						mListFileId.add(AddCommentActivity.bitmap2string(bm));
					}
				}
				// The emitted count is not read; the emission only triggers the real submission
				// back on the main thread.
				e.onNext(mListFileId.size());
			}
		}).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer integer) throws Exception {
				// Runs on the main thread because it reads the views and shows dialogs.
				checkParameterAndUpload(true);
			}
		});
	}

	/**
	 * With _do false this only validates; with true it also sends. Checks run in order (category,
	 * description, deadline, responsible person, verifier, copy list) and the first failure shows
	 * its toast. The team is optional: a missing tag becomes "" and the field is left out. A true
	 * result means the request was started, not that it succeeded.
	 */
	private boolean checkParameterAndUpload(boolean _do) {
		QuestionItem questionItemVO = (QuestionItem) questionSpinner.getTag();
		if (questionItemVO == null) {
			ToastUtils.showToast("请选择问题类别");
			return false;
		}
		String desc = questionDesc.getText().toString();
		if (!QStrings.isNotBlank(desc)) {
			ToastUtils.showToast("请描述问题");
			return false;
		}
		String period = questionPeriod.getText().toString();
		if (!QStrings.isNotBlank(period)) {
			ToastUtils.showToast("请选择整改时间");
			return false;
		}
		Object banzuTag = questionBanzu.getTag();
		if (banzuTag == null || banzuTag.toString().length() == 0)
			banzuTag = "";
		Object fuzeTag = questionFuze.getTag();
		if (fuzeTag == null || fuzeTag.toString().length() == 0) {
			ToastUtils.showToast("请选择负责人");
			return false;
		}
		Object authTag = questionAuth.getTag();
		if (authTag == null || authTag.toString().length() == 0) {
			ToastUtils.showToast("请选择验证人");
			return false;
		}
		Object copyTag = questionCopy.getTag();
		if (copyTag == null || copyTag.toString().length() == 0) {
			ToastUtils.showToast("请选择抄送人");
			return false;
		}
		if (!_do)
			return true;
		User user = new UserDao(getApplicationContext()).getUser();
		BaseParams baseParams = new BaseParams("hgeProblemComponent.addProblem");
		RequestBody requestBody = new RequestBody();
		requestBody.put("project_id", BaseApplication.getProID());
		// Person fields are sent as the raw tag strings: one id, or ids joined by semicolons.
		requestBody.put("principal", fuzeTag);
		if (QStrings.isNotBlank(banzuTag.toString()))
			requestBody.put("principal_team_id", banzuTag);
		requestBody.put("acceptor", authTag);
		requestBody.put("find_person", user.getUser_id());
		requestBody.put("observer_list", copyTag);
		requestBody.put("remark", desc);
		requestBody.put("deadline", period);
		// The count is of converted photos, which can be lower than the number selected.
		requestBody.put("img_count", mListFileId.size());
		requestBody.put("problem_file_array", mListFileId.toArray());
		requestBody.put("problem_type_id", questionItemVO.getId());
		// A house location sends building and floor, plus the house id and the tapped area's id when
		// they are present. Otherwise only the plane-graph area id is sent, and only if one was passed in.
		if (houseInfo != null) {
			requestBody.put("building_id", houseInfo.getBuilding_id());
			requestBody.put("floor", houseInfo.getFloor());
			if (QStrings.isNotBlank(houseInfo.getHouseId()))
				requestBody.put("house_id", houseInfo.getHouseId());
			if (houseArea != null)
				requestBody.put("house_layout_area_id", houseArea.getId());
		} else {
			if (null != areaPoint) {
				requestBody.put("paper_area_id", areaPoint.getPaper_id());
			}

		}
		// The request is encrypted once, and the same bytes are reused if the user agrees to queue
		// it for background submission.
		final byte[] sendMsgAES = baseParams.getSendMsgAES(requestBody);
		BaseApplication.getAppContext()
				.dataSource
				.onServerAction(sendMsgAES)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<BaseMode>bindToLifecycle())
				.subscribe(new HgyObserver<BaseMode>() {
					@Override
					public void onSubscribe(Disposable d) {
						showLoadingDialog();
					}

					@Override
					public void onNext(BaseMode baseMode) {
						hideLoadingDialog();
						// A failure shows the server's result_msg when a body exists, else the
						// fallback text, and then offers background submission.
						if (baseMode != null && baseMode.isSuccess()) {
							showSuccessDialog();
						}else{
							if (baseMode != null && baseMode.getBody() != null) {
								ToastUtils.showMessage(baseMode.getBody().getResult_msg(), "提交问题失败，请稍后再试。");
							} else {
								ToastUtils.showToast("提交问题失败，请稍后再试。");
							}
							showBackgroundAsyncDialog(sendMsgAES);
						}
					}

					@Override
					public void onError(Throwable throwable) {
						hideLoadingDialog();
						ToastUtils.showToast("提交问题失败，请稍后再试。");
						showBackgroundAsyncDialog(sendMsgAES);
					}

				});
		return true;
	}

	/**
	 * The dialog cannot be cancelled, so its single button is the only way out; it posts the event
	 * and navigates away.
	 */
	private void showSuccessDialog() {
		final NormalDialog dialog = new NormalDialog(this);
		dialog.title("提示")
				.cornerRadius(9)
				.titleTextColor(R.color.app_bar)
				.titleTextSize(16)
		;
		dialog.content("问题已提交成功！")
				.titleLineColor(R.color.divider_white)
				.titleLineHeight(0.2f);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.btnNum(1);
		dialog.btnText("确定");
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				finishActivityNow(true);
			}
;
		});
		dialog.show();
	}

	/**
	 * postEvent is true only after a confirmed server success; the queued background path passes
	 * false. For a questionType other than "-1" or "-2" neither branch runs and the screen stays
	 * open.
	 */
	private void finishActivityNow(boolean postEvent) {
		if (postEvent)
			EventBus.getDefault().post(new Event.ProblemEvent(questionType));
		if ("-1".equals(questionType)) {
			Intent intent = new Intent(this, HgyHomeSaftyActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to an existing home instance and removes the
			// screens above it, instead of starting a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else if ("-2".equals(questionType)) {
			Intent intent = new Intent(this, HgyHomeQualityActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * "Allow" stores the encrypted bytes as a URL-safe Base64 string through UploadDao and leaves
	 * without posting the event; "Disallow" only dismisses, so the filled form stays for another
	 * try.
	 */
	private void showBackgroundAsyncDialog(final byte[] sendMsgAES) {
		final NormalDialog dialog = new NormalDialog(this);
		dialog.title("提示")
				.cornerRadius(9)
				.titleTextColor(R.color.app_bar)
				.titleTextSize(16)
		;
		dialog.content("本次提交失败，是否允许后台自动提交？")
				.titleLineColor(R.color.divider_white)
				.titleLineHeight(0.2f);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.btnNum(2);
		dialog.btnText("允许", "不允许");
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
				String json = Base64.encodeBase64URLSafeString(sendMsgAES);
				new UploadDao(getApplicationContext()).insert(json);
				finishActivityNow(false);
			}
		}, new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void doSelectPeople(int requestCode) {
		Intent PersonIntent = new Intent(this, ActSelectBuildingPeople.class);
		// The request code is also sent as "_data" so the picker knows which role is being chosen,
		// and it comes back to route the result to the right field.
		PersonIntent.putExtra("_data", requestCode);
		startActivityForResult(PersonIntent, requestCode);
	}

	private void doSelectProblemItem(int requestCode) {
		Intent PersonIntent = new Intent(this, ActSelectProblemItem.class);
		PersonIntent.putExtra("_data", this.questionType);
		startActivityForResult(PersonIntent, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			doCheckParamsAndUploadPhotos();
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.question_period:
			// The picker opens on the last chosen date, and the current time as minimum date
			// blocks past deadlines.
			DatePickerDialog timepickerdialog = new DatePickerDialog(this, dateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
			timepickerdialog.getDatePicker().setMinDate(System.currentTimeMillis());
			timepickerdialog.show();
			break;
		case R.id.question_type:
			// 2004 is used as both the request code and the result code of the category picker.
			doSelectProblemItem(2004);
			break;
		case R.id.question_fuze:
			doSelectPeople(2000);
			break;
		case R.id.question_banzu:
			doSelectPeople(2001);
			break;
		case R.id.question_auth:
			doSelectPeople(2002);
			break;
		case R.id.question_copy:
			doSelectPeople(2003);
			break;
		}
	}

	ArrayList<ImageItem> images = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The ImagePicker result code is checked before the request code; adding appends to the
		// list, while preview replaces the whole list because the user may have deleted images
		// there.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {     //添加图片返回
			if (data != null && requestCode == REQUEST_CODE_SELECT) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (images != null) {
					selImageList.addAll(images);
					adapter.setImages(selImageList);
				}
			}
		} else if (resultCode == ImagePicker.RESULT_CODE_BACK) {    //预览图片返回
			if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
				images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
				if (images != null) {
					selImageList.clear();
					selImageList.addAll(images);
					adapter.setImages(selImageList);
				}
			}
		} else if (resultCode == 2004) {
			if (requestCode == 2004) {
				QuestionItem questionItemVO = (QuestionItem) data.getSerializableExtra("_data");
				if (questionItemVO != null) {
					questionSpinner.setText(questionItemVO.getType_name());
					questionSpinner.setTag(questionItemVO);
				} else {
					questionSpinner.setText("");
					questionSpinner.setTag(null);
				}
			}
		} else if (resultCode == RESULT_OK) {
			// The request code picks the field: 2000 responsible person, 2001 team, 2002 verifier,
			// 2003 copy list; any other code leaves tv null, which initViewWithWorker ignores.
			ArrayList<WorkListMode.Worker> workers = (ArrayList<WorkListMode.Worker>) data.getSerializableExtra("_data");
			TextView tv = null;
			switch (requestCode) {
			case 2000:
				tv = questionFuze;
				break;
			case 2001:
				tv = questionBanzu;
				break;
			case 2002:
				tv = questionAuth;
				break;
			case 2003:
				tv = questionCopy;
				break;
			}
			initViewWithWorker(tv, workers);
		}
	}

	/**
	 * Two workers A (id 7) and B (id 9) give the text "A;B" and the tag "7;9"; one worker gives
	 * just the name and id. A null or empty list sets both to "", which validation treats as not
	 * chosen.
	 */
	private void initViewWithWorker(TextView tv, ArrayList<WorkListMode.Worker> workers) {
		if (tv != null) {
			if (workers != null && workers.size() > 0) {
				if (workers.size() == 1) {
					tv.setText(workers.get(0).getName());
					tv.setTag(workers.get(0).getId());
				} else {
					StringBuilder builder = new StringBuilder();
					StringBuilder builder1 = new StringBuilder();//保存id
					for (int i = 0; i < workers.size(); i++) {
						WorkListMode.Worker str = workers.get(i);
						if (i > 0) {
							builder.append(";");
							builder1.append(";");
						}
						builder.append(str.getName());
						builder1.append(str.getId());
					}
					tv.setText(builder.toString());
					tv.setTag(builder1.toString());
				}
			} else {
				tv.setText("");
				tv.setTag("");
			}
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position == IMAGE_ITEM_ADD) {//添加图片
			// Limits the picker to the free slots: with a maximum of 6 and 2 already chosen, 4
			// more can be picked.
			ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
			Intent intent = new Intent(this, ImageGridActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT);
		} else {//预览图片
			// Preview gets the adapter's list and the tapped position, and returns with
			// RESULT_CODE_BACK carrying the list that remains.
			Intent intent = new Intent(this, ImagePreviewDelActivity.class);
			intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
			intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
			intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
			startActivityForResult(intent, REQUEST_CODE_PREVIEW);
		}
	}
}
