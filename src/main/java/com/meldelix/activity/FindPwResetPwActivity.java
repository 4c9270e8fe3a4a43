/*
 * Second step of password recovery: the user types a new password twice, and it is sent together
 * with the mobile number, SMS code and holder serial passed from the previous screen. initData
 * reads those three intent extras. The OK button checks the input, runs the request on the shared
 * pool and handles the reply on the main thread through mHandler. On success the login screen
 * opens and this one finishes.
 */
package com.meldelix.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.domain.ui.base.ForgotpwdParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2.OnError;
import com.meldelix.http.MyStringRequest2.OnSuccess;
import com.meldelix.main.ThreadPoolFact;

public class FindPwResetPwActivity extends BaseActivity {

	private EditText setpw_et_pw;
	private EditText setpw_et_pw2;
	private Button okBtn;

	private String new_pw;
	private String new_pw2;

	private String mobile;
	private String validateCode;
	private String sms_holder_sn;

	private ForgotpwdParams forgotpw;

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_findpw_resetpw);
		getBackTitle("重置密码");
		setpw_et_pw = (EditText) findViewById(R.id.setpw_et_pw);
		setpw_et_pw2 = (EditText) findViewById(R.id.setpw_et_pw2);
		okBtn = (Button) findViewById(R.id.ok_btn);
	}

	@Override
	protected void initView() {
		findViewById();

	}

	@Override
	public void initEvent() {
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new params object is built on each tap, before the input checks run.
				forgotpw = new ForgotpwdParams(
						"hgeBasicComponent.forgotpwd");
				new_pw = setpw_et_pw.getText().toString().trim();
				new_pw2 = setpw_et_pw2.getText().toString().trim();
				// Checks stop at the first failure: empty first field, empty second field, then a
				// mismatch. Both values are trimmed first, so "abc " and "abc" count as equal.
				if (TextUtils.isEmpty(new_pw)) {
					Toast.makeText(getApplicationContext(), "请重新设置密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(new_pw2)) {
					Toast.makeText(getApplicationContext(), "请再次输入密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!new_pw.equals(new_pw2)) {
					Toast.makeText(getApplicationContext(), "两次密码输入不一致",
							Toast.LENGTH_SHORT).show();
					return;
				}
				ForgotpwdParams.ReqBody req = forgotpw.new ReqBody();
				// These come from the extras read in initData and are null if the screen was
				// opened without them.
				req.setMobile(mobile);
				req.setSms_holder_sn(sms_holder_sn);
				req.setValidate_code(validateCode);
				req.setNew_password(new_pw);
				byte[] sendMsgAES = forgotpw.getSendMsgAES(req);
				ThreadPoolFact.getNormalPool().execute(
						new LoadDataTask(sendMsgAES, new OnSuccess() {

							@Override
							public void getData(String responseMsg) {
								// Parsed on the worker thread; only the result code and message
								// are used, and they are read inside the posted runnable.
								Gson gson = new Gson();
								final ForgotpwdParams forgotpw = gson.fromJson(responseMsg,
										ForgotpwdParams.class);
								final String resultCode = forgotpw.getBody().result_code;
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// "0" is treated as success. Codes 3001 to 3005 each show
										// the server's message, and any other code shows a generic
										// failure text.
										if (resultCode.equals("0")) {
											Toast.makeText(
													getApplicationContext(),
													"密码重置成功，请重新登录。",
													Toast.LENGTH_SHORT).show();
											openActivity(LoginActivity.class);

											// Finishing removes this screen, so going back from
											// login does not return to the reset form.
											finish();
										} else if (resultCode.equals("3001")) {
											Toast.makeText(
													getApplicationContext(),
													forgotpw.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										} else if (resultCode.equals("3002")) {
											Toast.makeText(
													getApplicationContext(),
													forgotpw.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										} else if (resultCode.equals("3003")) {
											Toast.makeText(
													getApplicationContext(),
													forgotpw.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										} else if (resultCode.equals("3004")) {
											Toast.makeText(
													getApplicationContext(),
													forgotpw.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										} else if (resultCode.equals("3005")) {
											Toast.makeText(
													getApplicationContext(),
													forgotpw.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(
													getApplicationContext(),
													"重置密码失败",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}, new OnError() {

							@Override
							public void onError(Exception responseMsg) {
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
	}

	@Override
	public void initData() {
		// These keys must match the ones FindPwActivity puts into the bundle.
		validateCode = getIntent().getStringExtra("validateCode");
		mobile = getIntent().getStringExtra("mobile");
		sms_holder_sn = getIntent().getStringExtra("sms_holder_sn");
	}
}
