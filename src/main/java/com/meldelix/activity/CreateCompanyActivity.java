/*
 * Lets the user type a company name and hands it back to the activity that started this one.
 * onCreate hides the window title, then builds the views, labels the action bar and wires the back
 * and save buttons to onClick. Back just finishes. Save trims the name, refuses an empty one with
 * a toast, and otherwise finishes with result code 1 and the name under the extra key
 * "companyName". Resume and pause are forwarded to the Umeng analytics agent.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

public class CreateCompanyActivity extends Activity implements View.OnClickListener{

    private static final String TAG = CreateCompanyActivity.class.getSimpleName();
    private Context mContext;

    private TextView mViewBack;
    private TextView mViewTitle;
    private TextView mViewSave;
    private ClearEditText mEditCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which happens inside initView, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        // Order matters: initData and initEvent use the views looked up in initView and would hit
        // null fields if run first.
        initView();
        initData();
        initEvent();
    }


    private void initView(){
        setContentView(R.layout.activity_create_company);
        mViewBack = (TextView) findViewById(R.id.actionbar_back);
        mViewTitle = (TextView) findViewById(R.id.actionbar_title);
        mViewSave = (TextView) findViewById(R.id.actionbar_right);
        mEditCompanyName = (ClearEditText) findViewById(R.id.company_name);
    }

    private void initData(){
        mViewTitle.setText("创建公司");
        mViewSave.setText("保存");
    }

    private void initEvent(){
        mViewBack.setOnClickListener(this);
        mViewSave.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionbar_back:
                finish();
                break;

            case R.id.actionbar_right:
                SaveCompanyName();
                break;
        }
    }

    /**
     * 返回输入的公司名称并退出
     */
    private void SaveCompanyName() {

        // Trimming makes whitespace-only input count as empty: "   " becomes "", so the toast is
        // shown and nothing is returned.
        String companyName = mEditCompanyName.getText().toString().trim();
        if(TextUtils.isEmpty(companyName)){
            Toast.makeText(mContext, "请输入公司名称", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("companyName", companyName);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Result code 1 is used instead of Activity.RESULT_OK (-1), so the caller has to match on
        // 1.
        setResult(1, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause below so the analytics agent sees each visible session.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
