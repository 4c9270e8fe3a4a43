/*
 * Password step after a phone number and SMS code were checked: the user types a new password
 * twice, and it is validated before it is used. The boolean "isForgetPassword" in the "hgy"
 * preferences chooses the mode. In reset mode the password goes with the phone and code values to
 * the forgotpwd API, and success leads to LoginActivity. In registration mode the same values are
 * forwarded to RegisterNameActivity. The activity is both the click listener and the request
 * handler, so button clicks and API callbacks both come back to it.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.ui.base.ModpwdParams;
import com.meldelix.utils.ToastUtils;
import com.meldelix.view.ClearEditText;

import java.util.HashMap;

/**
 * 显示忘记密码和重置密码页面
 *
 */
public class SettingPasswordActivity extends HgyBaseActivity implements View.OnClickListener, RequestHandler<ApiRequest, ApiResponse> {

    private ClearEditText mEditNewPassword;// 密码
    private ClearEditText mEditSurePassword;// 确认密码
    private Button mButtonNext;


    private Context mContext;
    private Bundle mBundle;
    private TextView mTextPhone;
    private LinearLayout mLinearOldPassword;

    private String password;
    private String phone;
    /**
     * Taken unchanged from the extras: resultVerification is sent as sms_holder_sn and
     * inputVerification as validate_code, or both are forwarded as extras in registration mode.
     */
    private String resultVerification;
    private String inputVerification;

    private Handler mHandler = new Handler();
    private ModpwdParams modpwd;

    private SharedPreferences sharedPreferences;//用来存储是不是忘记密码
    /**
     * Read once in initData with a default of false, so a missing preference means registration
     * mode.
     */
    private Boolean isForgetPassword;

    BaseApiRequest resetPasswordRequest;
    private User u;
    private ClearEditText mEditOldPassword;

    public static final String TAG = "SettingPasswordActivity";

    @Override
    protected void setUpContentView() {
        mContext = this;
        setContentView(R.layout.activity_regist_password, R.string.set_password, 0);
    }

    @Override
    protected void initUI() {


        mTextPhone = (TextView) findViewById(R.id.phone);
        mEditNewPassword = (ClearEditText) findViewById(R.id.password);
        mEditSurePassword = (ClearEditText) findViewById(R.id.sure_password);
        mButtonNext = (Button) findViewById(R.id.setting_next);

        // Opened here so that initData can read the mode flag from it.
        sharedPreferences = getSharedPreferences("hgy", MODE_PRIVATE);
    }

    @Override
    protected void initData() {
        mButtonNext.setVisibility(View.VISIBLE);

        // The extras bundle must be non-null; missing keys give null strings that are shown and
        // sent as they are.
        mBundle = getIntent().getExtras();
        phone = mBundle.getString("phone");
        resultVerification = mBundle.getString("resultVerification");
        inputVerification = mBundle.getString("inputVerification");

        mTextPhone.setText(phone);

        // The mode chosen here sets the title and button text and later decides which branch
        // CheckPasswordAndNext takes.
        isForgetPassword = sharedPreferences.getBoolean("isForgetPassword", false);
        Log.e("isForgetPassword", "" + isForgetPassword);
        if (isForgetPassword) {
            setUpTitle("重置密码");
            mButtonNext.setText("确定");
        } else {
            setUpTitle("设置密码");
            mButtonNext.setText("下一步");
        }
    }

    @Override
    protected void initEvent() {
        mButtonNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_next://下一步

                CheckPasswordAndNext();

                break;

            default:
                break;
        }
    }

    /**
     * 校验密码
     */
    private void CheckPasswordAndNext() {
        // Both inputs are trimmed, so surrounding spaces neither count toward the length nor break
        // the match test.
        String password = mEditNewPassword.getText().toString().trim();
        String surePassword = mEditSurePassword.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请设置密码");
            return;
        }
        // The checks run in order and stop at the first failure: "abc" is rejected as too short, a
        // 21-character entry is rejected by the 4–20 range check, and "abcd" passes on to the
        // confirmation checks.
        if (password.length() < 4) {
            ToastUtils.showToast("您设置的密码太简单了");
            return;
        }
        if (password.length() > 20) {
            ToastUtils.showToast("请输入4-20位密码");
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            ToastUtils.showToast("请再次输入密码");
            return;
        }
        if (!password.equals(surePassword)) {
            ToastUtils.showToast("两次密码输入不一致");
            return;
        }

        // Stored in the field because both ChangePassword and GoRegisterNameActivity read
        // this.password rather than the local value.
        this.password = password;
        if (isForgetPassword) {
            ChangePassword();
        } else {
            GoRegisterNameActivity();
        }
    }

    /**
     * 忘记密码，进行修改密码
     */
    private void ChangePassword() {
        HashMap<String, Object> map;
        resetPasswordRequest = new BaseApiRequest("hgeBasicComponent.forgotpwd", 1);
        map = new HashMap<>();
        map.put("mobile", phone);
        map.put("sms_holder_sn", resultVerification);
        map.put("validate_code", inputVerification);
        map.put("new_password", password);

        resetPasswordRequest.setBodysparams(map);
        // The reply arrives at onRequestFinish or onRequestFailed of this activity, passed as the
        // handler.
        getApiService().exec(resetPasswordRequest, this);
    }

    private void GoRegisterNameActivity() {
        Intent intent = new Intent(mContext, RegisterNameActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("resultVerification", resultVerification);
        intent.putExtra("inputVerification", inputVerification);
        intent.putExtra("password", password);
        // This screen is not finished, so going back from the next screen returns here.
        startActivity(intent);
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int percent, int total) {

    }


    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject data) {

        // The reset is the only request this activity sends, so any finished request is shown as a
        // successful reset; the returned data is not read.
        Toast.makeText(mContext, "密码重置成功，请重新登录。", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errorCode) {
        try {
            // errorCode must parse as an integer; any exception thrown here, including
            // NumberFormatException from a non-numeric code, is shown to the user as a toast with
            // its message.
            SWUtils.RestException(Integer.valueOf(errorCode));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
