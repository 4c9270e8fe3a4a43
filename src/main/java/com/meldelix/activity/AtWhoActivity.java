/*
 * Shows the pick-user layout without a title bar, registers itself with AppManager and closes when
 * the back control is tapped. onCreate runs initView, initData and initEvent in that order, and
 * the swipe-to-refresh callback reruns initData.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

public class AtWhoActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "AtWhoActivity";
    private Context mContext;
    private TextView mViewBack;
    private TextView mViewTotal,mViewCurrentNumber;
    private LinearLayout mLayoutSure;

    @Override
    public void onCreate(Bundle state) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(state);
        AppManager.getInstance().addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_pickuser);
        // initView must come before initEvent, which attaches the listener to the back view that
        // initView looks up.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mViewBack = (TextView) findViewById(R.id.actionbar_back);
        mLayoutSure = (LinearLayout) findViewById(R.id.ll_sure);

        mViewTotal = (TextView) findViewById(R.id.remind_totalnumber);
        mViewCurrentNumber = (TextView) findViewById(R.id.remind_currentnumber);
    }

    private void initEvent() {
        mViewBack.setOnClickListener(this);

    }

    private void initData() {

    }

    private void publish() {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // Only the back control is handled; clicks on other views fall through with no
                // action.
                finish();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking relies on this call being paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        initData();
    }
}
