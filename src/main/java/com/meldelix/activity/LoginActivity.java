/*
 * Provides a login screen that prefills the name and password fields from the "hgy" preferences.
 * The login button validates the trimmed input and sends a "hgeBasicComponent.login" request
 * through getApiService().exec, with this activity as the handler. When onRequestFinish gets a
 * non-null body, it builds a User from it, adds the header's session id, stores the user in
 * preferences, BaseApplication and UserDao, saves the credentials and opens Main2Activity. The
 * forget-password and register links both open RegisterActivity, after writing an
 * "isForgetPassword" flag that tells them apart.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hgy.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.base.BaseApplication;
import com.meldelix.dao.UserDao;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.LoginUserParams;
import com.meldelix.domain.responsedata.User;
import com.meldelix.main.Main2Activity;
import com.meldelix.utils.SpTools;
import com.meldelix.utilstv.PreferenceUtils;
import com.meldelix.view.ClearEditText;
import com.meldelix.widget.loading.ACProgressFlower;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends HgyBaseActivity implements View.OnClickListener,RequestHandler<ApiRequest,ApiResponse>
{
    public final static String TAG = "LoginActivity";
    private TextView mTextForgetPassword;// 忘记密码
    private TextView mTextRegister;// 注册

    /**
     * Set by Login() from the trimmed edit boxes and read back by onRequestFinish, so the values
     * saved are the ones that were sent, even if the fields were edited while the request ran.
     */
    private String username; //用户名
    private String password; //密码
    private ClearEditText mClearEditName; // 输入用户名的输入框
    private ClearEditText mClearEditPassword;// 输入密码的输入框
    private Button btnLogin; //登陆
    private Context mContext; //上下文
    private UserDao uDao; //数据库操作
    private Gson gson = new Gson();
    private ACProgressFlower dialog;
    private SharedPreferences sharedPreferences;
    /**
     * Replaced by a new request on every Login() call.
     */
    BaseApiRequest batchPassApprovalRequest;
    LoginUserParams loginUser;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_enter, -1, 2);

        // initUI builds UserDao with mContext, so it relies on this being assigned first.
        mContext = this;
    }

    @Override
    protected void initUI() {
        // Built once here. Login and onRequestStart show it; dismissDialog hides it from error,
        // onRequestFinish, onRequestFailed and onDestroy, and showAlertDialog cancels it.
        dialog = new ACProgressFlower.Builder(this)
                .text("正在登录中...")
                .build();
        dialog.setCanceledOnTouchOutside(true);
        mClearEditName = (ClearEditText) findViewById(R.id.login_username);
        mClearEditPassword = (ClearEditText) findViewById(R.id.login_password);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        mTextForgetPassword = (TextView) findViewById(R.id.login_forget_password);
        mTextRegister = (TextView) findViewById(R.id.register);
        uDao = new UserDao(mContext);
        // The same "hgy" file is read by initData, gets the "isForgetPassword" flag in onClick and
        // receives username, password and login_time in onRequestFinish.
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);

    }

    @Override
    protected void initData() {
        // 读取保存的值
        mClearEditName.setText(sharedPreferences.getString("username", ""));
        // Moves the cursor to the end of the restored name instead of leaving it at the start.
        mClearEditName.setSelection(mClearEditName.getText().length());
        mClearEditPassword.setText(sharedPreferences.getString("password", ""));

        // One-shot flag: when some other screen has set "clearPsw", the restored password is
        // blanked once and the flag is reset. The next launch restores the saved password again.
        if (SpTools.getBoolean(this, "clearPsw", false)) {
            mClearEditPassword.setText("");
            SpTools.putBoolean(this, "clearPsw", false);
        }
    }

    @Override
    protected void initEvent() {
        btnLogin.setOnClickListener(this);
        mTextForgetPassword.setOnClickListener(this);
        mTextRegister.setOnClickListener(this);
    }

    /**
     * A null message falls back to a fixed network-error text.
     */
    public void error(String msg) {
        dismissDialog();
        if (msg != null) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
        }
    }

    /* 对用户名密码进行非空验证,然后发起登录请求 */
    private void Login() {

        // The progress dialog is shown before validation. On empty input, showAlertDialog cancels
        // it again, so it never stays up without a request.
        username = mClearEditName.getText().toString().trim();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        password = mClearEditPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            showAlertDialog("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showAlertDialog("请输入密码");
            return;
        }
        // The request carries the method name plus login_type "1", username and password in its
        // body parameters.
        batchPassApprovalRequest = new BaseApiRequest("hgeBasicComponent.login", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("login_type", "1");
        params.put("username", username);
        params.put("password", password);
        batchPassApprovalRequest.setBodysparams(params);
        // The reply comes back through onRequestStart, then onRequestFinish or onRequestFailed,
        // all on this activity.
        getApiService().exec(batchPassApprovalRequest, this);
    }

    /* 信息提示框 */
    public void showAlertDialog(final String msg) {
        // Posting a Runnable runs it directly and never reaches mHandler.handleMessage, so showing
        // an alert does not trigger the jump to Main2Activity.
        mHandler.post(new Runnable() {
            public void run() {
                if (dialog.isShowing())
                    dialog.cancel();
                AlertDialog.Builder dia = new AlertDialog.Builder(LoginActivity.this);
                dia.setMessage(msg);
                dia.show();
            }
        });
    }

    /**
     * Binds the same views as initUI but builds no progress dialog, so Login, showAlertDialog and
     * onRequestStart still need initUI's dialog.
     */
    public void initView()
    {
        setContentView(R.layout.activity_enter);

        mClearEditName = (ClearEditText) findViewById(R.id.login_username);
        mClearEditPassword = (ClearEditText) findViewById(R.id.login_password);
        btnLogin = (Button) findViewById(R.id.login_btn_login);
        mTextForgetPassword = (TextView) findViewById(R.id.login_forget_password);
        mTextRegister = (TextView) findViewById(R.id.register);
        uDao = new UserDao(mContext);
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {

        SharedPreferences.Editor editor = sharedPreferences.edit();

        switch (v.getId()) {
            case R.id.login_btn_login:
                Login();
                break;
            case R.id.login_forget_password:
                // apply() updates the in-memory preferences at once, so RegisterActivity can read
                // which mode it was opened in as soon as it starts.
                editor.putBoolean("isForgetPassword", true);
                editor.apply();
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            case R.id.register:
                editor.putBoolean("isForgetPassword", false);
                editor.apply();
                startActivity(new Intent(mContext, RegisterActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Reads body.data.name and body.data.realname and stores realname, or name when realname is
     * empty. If "realname" is missing, the JSONException comes after name was read, so name is
     * stored; if "body" is missing, the empty name "" is stored.
     */
    public  void setRealName(String response){
        String realName=null;
        String name="";
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            JSONObject data1 = json.getJSONObject("body");
            JSONObject data = data1.getJSONObject("data");
            name = data.getString("name");
            realName = data.getString("realname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(realName)){
            SpTools.putString(this, "realName", name);
        }else{
            SpTools.putString(this, "realName", realName);
        }
    }


    /**
     * Any Message sent here opens Main2Activity and finishes the login screen.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startActivity(new Intent(mContext, Main2Activity.class));
            finish();
        }
    };

    @Override
    public void onRequestStart(ApiRequest request) {
        // Shows the dialog again in case the request starts without Login() having shown it.
        dialog.show();
    }

    /**
     * Upload or download progress is not shown for the login request.
     */
    @Override
    public void onRequestProgress(ApiRequest request, int progress, int total) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing avoids leaking its window once the activity is
        // gone.
        dismissDialog();

    }

    /**
     * The null check covers a destroy that happens before initUI has built the dialog.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject body) {

        dismissDialog();
        String result = response.getJsonResult().toString();
        // The session id is read from the full response header, not from body; a null body
        // dismisses the dialog and does nothing else.
        JsonObject header = response.getJsonResult().getAsJsonObject("header");
        JsonElement session_id =  header.get("session_id");
        if(body != null) {
            // 解析用户信息
            User userInfo = gson.fromJson(body.toString(), User.class);
            //我已获取用户信息需要的东西
            userInfo.setSession_id(session_id.getAsString());
            // The session id was set just before, so the "profile" JSON already contains it.
            PreferenceUtils.setPrefString(this, "profile", gson.toJson(userInfo));
            BaseApplication.setUser(userInfo);
            userInfo.setSession_id(session_id.getAsString());

            //将用户信息存储到数据库
            uDao.addUser(userInfo);
            // 保存用户名和密码
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The credentials come from the fields captured in Login(), and login_time is stored
            // in epoch milliseconds.
            editor.putString("username", username);
            editor.putString("password", password);
            editor.putLong("login_time", System.currentTimeMillis());
            // commit() writes synchronously, so the values are stored before the next screen
            // starts and this one finishes.
            editor.commit();

            //登陆成功,进入主界面
            startActivity(new Intent(mContext, Main2Activity.class));
            // Finishing removes the login screen, so Back from Main2Activity does not return here.
            finish();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse apiResponse,String errorCode) {

        try {
            dismissDialog();
            // Only a non-empty, all-digit code is passed on. For example "401" calls
            // APIException(401), while "E01" only dismisses the dialog.
            if(StringUtil.isNotEmpty(errorCode)) {
                if(TextUtils.isDigitsOnly(errorCode)) {
                    SWUtils.APIException(Integer.valueOf(errorCode));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception raised while handling the code is shown as a toast with its message.
            // This includes a NumberFormatException from a digit string too long for an int.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
