/*
 * Lets the signed-in user edit name, sex, signature and avatar, then sends the change to the
 * server and writes it back to local storage. On create it loads the stored User through UserDao
 * to prefill the fields, wires the action bar and rows to onClick, and builds a bottom popup used
 * to pick sex. Choosing an avatar chains two activity results: the album pick returns a URI that
 * is handed to a crop activity, and the cropped bitmap is shown and kept as a string for upload.
 * Save validates the fields, builds an UpdateUserInfoParams request and runs it on a pool thread.
 * The callbacks reach the UI through mHandler, which on success toasts, sets the result for
 * UserInfoFragment and finishes.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.request.UpdateUserInfoParams;
import com.meldelix.domain.responsedata.Image;
import com.meldelix.domain.responsedata.User;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.main.fragment.UserInfoFragment;
import com.meldelix.utils.ImageUtils;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置个人信息页面类
 * 
 */
public class SettingPersonActivity extends Activity implements OnClickListener {
	// 返回代码
	public static final int RESULT_CREATE_COMPANY = 1;
	// 布局
	private LinearLayout mLayoutSex;

	private RoundImageView mRoundImageView;
	private TextView mViewText;
	private ClearEditText mEditName;
	private TextView mTextSex;
	private ClearEditText mEditSignature;

	// 用户名称、性别、签名
	private String strName, strSex, strSignature;

	private static final String TAG = "SettingPersonActivity";
	private TextView mViewCancle;
	private TextView mViewTitle;
	private TextView mViewSave;
	private LinearLayout mLayoutChoiceSex;
	/**
	 * Built once in initPopWindow and reused for every sex choice, so initPopWindow must run in
	 * onCreate before the sex row can be clicked.
	 */
	private PopupWindow mPopupWindow = null;
	/**
	 * Request codes that onActivityResult switches on; CUT_OK and ALBUM_OK must stay distinct.
	 */
	private static final int CUT_OK = 4;
	private View parentView;
	private Context mContext;

	private static final int ALBUM_OK = 3;
	private SharedPreferences sharedPreferences;
	/**
	 * Empty until a crop returns a bitmap. It is sent as the avatar on every save, and the success
	 * callback uses its emptiness to decide whether the server's returned image replaces the
	 * stored one.
	 */
	private String mBitmapToString = "";

	/**
	 * Stored profile loaded in getPersonInfo; when it is null the fields stay blank and a
	 * successful save skips the local write.
	 */
	User user;
	private UserDao uDao;
	/**
	 * Holds the outgoing request, then is overwritten with the parsed reply; the error branch of
	 * the success callback reads result_msg from that reply.
	 */
	private UpdateUserInfoParams mUpdateUserInfoParams;
	// 保存成功后提示并关闭页面
	private Handler mHandler = new Handler() {

		// Any message, whatever its what value, is treated as a successful save. The handler is
		// created on the main thread, so network callbacks use it to reach the UI.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
			// SET_USER_BACK tells the calling fragment that the profile changed; cancel finishes
			// without setting it.
			setResult(UserInfoFragment.SET_USER_BACK);
			finish();
		};

	};

	Gson gson = new Gson();
	/**
	 * The avatar shows a loading placeholder and falls back to the error image on failure or an
	 * empty URI; RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.mipmap.error_people_img)
			.showImageOnLoading(R.mipmap.img_loading).showImageForEmptyUri(R.mipmap.error_people_img)
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * 1 for 男, 0 for 女, set in save; a label matching neither keeps the previous value, which
	 * starts at 0.
	 */
	private int isSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, which happens in initView; requesting a window feature
		// after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = SettingPersonActivity.this;

		// Order matters: initView finds the views that initData, initEvent and initPopWindow all
		// use.
		initView();

		initData();

		initEvent();

		// 初始化PopWindow
		initPopWindow();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setContentView(R.layout.activity_personsetting);
		// Used only as the anchor passed to showAtLocation in settingSex.
		parentView = getLayoutInflater().inflate(R.layout.activity_personsetting, null);
		mViewCancle = (TextView) findViewById(R.id.actionbar_back);
		mViewTitle = (TextView) findViewById(R.id.actionbar_title);
		mViewSave = (TextView) findViewById(R.id.actionbar_right);
		mRoundImageView = (RoundImageView) findViewById(R.id.setting_image);
		mViewText = (TextView) findViewById(R.id.setting_text);
		mEditName = (ClearEditText) findViewById(R.id.setting_name);
		mLayoutSex = (LinearLayout) findViewById(R.id.rl_sex);
		mTextSex = (TextView) findViewById(R.id.setting_sex);
		mEditSignature = (ClearEditText) findViewById(R.id.setting_signature);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		sharedPreferences = this.getSharedPreferences("hgy", Context.MODE_PRIVATE);
		mViewCancle.setBackgroundColor(getResources().getColor(R.color.app_bg));
		mViewCancle.setText("取消");
		mViewTitle.setText("设置个人资料");
		mViewSave.setText("保存");

		getPersonInfo();
	}

	/**
	 * Empty or null name and signature leave those fields as the layout set them. Sex 0 shows 女
	 * and 1 shows 男; any other value leaves the label untouched, so save rejects an empty label
	 * until the user picks one.
	 */
	public void getPersonInfo() {
		uDao = new UserDao(mContext);
		user = uDao.getUser();
		if (user != null) {
			if (user.getName() != null && user.getName().length() > 0) {
				mEditName.setText(user.getName());
			}

			if (user.getPersonal_signature() != null && user.getPersonal_signature().length() > 0) {
				mEditSignature.setText(user.getPersonal_signature());
			}

			// The avatar is requested only for a non-empty URL; otherwise the view keeps its
			// layout image.
			if (!TextUtils.isEmpty(user.getSns_head_img_url())) {
				ImageLoader.getInstance().displayImage(user.getSns_head_img_url(), mRoundImageView, options);
			}

			if (user.getSex() == 0) {
				mTextSex.setText("女");
				strSex = "女";
			} else if (user.getSex() == 1) {
				mTextSex.setText("男");
				strSex = "男";
			}
			if (user.getPersonal_signature() != null && user.getPersonal_signature().length() > 0) {
				mEditSignature.setText(user.getPersonal_signature());
			}

		}
	}

	/**
	 * 初始化控件事件
	 */
	private void initEvent() {
		mViewCancle.setOnClickListener(this);
		mViewSave.setOnClickListener(this);
		mViewText.setOnClickListener(this);
		mLayoutSex.setOnClickListener(this);
	}

	/**
	 * 相同事件
	 */
	@Override
	public void onClick(View v) {
		// The four ids handled here are the ones registered in initEvent.
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.actionbar_right:
			save();
			break;
		case R.id.rl_sex:
			settingSex();
			break;
		case R.id.setting_text:
			settingImage();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化PopWindow
	 */
	private void initPopWindow() {

		mPopupWindow = new PopupWindow(mContext);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		mLayoutChoiceSex = (LinearLayout) view.findViewById(R.id.ll_popup);
		// 宽度为整个屏幕
		mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		// 高度自适应
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Setting a background lets setOutsideTouchable and the back key dismiss the popup; on
		// older Android versions a PopupWindow without one ignores outside touches.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置弹出后其它控件的背景色
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setContentView(view);

		// 获取控件对象
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);

		// 这3个Button，被我当成RadioButton去用了
		Button camera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		camera.setText("男");
		Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		photo.setText("女");
		Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

		// 中空的区域被点击时
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty area dismisses the menu; clearAnimation stops the slide-in
				// started in settingSex.
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();
			}
		});

		// 男被点击
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the label changes here; save reads the label text, so these strings must
				// match the 男/女 checks there exactly.
				mTextSex.setText("男");
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();
			}
		});

		// 女被点击
		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTextSex.setText("女");
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mLayoutChoiceSex.clearAnimation();
			}
		});
	}

	/**
	 * 选择性别确定
	 **/
	private void settingSex() {
		// 加载动画
		Animation mShowAction = AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in);
		// The menu layout slides in, and the popup is shown full width at the bottom of the
		// screen.
		mLayoutChoiceSex.startAnimation(mShowAction);
		mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置头像
	 **/
	private void settingImage() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The chosen image's URI comes back in onActivityResult under ALBUM_OK.
		startActivityForResult(intent, ALBUM_OK);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void clipPhoto(Uri uri) {
		// Asks for a 1:1 crop scaled to 300x300; return-data true makes the cropper put the bitmap
		// in the "data" extra read under CUT_OK.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CUT_OK);
	}

	/**
	 * 接收活动结果，响应startActivityForResult()
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each step runs only when data is non-null, so backing out of the picker or the cropper
		// ends the chain with no change.
		switch (requestCode) {
		case ALBUM_OK:
			// 如果是直接从相册获取
			if (data != null) {
				clipPhoto(data.getData());
			}
			break;

		case CUT_OK:
			if (data != null) {
				// 设置图片
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitmap = extras.getParcelable("data");
					// The converted string is kept until save; a later crop replaces both the
					// preview and the string.
					mRoundImageView.setImageBitmap(bitmap);
					// 转成字符串以便上传
					mBitmapToString = ImageUtils.bitmaptoString(bitmap);
				}
			}
			break;
		default:
			break;
		}
	}

	/** 保存 **/
	private void save() {

		// 数据提交网络
		strName = mEditName.getText().toString().trim(); // 真实姓名
		strSex = mTextSex.getText().toString().trim(); // 性别
		// Checks run in order: empty name, then a signature over 30 chars (30 passes, 31 is
		// refused), then empty sex. The first failure toasts and returns with no request sent.
		strSignature = mEditSignature.getText().toString().trim();
		// 真实姓名为空判断
		if (TextUtils.isEmpty(strName)) {
			Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (strSignature.length() > 30) {
			Toast.makeText(this, "个性签名不能超过30字", Toast.LENGTH_SHORT).show();
			return;
		}
		// 性别 0:女/1:男
		if (TextUtils.isEmpty(strSex)) {
			Toast.makeText(this, "性别不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Maps the label back to the server code: 男 becomes 1, 女 becomes 0.
			if ("男".equals(strSex)) {
				isSex = 1;
			} else if ("女".equals(strSex)) {
				isSex = 0;
			}
		}
		SaveRequest();

	}

	private void SaveRequest() {

		// ReqBody is an inner class, so it is created through this params instance.
		mUpdateUserInfoParams = new UpdateUserInfoParams("hgeBasicComponent.updateUserInfo");
		UpdateUserInfoParams.ReqBody reqBody = mUpdateUserInfoParams.new ReqBody();
		reqBody.setRealname(strName);
		reqBody.setSex(isSex);
		reqBody.setPersonal_signature(strSignature);
		reqBody.setSns_head_img(mBitmapToString);
		byte[] bytes = mUpdateUserInfoParams.getSendMsgAES(reqBody);
		// The bytes from getSendMsgAES go to a LoadDataTask on the normal pool, keeping the
		// network call off the UI thread.
		ThreadPoolFact.getNormalPool().execute(getUpdateUserInfoTask(bytes));
	}

	@NonNull
	private LoadDataTask getUpdateUserInfoTask(byte[] bytes) {
		return new LoadDataTask(bytes, getUpdateUserOnSuccess(), getUpdateUserError());
	}

	@NonNull
	private MyStringRequest2.OnError getUpdateUserError() {
		return new MyStringRequest2.OnError() {

			@Override
			public void onError(Exception error) {
				// Posting through mHandler shows the toast on the main thread, whatever thread the
				// callback runs on.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
					}
				});

			}
		};
	}

	@NonNull
	private MyStringRequest2.OnSuccess getUpdateUserOnSuccess() {
		return new MyStringRequest2.OnSuccess() {

			@Override
			public void getData(String data) {
				// The reply is parsed into the same params class; result_code "0" means the server
				// accepted the update.
				mUpdateUserInfoParams = gson.fromJson(data, UpdateUserInfoParams.class);
				if ("0".equals(mUpdateUserInfoParams.getBody().result_code)) {
					if (user != null) {
					// With a new avatar, the image object returned by the server is stored;
					// otherwise Image objects are rebuilt from the stored URLs so the saved user
					// keeps its existing images.
					if (!TextUtils.isEmpty(mBitmapToString)) {
						user.setSns_head_img(mUpdateUserInfoParams.getBody().getData().getSns_head_img());
					} else {
						Image headimage = new Image();
						headimage.setImage_url(user.getSns_head_img_url());
						Image icimage = new Image();
						icimage.setImage_url(user.getIdcard_head_img_url());

						user.setSns_head_img(headimage);
						user.setIdcard_head_img(icimage);
					}
					user.setName(strName);
					user.setSex(isSex);
					user.setPersonal_signature(strSignature);
					// Writes the updated user back, so getPersonInfo shows the new values next
					// time.
					uDao.addUser(user);
					}
					// The success message is sent even when no stored user existed to update.
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), mUpdateUserInfoParams.getBody().result_msg,
									Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		};
	}
}
