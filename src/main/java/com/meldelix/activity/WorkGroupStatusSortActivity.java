/*
 * Shows the workers of one team split over three tabs, each backed by a WorkgroupStatusFragment
 * subclass; all three sit in one container and only one is shown at a time. onCreate binds the
 * layout, reads the team, project and company ids from the Intent, then binds the layout again so
 * the title and the fragment arguments carry those values. It then either adds the three fragments
 * or, after a restore, reuses the ones the FragmentManager kept. currentTag names the visible
 * fragment: tab clicks change it and swap visibility, and typing in the search box sends the
 * trimmed query to whichever fragment it names.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.fragment.workgroupstatus.LeaveWorkersListFragment;
import com.meldelix.fragment.workgroupstatus.NoOnLineWorkersListFragment;
import com.meldelix.fragment.workgroupstatus.OnLineWorkersListFragment;
import com.meldelix.fragment.workgroupstatus.WorkgroupStatusFragment;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.LogUtils;

import java.util.List;

public class WorkGroupStatusSortActivity extends FragmentActivity {
	private TextView tvTabStatusOnLine;
	private TextView tvTabStatusNoOnLine;
	private TextView tvTabStatusLeave;
	private EditText etSearch;
	private TextView tvSearch;
	private ImageView ivSearch;
	private FragmentManager fm;
	/**
	 * 当前Fragment
	 */
	private String currentTag;
	/**
	 * 三个Fragment的Tag
	 */
	private String onlineTag = "ONLINETAG";
	/**
	 * The three tags must stay distinct. The listeners find each fragment only by these strings,
	 * and initData decides between restore and first setup by looking for a fragment under
	 * onlineTag.
	 */
	private String noonlineTag = "NOLINETAG";
	private String leaveTag = "LEAVETAG";
	/**
	 * 接收传递过来的值
	 */
	private String teamId, projectId, teamName, companyId;
	/**
	 * 三个Fragment
	 */
	private WorkgroupStatusFragment onLineFtagment;
	/**
	 * These fields are filled in findViewById and are only used for the first add. After a
	 * restore, the live fragments are the ones fm finds by tag.
	 */
	private WorkgroupStatusFragment noOnLineFragment;
	private WorkgroupStatusFragment leaveFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		AppManager.getInstance().addActivity(this);
		// This first call runs before the extras are read, so it sets a null title and builds
		// fragments whose arguments hold nulls. initView repeats the call with the real values.
		findViewById();

		initView();
		initData();
		initEvent();
	}

	public void initView() {
		teamId = getIntent().getStringExtra("team_id");
		projectId = getIntent().getStringExtra("project_id");
		teamName = getIntent().getStringExtra("team_name");
		companyId = getIntent().getStringExtra("company_id");
		// Calling this again re-inflates the layout and replaces every view and fragment field. As
		// a result, the title, fragments and bundle used from here on carry the Intent values.
		findViewById();
	}

	public void initData() {
		fm = getSupportFragmentManager();
		// An existing fragment under onlineTag means the FragmentManager restored all three after
		// recreation. Adding them again would stack duplicates in the container, so only
		// currentTag and the tab styles are rebuilt.
		if (fm.findFragmentByTag(onlineTag) != null) {
			Fragment noOnLine = fm.findFragmentByTag(noonlineTag);
			Fragment leave = fm.findFragmentByTag(leaveTag);
			// For example, if not-online is hidden and leave is visible, the first test fails and
			// the second picks leaveTag. If both are hidden or absent, it falls back to onlineTag.
			currentTag = noOnLine != null && !noOnLine.isHidden() ? noonlineTag
					: leave != null && !leave.isHidden() ? leaveTag : onlineTag;
			tabOnLineStyle(onlineTag.equals(currentTag));
			tabNoOnLineStyle(noonlineTag.equals(currentTag));
			tabLeaveStyle(leaveTag.equals(currentTag));
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		// All three fragments go into the same container. The two hidden ones stay added, so
		// switching tabs only toggles visibility.
		transaction.add(R.id.fl_content, onLineFtagment, onlineTag);
		transaction.add(R.id.fl_content, noOnLineFragment, noonlineTag).hide(noOnLineFragment);
		transaction.add(R.id.fl_content, leaveFragment, leaveTag).hide(leaveFragment);
		currentTag = onlineTag;
		transaction.commit();
	}

	public void initEvent() {
		tvTabStatusLeave.setOnClickListener(listener);
		tvTabStatusOnLine.setOnClickListener(listener);
		tvTabStatusNoOnLine.setOnClickListener(listener);

		// 搜索框获得焦点
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// This runs on every focus change, gaining or losing, because hasFocus is not
				// checked. The icon and hint therefore stay gone once the box has been focused.
				ivSearch.setVisibility(View.GONE);
				tvSearch.setVisibility(View.GONE);

			}
		});

		/**
		 * 根据搜索框内容进行搜索
		 */
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Input made only of whitespace trims to empty, so "  " takes the searchLv()
				// branch just like a cleared box, while " ab " searches for "ab".
				String searchData = etSearch.getText().toString().trim();
				// The fragment is looked up by tag on every change rather than through the fields,
				// so this also reaches fragments restored by the FragmentManager.
				WorkgroupStatusFragment statusFragment = (WorkgroupStatusFragment) fm.findFragmentByTag(currentTag);
				/**
				 * 判断搜索框内容不为空的时候
				 */
				if (searchData.length() != 0) {

					statusFragment.searchLv(searchData);

				} else if (searchData.length() == 0) { // 当搜索框内容为空的时候

					statusFragment.searchLv();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			FragmentTransaction transaction = fm.beginTransaction();
			// Clearing the box fires onTextChanged while currentTag still names the old tab. That
			// means the fragment being left gets searchLv() before the switch.
			etSearch.setText("");
			if (v.getId() == R.id.workgroup_tab_tv_status_online) {
				tabOnLineStyle(true);
				tabNoOnLineStyle(false);
				tabLeaveStyle(false);
				currentTag = onlineTag;
				switchFragment(currentTag, transaction);
			} else if (v.getId() == R.id.workgroup_tab_tv_status_no_online) {
				tabOnLineStyle(false);
				tabNoOnLineStyle(true);
				tabLeaveStyle(false);
				currentTag = noonlineTag;
				switchFragment(currentTag, transaction);
			} else {
				tabOnLineStyle(false);
				tabNoOnLineStyle(false);
				tabLeaveStyle(true);
				currentTag = leaveTag;
				switchFragment(currentTag, transaction);
			}
		}
	};

	/**
	 * 切换Fragment
	 */
	private void switchFragment(String currentTag, FragmentTransaction transaction) {
		// Every fragment the manager holds is hidden and then the target is shown in the same
		// transaction, so the target ends up visible whichever fragment was shown before.
		WorkgroupStatusFragment statusFragment = (WorkgroupStatusFragment) fm.findFragmentByTag(currentTag);
		List<Fragment> fragments = fm.getFragments();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			transaction.hide(fragment);
		}
		transaction.show(statusFragment);
		// noSearchLv is called before the commit only when the fragment's loading pager reports
		// state 3; other states skip the call.
		if (statusFragment.getLoadingPager().mCurState == 3) {
			statusFragment.noSearchLv();
		}
		transaction.commit();
	}

	/**
	 * 当为在线的时候样式
	 */
	private void tabOnLineStyle(boolean select) {
		// A selected tab gets white text on the *_select background, and an unselected one gets
		// titleRed text on the plain background. Every caller passes true to exactly one of the
		// three style methods.
		if (select) {
			tvTabStatusOnLine.setTextColor(getResources().getColor(R.color.white));
			tvTabStatusOnLine.setBackgroundResource(R.drawable.workgroup_status_tab_left_select);
		} else {
			tvTabStatusOnLine.setTextColor(getResources().getColor(R.color.titleRed));
			tvTabStatusOnLine.setBackgroundResource(R.drawable.workgroup_status_tab_left);
		}

	}

	/**
	 * 当为不在线的时候样式
	 */
	private void tabNoOnLineStyle(boolean select) {
		if (select) {
			tvTabStatusNoOnLine.setTextColor(getResources().getColor(R.color.white));
			tvTabStatusNoOnLine.setBackgroundResource(R.drawable.workgroup_status_tab_middle_select);
		} else {
			tvTabStatusNoOnLine.setTextColor(getResources().getColor(R.color.titleRed));
			tvTabStatusNoOnLine.setBackgroundResource(R.drawable.workgroup_status_tab_middle);
		}

	}

	/**
	 * 当为离职的时候样式
	 */
	private void tabLeaveStyle(boolean select) {
		if (select) {
			tvTabStatusLeave.setTextColor(getResources().getColor(R.color.white));
			tvTabStatusLeave.setBackgroundResource(R.drawable.workgroup_status_tab_right_select);
		} else {
			tvTabStatusLeave.setTextColor(getResources().getColor(R.color.titleRed));
			tvTabStatusLeave.setBackgroundResource(R.drawable.workgroup_status_tab_right);
		}
	}

	private void findViewById() {
		// Because the layout is inflated here, each call discards the previous views and rebinds
		// all fields, which is what lets onCreate run this twice.
		setContentView(R.layout.activity_wrokgroup_status_sort);
		tvTabStatusOnLine = (TextView) findViewById(R.id.workgroup_tab_tv_status_online);
		tvTabStatusNoOnLine = (TextView) findViewById(R.id.workgroup_tab_tv_status_no_online);
		tvTabStatusLeave = (TextView) findViewById(R.id.workgroup_tab_tv_status_leave);
		etSearch = (EditText) findViewById(R.id.workgroup_search_et);
		tvSearch = (TextView) findViewById(R.id.workgroup_tv_search);
		ivSearch = (ImageView) findViewById(R.id.workgroup_iv_search);
		TextView tvTitle = (TextView) findViewById(R.id.title_tv);
		tvTitle.setText(teamName);
		Button btnBlack = (Button) findViewById(R.id.title_btn_back);
		btnBlack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		onLineFtagment = new OnLineWorkersListFragment();
		noOnLineFragment = new NoOnLineWorkersListFragment();
		leaveFragment = new LeaveWorkersListFragment();
		// The same Bundle object goes to all three fragments, so each receives identical
		// projectId, teamId and companyId values.
		Bundle mBundle = new Bundle();
		LogUtils.sf("projectId:" + projectId + "teamId" + teamId + "companyId" + companyId);
		mBundle.putString("projectId", projectId);
		mBundle.putString("teamId", teamId);
		mBundle.putString("companyId", companyId);
		onLineFtagment.setArguments(mBundle);
		noOnLineFragment.setArguments(mBundle);
		leaveFragment.setArguments(mBundle);
	}
}
