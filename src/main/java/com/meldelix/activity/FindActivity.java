/*
 * Discovery screen with three tappable rows that each open another screen. onCreate asks for a
 * window without a title, registers the activity with AppManager and sets the layout. It then
 * looks up the views, sets the title text, hides the back button and makes this activity the click
 * listener for all three rows. onResume and onPause report to the Umeng analytics agent.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.pager.AttendanceOtherActivity;
import com.meldelix.pager.JiaoDiListPageActivity;
import com.meldelix.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * FindActivity
 * <p>
 * 发现页面
 * 
 * 
 */
public class FindActivity extends Activity implements OnClickListener {

	@SuppressWarnings("unused")
	private static final String TAG = "FindActivity";
	private Context mContext;

	private TextView mViewBack;
	private TextView mTextView;

	private LinearLayout mLayoutAttention;
	private LinearLayout mLayoutTell;
	private LinearLayout mLayoutCodeScan;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// A window feature has to be requested before any content is set, so this call comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 没有标题
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		mContext = this;

		setContentView(R.layout.activity_find);

		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mViewBack = (TextView) findViewById(R.id.actionbar_back);
		mTextView = (TextView) findViewById(R.id.actionbar_title);

		mLayoutAttention = (LinearLayout) findViewById(R.id.ll_attention);
		mLayoutTell = (LinearLayout) findViewById(R.id.ll_tell);
		mLayoutCodeScan = (LinearLayout) findViewById(R.id.ll_codescan);

	}

	private void initData() {
		mTextView.setText("发现");
		mViewBack.setVisibility(View.GONE);
	}

	private void initEvent() {
		mLayoutAttention.setOnClickListener(this);
		mLayoutTell.setOnClickListener(this);
		mLayoutCodeScan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all three rows and chooses the target screen by the clicked view's
		// id; any other id does nothing.
		switch (v.getId()) {
		case R.id.ll_attention:
			Intent intent = new Intent(mContext, AttendanceOtherActivity.class);
			// With CLEAR_TOP, if that screen is already in the task, the activities above it are
			// closed and it comes to the front instead of a second copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.ll_tell:
			startActivity(new Intent(mContext, JiaoDiListPageActivity.class));
			break;
		case R.id.ll_codescan:
			startActivity(new Intent(mContext, CaptureActivity.class));
			break;
		default:
			break;
		}

	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
