/*
 * Lets the user enter a phone number and asks the server to text a verification code. The code is
 * for either new registration or a forgotten password, chosen by a boolean stored in the app's
 * preferences. The base activity's setup hooks wire the views, pick the title from that flag and
 * watch the number field. A click on the next button checks the number and sends one of two API
 * requests, with this activity as the handler. A reply carrying an sms_holder_sn token opens
 * VerificationActivity with the phone and token, and SWUtils turns failures into toast messages.
 */
package com.meldelix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.utils.MobileCheck;
import com.meldelix.view.ClearEditText;

import java.util.HashMap;

/**
 * 新用户注册
 */
public class RegisterActivity extends HgyBaseActivity implements View.OnClickListener,RequestHandler<ApiRequest, ApiResponse> {
    public static final String TAG = "RegisterActivity";
    private Context mContext;
    private ClearEditText mClearEditPhone;
    private TextView mTextProtocolDeclare;
    private Button mButtonRegisterNext;
    private SharedPreferences sharedPreferences;
    private ProgressDialog progressDialog;
    private String phone;
    private String resultVerification;
    /**
     * Both requests are kept as fields so onRequestFailed can tell by reference which one failed;
     * either stays null until its own path first runs.
     */
    BaseApiRequest forgetPasswordRequest,getValidateCodeRequest;
    /**
     * Boxed flag filled by initData; it picks the title, the request type and the error mapping,
     * and it is unboxed in CheckAndNext, so initData must have run before any click.
     */
    private Boolean isForgetPassword;
    private ProgressDialog pd;
    protected Handler mHandler = new Handler() {
    };

    Gson gson = new Gson();
    private boolean isSend = true;

    @Override
    protected void setUpContentView() {
        mContext = this;
        setContentView(R.layout.activity_register, R.string.register_title, 0);
    }

    @Override
    protected void initUI() {
        mClearEditPhone = (ClearEditText) findViewById(R.id.phone);
        mButtonRegisterNext = (Button) findViewById(R.id.register_next);
        mTextProtocolDeclare = (TextView) findViewById(R.id.agree_protocol);
        // initData reads this preferences object, so initUI has to run before initData.
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
    }

    @Override
    protected void initData() {
        // A missing key yields false, so the screen defaults to registration.
        isForgetPassword = sharedPreferences.getBoolean("isForgetPassword",false);
        if (isForgetPassword){
            setUpTitle("忘记密码");
        }else{
            setUpTitle("新用户注册");
        }
        mTextProtocolDeclare.setText(Html.fromHtml(
                "<font color=\"#a1a1a1\">" + "点击按钮“下一步”即表示您同意" + "</font>" +
                "<font color=\"#ae2c2b\">" + "《服务协议》" + "</font>"        ));
    }

    @Override
    protected void initEvent() {
        //点击下一步按钮
        mButtonRegisterNext.setOnClickListener(this);
        //手机号输入框发生改变 改变按钮颜色
        mClearEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only changes the button background as a cue; the button stays clickable,
                // and CheckAndNext repeats the same MobileCheck test before sending anything.
                if (MobileCheck.isMobileNO(s.toString())) {
                    mButtonRegisterNext.setBackgroundResource(R.drawable.selector_btn);
                } else {
                    mButtonRegisterNext.setBackgroundResource(R.drawable.box_fill_red_tranlate);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_next:
                //如果通过 获取验证码
                CheckAndNext();
                break;
        }
    }

    /**
     * 检测手机号
     */
    private void CheckAndNext() {
        // The text is trimmed first, so input of only spaces counts as empty and gets the first
        // toast rather than the format toast.
        phone = mClearEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), "请输入手机号码（即为登录账号）", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!MobileCheck.isMobileNO(phone)) {
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isForgetPassword){
            RequestForgetPasswordVerification();
        }else{
            RequestRegisterVerification();
        }

    }

    /**
     * 获取忘记密码验证码
     */
    private void RequestForgetPasswordVerification() {
        // The dialog can be cancelled, but cancelling only hides it; the button stays disabled
        // until onRequestFinish or onRequestFailed re-enables it.
        progressDialog = ProgressDialog.show(this, "", "");
        progressDialog.setCancelable(true);
        progressDialog.show();
        mButtonRegisterNext.setEnabled(false);
        // The request body holds only the trimmed mobile number; the same shape is used for the
        // registration code request below.
        forgetPasswordRequest = new BaseApiRequest("hgeBasicComponent.sendForgotPwdSmsValidateCode",1);
        HashMap<String,Object> forgetMap = new HashMap<>();
        forgetMap.put("mobile", phone);
        forgetPasswordRequest.setBodysparams(forgetMap);
        getApiService().exec(forgetPasswordRequest,this);
    }

    /**
     *获取注册验证码
     */
    private void RequestRegisterVerification(){
        progressDialog = ProgressDialog.show(this, "", "");
        progressDialog.setCancelable(true);
        progressDialog.show();
        mButtonRegisterNext.setEnabled(false);
        getValidateCodeRequest = new BaseApiRequest("hgeBasicComponent.sendRegisterSmsValidateCode",1);
        HashMap<String,Object> registerMap = new HashMap<>();
        registerMap.put("mobile", phone);
        getValidateCodeRequest.setBodysparams(registerMap);
        getApiService().exec(getValidateCodeRequest,this);
    }
    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject jsonObject) {
        // Button and dialog are restored before any checks, so the early returns below still leave
        // the screen usable again.
        mButtonRegisterNext.setEnabled(true);
        progressDialog.dismiss();
        if (jsonObject==null){
            return;
        }
        Log.e("YUYUYUYUYU",jsonObject.toString());
        // The server's token comes back as sms_holder_sn; if it is absent or empty, the user stays
        // on this screen with no message.
        JsonPrimitive sms_holder_sn = jsonObject.getAsJsonPrimitive("sms_holder_sn");
        if (sms_holder_sn==null){
            return;
        }
        resultVerification = sms_holder_sn.getAsString();

        if (!TextUtils.isEmpty(resultVerification)){
                    // VerificationActivity gets the phone and the token as extras named phone and
                    // resultVerification.
                    Intent it = new Intent(mContext,VerificationActivity.class);
                    it.putExtra("phone",phone);
                    it.putExtra("resultVerification",resultVerification);
                    startActivity(it);
                }
    }

    @Override
    public void onRequestProgress(ApiRequest request, int total, int progress) {

    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String err_code) {
        progressDialog.dismiss();
        mButtonRegisterNext.setEnabled(true);
        // This is a reference comparison against the latest forgot-password request; every other
        // request, including the register one, goes to the register error mapping.
        if (request == forgetPasswordRequest){
            try {
                // The mapper reports an error by throwing. Its message is shown as a toast, and so
                // is the NumberFormatException raised when err_code is null or not numeric.
                SWUtils.ForgetException(Integer.valueOf(err_code));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }else{
            try {
                SWUtils.RegistException(Integer.valueOf(err_code));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }
}
