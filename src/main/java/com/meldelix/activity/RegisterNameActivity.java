/*
 * Final registration step: it collects the user's real name and submits it together with the
 * phone, SMS token, typed code and password passed in the intent extras. The request body is built
 * on a RegisterMasterParams template, turned into bytes and run as a LoadDataTask on a shared
 * thread pool. Its success and error callbacks post to mHandler. They show the server's message,
 * or on result code 0 a success toast followed by a delayed jump to LoginActivity.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.domain.ui.base.RegisterMasterParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.view.ClearEditText;

/**
 * 填写姓名界面
 */
public class RegisterNameActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "RegisterNameActivity";
    private final int JMPU_MIAN = 120;
    private Bundle mBundle;
    private String phone;
    private String resultVerification;
    private String inputVerification;
    private String name;
    private String password;
    private Context mContext;
    private TextView mViewBack;
    private TextView mViewTitle;
    private ClearEditText mClearEditName;
    private Button mButtonRegisterNext;
    /**
     * This handler is bound to the thread that creates the activity; the network callbacks post
     * through it, so toasts and navigation run there rather than wherever LoadDataTask invokes
     * them.
     */
    protected Handler mHandler = new Handler() {
    };
    Gson gson = new Gson();
    /**
     * Template whose inner ReqBody is filled on each attempt; when a reply arrives, this field is
     * replaced by the parsed response.
     */
    private RegisterMasterParams registerMasterBean = new RegisterMasterParams("hgeMasterComponent.registerMaster");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏，必须在setContentView之前调用，否则无效
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // initView must come before initData, because initData writes to mViewTitle, which is
        // looked up here.
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        setContentView(R.layout.activity_register_name);
        mViewBack = (TextView) findViewById(R.id.actionbar_back);
        mViewTitle = (TextView) findViewById(R.id.actionbar_title);
        mClearEditName = (ClearEditText) findViewById(R.id.real_name);
        mButtonRegisterNext = (Button) findViewById(R.id.register_name_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.register_name_next:
                CheckNameAndNext();
                break;
        }
    }

    private void CheckNameAndNext() {
        name = mClearEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        //发起注册请求
        RegisterManger();
    }

    /**
     * 进行注册的网络请求
     */
    private void RegisterManger() {
        // ReqBody is an inner class, so it has to be created through this RegisterMasterParams
        // instance.
        RegisterMasterParams.ReqBody reqBody = registerMasterBean.new ReqBody();
        reqBody.setMobile(phone);
        reqBody.setName(name);
        reqBody.setValidate_code(inputVerification);
        reqBody.setSms_holder_sn(resultVerification);
        reqBody.setPassword(password);
        // getSendMsgAES turns the filled body into bytes, and those bytes, not the fields, are
        // what LoadDataTask receives.
        byte[] context = registerMasterBean.getSendMsgAES(reqBody);

        // This returns at once; the outcome arrives only through the OnSuccess or OnError
        // callbacks.
        ThreadPoolFact.getNormalPool().execute(getRegiterTask(context));

    }

    @NonNull
    private LoadDataTask getRegiterTask(byte[] context) {
        return new LoadDataTask(context, getRegisterOnSuccess(), getRegisterError());
    }

    @NonNull
    private MyStringRequest2.OnError getRegisterError() {
        return new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every exception from the task shows the same generic network-error
                        // toast, and the exception itself is not shown.
                        Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
    }

    @NonNull
    private MyStringRequest2.OnSuccess getRegisterOnSuccess() {
        return new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String newsData) {
                //Gson 解析
                registerMasterBean = gson.fromJson(newsData, RegisterMasterParams.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result_code of "0" means success; any other code shows the server's
                        // result_msg instead.
                        if (registerMasterBean.getBody().result_code.equals("0")) {
                            Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                            // The 1500 ms delay lets the success toast be seen before
                            // LoginActivity opens; this screen is not finished.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent it = new Intent(mContext, LoginActivity.class);
                                    startActivity(it);
                                }
                            }, 1500L);
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), registerMasterBean.getBody().result_msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
            }
        };
    }

    private void initData() {
        mViewTitle.setText("新用户注册");
        mBundle = this.getIntent().getExtras();
        // The previous screen supplies the phone, the sms_holder_sn token, the code the user typed
        // and the chosen password; getExtras must not return null here.
        phone = mBundle.getString("phone");
        resultVerification = mBundle.getString("resultVerification");
        inputVerification = mBundle.getString("inputVerification");
        password = mBundle.getString("password");
    }

    public void initEvent() {
        mViewBack.setOnClickListener(this);
        mButtonRegisterNext.setOnClickListener(this);
    }
}
