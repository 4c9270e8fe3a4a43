/*
 * Screen for changing the password of the locally stored user, whose phone number arrives as an
 * intent extra and is shown in a TextView. The title bar's right button sends the request after
 * local checks on the three password fields, using the user id from UserDao. When the API call
 * finishes, the local user and saved password are wiped, and a blocking dialog asks the user to
 * log in again, then exits the app. SWUtils turns failures into toasts.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dao.UserDao;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.responsedata.User;
import com.meldelix.utils.ToastUtils;
import com.meldelix.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 修改密码界面
 */
public class ResetPwActivity extends HgyBaseActivity implements View.OnClickListener,RequestHandler<ApiRequest, ApiResponse> {
    public static final String TAG = "ResetPwActivity";
    private Context mContext;
    private UserDao uDao;
    private ClearEditText mEditOldPassword, mEditNewPassword, mEditSurePassword;
    private TextView mTextPhone;
    private SharedPreferences sharedPreferences;
    private Bundle mBundle;
    BaseApiRequest resetPasswordRequest;
    /**
     * Created in initUI, but only configured and shown once the change request finishes.
     */
    SampleDialog dialog;
    private User u;

    @Override
    protected void setUpContentView() {
        mContext = this;
        setContentView(R.layout.activity_change_password, R.string.ret_password, 5);
    }

    @Override
    protected void initUI() {
        // The right-hand title button starts grey; the watcher below switches it to the darker
        // colour once the old password field has text.
        setRightTitle("发送", "#a1a1a1");
        dialog = new SampleDialog(this,R.style.RegisterDialogTheme);
        mTextPhone = (TextView) findViewById(R.id.phone);
        mEditOldPassword = (ClearEditText) findViewById(R.id.old_password);
        mEditNewPassword = (ClearEditText) findViewById(R.id.password);
        mEditSurePassword = (ClearEditText) findViewById(R.id.sure_password);
        uDao = new UserDao(mContext);
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
    }

    @Override
    protected void initData() {
        mBundle = getIntent().getExtras();
        // Only the phone extra is read, and only for display; the request uses the stored user's
        // id instead.
        String phone = mBundle.getString("phone");
        mTextPhone.setText(phone);
    }

    @Override
    protected void initEvent() {
        // 添加watcher 为按钮变颜色
        mEditOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses trimmed text, so typing only spaces leaves the colour unchanged.
                if (mEditOldPassword.getText().toString().trim().length() > 0) {
                    setRightTitle("发送", "#7a2b2e");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    // 点击发送按钮
    @Override
    protected void onRightBtnClick(View v) {
        // The click does not depend on the button colour; all validation happens in
        // sendChangePassword.
        sendChangePassword();
    }

    /**
     * 发送修改密码请求 进行各种判断
     */
    private void sendChangePassword() {
        String oldPassword = mEditOldPassword.getText().toString().trim();
        String newPassword = mEditNewPassword.getText().toString().trim();
        String surePassword = mEditSurePassword.getText().toString().trim();
        // The checks run in field order and stop at the first failure, so each tap shows one
        // toast. For example, new "abc" with confirm "abd" passes the three empty checks and stops
        // at the mismatch toast.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast("请输入原始密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast("请设置密码");
            return;
        }
        if (TextUtils.isEmpty(surePassword)) {
            ToastUtils.showToast("请再次输入密码");
            return;
        }
        if (!newPassword.equals(surePassword)) {
            ToastUtils.showToast("两次密码输入不一致");
            return;
        }
        //请求服务器
        ChangePasswordRequest(newPassword,oldPassword);
    }

    private void ChangePasswordRequest(String newPassword,String oldPassword){
        // The user id comes from the locally stored user; if none is stored, nothing is sent and a
        // login prompt is shown.
        u = uDao.getUser();
        if (u!=null){
            resetPasswordRequest = new BaseApiRequest("hgeBasicComponent.modpwd",1);
            HashMap<String,Object> changePwMap = new HashMap<>();
            changePwMap.put("new_password",newPassword);
            changePwMap.put("old_password",oldPassword);
            changePwMap.put("user_id",u.getUser_id());
            resetPasswordRequest.setBodysparams(changePwMap);
            getApiService().exec(resetPasswordRequest,this);
        }else{
            Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can track time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject jsonObject) {
        // Every finished request is handled as success without reading response or jsonObject. The
        // local user record is removed and the saved password cleared, so the next login starts
        // from scratch.
        uDao.deleteUser();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password","");
        editor.apply();
        View view = dialog.getCustomView();
        TextView mTextDialogContent = (TextView) view.findViewById(R.id.dialog_register_project_tv);
        // The dialog cannot be cancelled, so the only way out is the OK button, which exits the
        // whole app through BaseApplication.
        dialog.setCancelable(false);
        mTextDialogContent.setText("密码已修改成功，请重新登录");
        TextView mButtonDialogContinue = (TextView) view.findViewById(R.id.dialog_tv_ok);
        mButtonDialogContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                BaseApplication.ExitApp();
            }
        });
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取显示屏
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is set after show(); for example, a 1080 px wide display gives (int)(1080 *
        // 0.65) = 702 px.
        p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onRequestProgress(ApiRequest request, int total, int progress) {

    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String err_code) {
        try {
            // The mapper reports an error by throwing. Its message is shown as a toast, and a null
            // or non-numeric err_code ends up here as a NumberFormatException.
            SWUtils.RestPasswordException(Integer.valueOf(err_code));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }
}
