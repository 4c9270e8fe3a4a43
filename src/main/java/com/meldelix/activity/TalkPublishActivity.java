/*
 * Sets up a publishing screen without a title bar, with a back action and a right-side action
 * whose text and colour initData sets. onCreate registers the activity with AppManager, inflates
 * the layout, then calls initView, initData and initEvent in that order, because the later two use
 * views that initView looks up. Only the back and right title views get click listeners: back
 * finishes the activity and right calls publish.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.utils.AppManager;

/**
 * 发布页面
 *
 */
public class TalkPublishActivity extends Activity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "TalkPublishActivity";
    private TextView mViewBack;
    private TextView mViewTitle;
    private TextView mViewRight;
    private Context mContext;

    private LinearLayout mLayoutSelect;// 选择项目
    private RelativeLayout mLayoutRemind;// 有人提醒你
    private TextView mViewRemindName;// 谁来提醒你

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so it comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_publishpick);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mViewBack = (TextView) findViewById(R.id.actionbar_back);
        mViewTitle = (TextView) findViewById(R.id.actionbar_title);
        mViewRight = (TextView) findViewById(R.id.actionbar_right);

        mLayoutSelect = (LinearLayout) findViewById(R.id.rl_project_select);
        mLayoutRemind = (RelativeLayout) findViewById(R.id.ll_remind);
        mViewRemindName = (TextView) findViewById(R.id.remind_name);

    }

    private void initData() {
        mViewTitle.setText("发布说一说");
        mViewRight.setText("发布");
        mViewRight.setTextColor(getResources().getColor(R.color.detele_hint));
    }

    private void initEvent() {
        mViewBack.setOnClickListener(this);
        mViewRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_right:
                publish();
                break;

            default:
                break;
        }

    }

    private void publish() {

    }


    @Override
    public void onRefresh() {
        // Reruns initData, which only resets the title texts and the right view's colour.
        initData();
    }

}
