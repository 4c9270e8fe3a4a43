/*
 * Runs the SMS code screen: initData takes the phone and the SMS serial (resultVerification) from
 * the launching intent, shows the phone and starts a 60-second countdown that keeps the resend
 * button disabled. Each edit to the input is mirrored into the PassWordPoint view, and reaching
 * exactly six characters sends a check request. The resend button restarts the countdown and sends
 * either the forgot-password or the register SMS request, chosen by a flag in the "hgy"
 * preferences. Replies come back through the RequestHandler callbacks, which tell requests apart
 * by comparing references against the three request fields.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.view.PassWordPoint;

import java.util.HashMap;
import java.util.Map;

public class VerificationActivity extends HgyBaseActivity implements View.OnClickListener,RequestHandler<ApiRequest, ApiResponse>{

    public static final String TAG = "VerificationActivity";
    private Context mContext ;
    private TextView mTextPhone ;
    private TextView mTextTime ;
    private Button mButtonVerification ;
    private EditText editText ;
    private String phone ;
    private String inputVerification ;
    private String resultVerification ;
    /**
     * Read once in initData from the "hgy" preferences (default false); true makes resend use the
     * forgot-password request, false the register request.
     */
    private Boolean isForgetPassword;

    private SharedPreferences sharedPreferences ;
    private PassWordPoint passWordPoint ;
    private Bundle mBundle ;
    private CountDownTimer mCountDownTimer ;
    //三个网络请求
    BaseApiRequest checkedCodeRequest ;
    BaseApiRequest forgetPasswordRequest ;
    BaseApiRequest getValidateCodeRequest ;

    @Override
    protected void setUpContentView() {
        mContext = this ;
        setContentView(R.layout.activity_verification, R.string.confirmation_title, 0);
    }

    @Override
    protected void initUI() {
        mTextPhone = (TextView)findViewById(R.id.verification_phone);
        mTextTime = (TextView)findViewById(R.id.restart_verification);
        mButtonVerification = (Button)findViewById(R.id.verification);
        editText = (EditText)findViewById(R.id.input_verification);
        passWordPoint = (PassWordPoint)findViewById(R.id.passwordpoint);
        // initData reads this, so it must be assigned before initData runs.
        sharedPreferences = getSharedPreferences("hgy", MODE_PRIVATE);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        // The launching intent must carry extras, or getString is called on null; "phone" and
        // "resultVerification" are both expected there.
        phone = mBundle.getString("phone");
        resultVerification = mBundle.getString("resultVerification");
        mTextPhone.setText(phone);
        isForgetPassword = sharedPreferences.getBoolean("isForgetPassword", false);
        // Only starts the countdown; no SMS request is sent on entry, so the serial from the
        // intent stays in use until a resend replaces it.
        getSMSVCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification:
                SetTimeAndRequest();
                break;
        }
    }

    /*检查验证码是否正确*/
    private void checkValidateCode() {
        inputVerification = editText.getText().toString().trim();
        checkedCodeRequest = new BaseApiRequest("hgeBasicComponent.checkSmsValidateCode", 1);
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        data.put("validate_code", inputVerification);
        // The serial ties the typed code to the most recent send; it is replaced whenever a send
        // reply carries a new sms_holder_sn.
        data.put("sms_holder_sn", resultVerification);
        checkedCodeRequest.setBodysparams(data);
        getApiService().exec(checkedCodeRequest, this);
    }

    /*实现输入框监听事件
    * 1.将密码框和输入框绑定,每输入一个字符就自动填充密码框
    * 2.当输入满六位后进行验证
    *
    * */
    @Override
    protected void initEvent() {
        mButtonVerification.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputContent = s.toString();
                passWordPoint.setContent(inputContent);
                // Fires on exactly six characters, so each time the text returns to six characters
                // (for example after deleting one digit and typing another) a new check request is
                // sent.
                if (!TextUtils.isEmpty(inputContent) && inputContent.length() == 6) {
                    checkValidateCode();
                }
            }
        });
    }

    private void SetTimeAndRequest() {
        // The button is only re-enabled in the previous timer's onFinish, so the timer being
        // replaced here has already run out.
        getSMSVCode(); // 更新当前验证状态
        if(isForgetPassword) {
            RequestForgetPasswordVerification();
        } else {
            RequestRegisterVerification();
        }
    }

    /*
    * 1.随时更新当前的倒计时状态
    * 2.更新倒计时过程中，按钮均处于不可点击状态
    * */
    private void getSMSVCode() {
        // 60000 ms in 1000 ms steps; the label shows whole seconds left, for example 59400 ms left
        // gives 59400 / 1000 = 59. onFinish re-enables the button and hides the label.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                mButtonVerification.setEnabled(false);
                mTextTime.setVisibility(View.VISIBLE);
                mTextTime.setText("重新获取验证码(" + millisUntilFinished / 1000 + ")");
            }
            public void onFinish() {
                mButtonVerification.setEnabled(true);
                mTextTime.setVisibility(View.INVISIBLE);
            }
        }.start();
    }
    private void RequestForgetPasswordVerification() {
        forgetPasswordRequest = new BaseApiRequest("hgeBasicComponent.sendForgotPwdSmsValidateCode", 1);
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        forgetPasswordRequest.setBodysparams(data);
        getApiService().exec(forgetPasswordRequest, this);
    }

    private void RequestRegisterVerification() {
        getValidateCodeRequest = new BaseApiRequest("hgeBasicComponent.sendRegisterSmsValidateCode", 1);
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", phone);
        getValidateCodeRequest.setBodysparams(data);
        getApiService().exec(getValidateCodeRequest, this);
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    /*
    * 在onRequestFinish这里做一个判断拿到不同的请求的返回数据，
    * 拿到数据之后对数据进行设置或者跳转*/
    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject result) {
        // A null result is ignored with no message shown to the user.
        if(result == null) {
            return ;
        }
        // Any non-null result for the check request counts as success; the typed code and serial
        // are passed on to the password screen.
        if(request == checkedCodeRequest ) {
            Intent intent = new Intent(mContext, SettingPasswordActivity.class);
            intent.putExtra("phone", phone);
            intent.putExtra("resultVerification", resultVerification);
            intent.putExtra("inputVerification", inputVerification);
            startActivity(intent);
        } else if(request == getValidateCodeRequest || request == forgetPasswordRequest) {
            // If the key is missing, the earlier serial is kept.
            JsonPrimitive sms_holder_sn = result.getAsJsonPrimitive("sms_holder_sn");
            if(sms_holder_sn == null){
                return;
            }
            resultVerification = sms_holder_sn.getAsString();
            Log.e("sms_holder_sn",resultVerification);
        }
    }

    //在这里处理一下所有的请求的错误码
    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errorCode) {
       // Integer.valueOf throws NumberFormatException on a non-numeric or null code; that is
       // caught here as well, so its message is what gets toasted.
       if(request == checkedCodeRequest) {
            try {
                SWUtils.CodeCompleteException(Integer.valueOf(errorCode));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if(request == getValidateCodeRequest){
            try {
                SWUtils.RegistException(Integer.valueOf(errorCode));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
           // Reached for forgetPasswordRequest and for any request not matched above.
           try {
               SWUtils.ForgetException(Integer.valueOf(errorCode));
           } catch (Exception e) {
               e.printStackTrace();
               Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
           }
       }
    }

    @Override
    public void onRequestProgress(ApiRequest request, int progress, int max) {

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer touch this activity's views after it is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

}
