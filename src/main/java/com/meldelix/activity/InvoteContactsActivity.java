/*
 * A screen where the user picks a project from a dropdown list and then opens the contacts screen
 * for that project. The project list comes from a JSON string cached in preferences under
 * PRO_CATCH if one is stored, and otherwise from an API request whose result arrives in
 * onRequestFinish. Both paths fill the shared data list, which the popup adapter reads. Row clicks
 * in the popup are routed back to this activity's onClick, which records the chosen project and
 * closes the popup. Asking for contacts before a project is chosen only shows a toast.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.ui.pager.project.ProjectsParams;
import com.meldelix.model.SimplePro;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.utilstv.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐人录入界面
 */
public class InvoteContactsActivity extends HgyBaseActivity implements OnClickListener,RequestHandler<ApiRequest, ApiResponse>{
	
	private RelativeLayout inviteContacts;// 选择联系人
	private RelativeLayout selectProject;// 选择项目
	private PopupWindow mPopupWindow;
	private ListView listView;
	private PopupWindowAdapter adapter;
	/**
	 * Shared by the adapter and both loading paths. It is refilled in place with clear and addAll,
	 * so the adapter keeps reading the same list object.
	 */
	private List<SimplePro> data = new ArrayList<SimplePro>();
	private Gson gson = new Gson();
	/**
	 * Stays null until a popup row is clicked, and blocks the contacts screen until then.
	 */
	private SimplePro isChoseProject; // 判断是否选择过项目
	private BaseApiRequest findMasterRequset; // 查询项目Request
	private ProjectsParams projects;
	private TextView tv_project_name;

	protected static final String PRO_CATCH = "PRO_CATCH";
	/**
	 * Stays 0 until a project is chosen. It is sent to ContactsActivity as the "projectId" extra.
	 */
	private int projectId = 0;
	int screenWidth;
	int screenHeight;
	private Handler handler = new Handler();

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_invote_layout, R.string.invote_person, 0);

		// 获取屏幕的宽和高
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The popup widths are derived from this value, so it must be read before the popups are
		// built.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	protected void initUI() {
		// 项目名称
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);

		// 初始化PopupWindow
		View view = getLayoutInflater().inflate(R.layout.popwindow_projectname_layout, null);
		mPopupWindow = new PopupWindow(InvoteContactsActivity.this);
		mPopupWindow.setContentView(view);
		// The width is the screen width minus 100 dp, and the height is fixed at 150 dp.
		mPopupWindow.setWidth(screenWidth - UIUtils.dip2Px(100));
		mPopupWindow.setHeight(UIUtils.dip2Px(150));

		listView = (ListView) view.findViewById(R.id.lv_pop);
		adapter = new PopupWindowAdapter(InvoteContactsActivity.this, this);
		listView.setAdapter(adapter);

		// 选择联系人
		inviteContacts = (RelativeLayout) findViewById(R.id.rl_invite_contacts);
		// 选择项目
		selectProject = (RelativeLayout) findViewById(R.id.rl_select_project);

		inviteContacts.setOnClickListener(this);
		selectProject.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// If the cache is non-empty, the list is filled from it and the method returns early, so
		// no network request is sent.
		String projectsCach = PreferenceUtils.getPrefString(this, PRO_CATCH, "");
		if (!TextUtils.isEmpty(projectsCach)) {
			gson.fromJson(projectsCach, ProjectsParams.class);
			List<SimplePro> listBean = GSONUtils.getListBean(projectsCach, SimplePro.class,
					"projects");
			data.clear();
			data.addAll(listBean);
			adapter.notifyDataSetChanged();
			return;
		}
		findMasterRequset = new BaseApiRequest("hgeProjectsComponent.findMasterApprovedProject", 1);
		Map<String, Object> map = new HashMap<String, Object>();
		findMasterRequset.setBodysparams(map);
		// This activity is passed as the handler, so the response comes back through
		// onRequestFinish below.
		getApiService().exec(findMasterRequset, this);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_invite_contacts: // 选择联系人
			if (isChoseProject == null) {
				Toast.makeText(this, "请先选择项目", Toast.LENGTH_SHORT).show();
			} else {
				Intent contacts = new Intent(this, ContactsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("projectId", projectId);
				contacts.putExtras(bundle);
				startActivity(contacts);
			}
			break;
		case R.id.rl_select_project: // 选择项目
			ShowPopwindow();
			break;
		// Popup rows reach this case because the adapter sets this activity as their click
		// listener.
		case R.id.ll_item_layout: // 获取点击的项目选项
			// The tag was stored under the same key in getView, so it holds the SimplePro for the
			// clicked row.
			isChoseProject = (SimplePro) v.getTag(R.string.temp_tag1);
			tv_project_name.setText(isChoseProject.getProject_name());
			projectId = isChoseProject.getProject_id();
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			break;

		}
	}

	/**
	 * Builds a new popup on each call and replaces both the popup and the adapter that initUI
	 * created. Focusable and outside-touchable, together with a background drawable, let a touch
	 * outside close the popup.
	 */
	private void ShowPopwindow() {
		View view = getLayoutInflater().inflate(R.layout.popwindow_projectname_layout, null);
		mPopupWindow = new PopupWindow(InvoteContactsActivity.this);
		mPopupWindow.setContentView(view);
		mPopupWindow.setWidth(screenWidth - UIUtils.dip2Px(120));
		mPopupWindow.setHeight(UIUtils.dip2Px(150));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		listView = (ListView) view.findViewById(R.id.lv_pop);
		// The adapter field now points to this adapter, so a later notifyDataSetChanged refreshes
		// the list that is on screen.
		adapter = new PopupWindowAdapter(InvoteContactsActivity.this, this);
		listView.setAdapter(adapter);

		// The popup is anchored below the project row, moved 12 dp right and 5 dp up.
		mPopupWindow.showAsDropDown(selectProject, UIUtils.dip2Px(12), UIUtils.dip2Px(-5));
	}

	class PopupWindowAdapter extends BaseAdapter {
		private Context context;
		private OnClickListener listener;

		public PopupWindowAdapter(Context context, OnClickListener listener) {
			this.context = context;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler vh;
			final SimplePro proBean = data.get(position);
			// A row is inflated only when no recycled view is given. Otherwise the cached holder
			// is reused so the views are not looked up again.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.project_item_layout, null);
				vh = new ViewHodler();
				vh.projectename = (TextView) convertView.findViewById(R.id.tv_project_name);
				vh.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
				convertView.setTag(vh);
			} else {
				vh = (ViewHodler) convertView.getTag();
			}
			vh.projectename.setText(proBean.getProject_name());
			// The listener and tag are set again on every bind, so a recycled row always carries
			// the item at its current position.
			vh.ll_item.setOnClickListener(listener);
			vh.ll_item.setTag(R.string.temp_tag1, proBean);
			// 返回item布局
			return convertView;
		}

	}

	class ViewHodler {
		private TextView projectename;
		private LinearLayout ll_item;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called in pairs with the onPause call below so the analytics library can time the
		// session.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

	@Override
	public void onRequestStart(ApiRequest request) {
		
	}

	@Override
	public void onRequestProgress(ApiRequest request, int count, int current) {
		
	}

	@Override
	public void onRequestFailed(ApiRequest request, ApiResponse apiResponse,
			String message) {
		
	}

	@Override
	public void onRequestFinish(ApiRequest request,
			ApiResponse apiResponse, JsonObject result) {
		// A null result leaves the current list as it is.
		if(result == null){
			return;
		}
		List<SimplePro> listBean = GSONUtils.getListBean(result, SimplePro.class, "projects");
		// An empty or missing list does not clear projects that are already shown.
		if (CheckUtils.isListNotEmpty(listBean)) {
			data.clear();
			data.addAll(listBean);
			adapter.notifyDataSetChanged();
		}	
	}

}
