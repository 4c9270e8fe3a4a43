/*
 * First step of password recovery: the user enters a mobile number, requests an SMS code, then
 * submits that code to be checked. Tapping the code area checks the number, runs the request on
 * the shared thread pool and, on success, stores the returned holder serial. It then starts a
 * 60-second countdown on mHandler, and the area stays disabled while it runs. Next needs a valid
 * number, the stored serial and a typed code. If the server accepts them, the code, serial and
 * mobile go to FindPwResetPwActivity. Network callbacks run off the main thread and post UI work
 * through mHandler.
 */
package com.meldelix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.domain.ui.base.CheckSmsValidateCodeParams;
import com.meldelix.domain.ui.base.ForgotPwdSmsValidateCodeParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2.OnError;
import com.meldelix.http.MyStringRequest2.OnSuccess;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.MobileCheck;
import com.meldelix.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class FindPwActivity extends BaseActivity {

	private EditText etPhone;
	private EditText etVlidate;
	private RelativeLayout rlVlidate;
	private Button btnNext;
	private String phone;
	private String validateCode;
	private String sms_holder_sn;
	/**
	 * True when a new code may be requested; the countdown holds it false while it runs and sets
	 * it back to true when it ends.
	 */
	private boolean isSend = true;
	private ForgotPwdSmsValidateCodeParams forgotPwdSmsCode;
	private CheckSmsValidateCodeParams checkSmsValidate;
	private TextView tvValidate;
	Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		findViewById();
	}

	private int time = 60;
	/**
	 * Countdown tick posted on mHandler once a second. Starting from 60, each run decrements and
	 * shows the rest (59s, 58s … 1s). The run that finds 1 restores 60, re-enables the area and
	 * stops posting.
	 */
	private Runnable task = new Runnable() {

		@Override
		public void run() {
			if (time != 1) {
				isSend = false;
				time--;
				changeVlidate(false, time + "s");
				mHandler.postDelayed(this, 1000);
			} else {
				time = 60;
				isSend = true;
				changeVlidate(true, "获取验证码");
				mHandler.removeCallbacks(this);
			}
		}
	};

	/**
	 * Switches the code area between enabled, with the edit border and red text, and disabled,
	 * with the default border and other text colour, and shows the given label.
	 */
	private void changeVlidate(boolean clickable, String showContent) {
		rlVlidate.setEnabled(clickable);
		tvValidate.setText(showContent);
		if (clickable) {
			rlVlidate
					.setBackgroundResource(R.drawable.edittext_border);
			tvValidate.setTextColor(getResources().getColor(
					R.color.titleRed));
		} else {
			rlVlidate
					.setBackgroundResource(R.drawable.default_border);
			tvValidate
					.setTextColor(getResources().getColor(R.color.jiaodiBack));
		}
	}

	@Override
	public void initEvent() {
		btnNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				validateCode = etVlidate.getText().toString().trim();
				phone = etPhone.getText().toString().trim();

				// Checks stop at the first failure, in this order: empty number, malformed number,
				// no code requested yet, empty code.
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.showToast("请输入手机号码");
					return;
				}
				if (!MobileCheck.isMobileNO(phone)) {
					ToastUtils.showToast("请输入正确的手机号码");
					return;
				}
				// sms_holder_sn is only set after a successful send, so this blocks submitting
				// before a code was obtained.
				if (TextUtils.isEmpty(sms_holder_sn)) {
					ToastUtils.showToast("请获取验证码");
					return;
				}
				if (TextUtils.isEmpty(validateCode)) {
					ToastUtils.showToast("请输入正确的短信验证码");
					return;
				}
				checkSmsValidate = new CheckSmsValidateCodeParams(
						"hgeBasicComponent.checkSmsValidateCode");
				CheckSmsValidateCodeParams.ReqBody req = checkSmsValidate.new ReqBody();
				req.setMobile(phone);
				req.setSms_holder_sn(sms_holder_sn);
				req.setValidate_code(validateCode);
				byte[] sendMsgAES = checkSmsValidate.getSendMsgAES(req);
				// LoadDataTask sends the byte payload on the normal pool, so the click handler
				// returns at once.
				ThreadPoolFact.getNormalPool().execute(
						new LoadDataTask(sendMsgAES, new OnSuccess() {

							@Override
							public void getData(String responseMsg) {
								// Runs on a worker thread; this local shadows the field of the
								// same name. Result code "0" is treated as acceptance and opens
								// the reset screen with the three values; any other code shows the
								// server's message through mHandler.
								final CheckSmsValidateCodeParams checkSmsValidate = gson.fromJson(responseMsg,
										CheckSmsValidateCodeParams.class);

								if ("0".equals(checkSmsValidate.getBody().result_code)) {
									Bundle bundle = new Bundle();
									bundle.putString("validateCode",
											validateCode);
									bundle.putString("sms_holder_sn",
											sms_holder_sn);
									bundle.putString("mobile", phone);
									openActivity(FindPwResetPwActivity.class,
											bundle);
								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(
													getApplicationContext(),
													checkSmsValidate.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						}, new OnError() {

							@Override
							public void onError(Exception e) {
								// A failed request only shows a toast, posted to the main thread.
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(getApplicationContext(),
												"网络访问异常",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}));
			}
		});
		rlVlidate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored while the countdown runs; during a pending send, changeVlidate
				// has also disabled the area.
				if (isSend) {
					phone = etPhone.getText().toString().trim();
					if (TextUtils.isEmpty(phone)) {
						Toast.makeText(getApplicationContext(), "请输入手机号码",
								Toast.LENGTH_SHORT).show();
						return;
					}
					if (!MobileCheck.isMobileNO(phone)) {
						Toast.makeText(getApplicationContext(), "请正确输入手机号",
								Toast.LENGTH_SHORT).show();
						return;
					}
					forgotPwdSmsCode = new ForgotPwdSmsValidateCodeParams(
							"hgeBasicComponent.sendForgotPwdSmsValidateCode");
					ForgotPwdSmsValidateCodeParams.ReqBody req = forgotPwdSmsCode.new ReqBody();
					req.setMobile(phone);
					byte[] sendMsgAES = forgotPwdSmsCode.getSendMsgAES(req);
					// Disabling before the request keeps repeated taps from sending again while
					// the reply is pending.
					changeVlidate(false, "已发送请稍等");
					ThreadPoolFact.getNormalPool().execute(
							new LoadDataTask(sendMsgAES, new OnSuccess() {

								@Override
								public void getData(String responseMsg) {
									// The reply replaces the forgotPwdSmsCode field, and the
									// posted runnable reads it on the main thread.
									forgotPwdSmsCode = gson.fromJson(
											responseMsg,
											ForgotPwdSmsValidateCodeParams.class);
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											String result_code = forgotPwdSmsCode
													.getBody().result_code;
											// On "0", the serial is kept for Next and the
											// countdown starts one second later. Every other code,
											// including the two checked separately, shows the
											// server's message and re-enables the area.
											if (result_code.equals("0")) {
												sms_holder_sn = forgotPwdSmsCode
														.getBody().getData().sms_holder_sn;
												mHandler.postDelayed(task, 1000);
											} else if (result_code
													.equals("3004")) {
												Toast.makeText(
														getApplicationContext(),
														forgotPwdSmsCode
																.getBody().result_msg,
														Toast.LENGTH_SHORT)
														.show();
												changeVlidate(true, "获取验证码");
											} else if (result_code
													.equals("3003")) {
												Toast.makeText(
														getApplicationContext(),
														forgotPwdSmsCode
																.getBody().result_msg,
														Toast.LENGTH_SHORT)
														.show();
												changeVlidate(true, "获取验证码");
											} else {
												Toast.makeText(
														getApplicationContext(),
														forgotPwdSmsCode
																.getBody().result_msg,
														Toast.LENGTH_SHORT)
														.show();
												changeVlidate(true, "获取验证码");
											}
										}
									});
								}

							}, new OnError() {

								@Override
								public void onError(Exception e) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(getApplicationContext(),
													"网络访问异常",
													Toast.LENGTH_SHORT).show();
											// Re-enabled so the user can ask again after a failed
											// send.
											changeVlidate(true, "获取验证码");
										}
									});
								}
							}));
				}
			}
		});
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_findpw);
		getBackTitle("找回密码");
		etPhone = (EditText) findViewById(R.id.findpw_et_phone);
		etVlidate = (EditText) findViewById(R.id.findpw_et_vlidate);
		rlVlidate = (RelativeLayout) findViewById(R.id.findpw_get_vlidate);
		tvValidate = (TextView) findViewById(R.id.tv_get_validate);
		btnNext = (Button) findViewById(R.id.findpw_next_btn);
	}

	/**
	 * Main-thread handler used to post UI updates from worker callbacks and to schedule the
	 * countdown.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler() {
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so it no longer runs after the activity is destroyed.
		mHandler.removeCallbacks(task);
		super.onDestroy();
	}
}
