/*
 * Shows the masters of one project, named by the project_id intent extra, lets the user tick at
 * most two, and returns their names and ids to the caller. initData sends a findMastersInProject
 * request, and onRequestFinish fills the list the adapter displays. The adapter gets this activity
 * as its click listener, so row taps arrive in onClick carrying tags that hold the contact and its
 * check icon. The selection lives in map keyed by user name, and the right button "完成" turns it
 * into the result before finishing.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.SelectPersonAdapter;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.domain.ProjectContactsParams;
import com.meldelix.utils.GSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SlectPersonActivity extends HgyBaseActivity implements OnClickListener, RequestHandler<ApiRequest, ApiResponse> {

	private ListView listView;
	Gson gson = new Gson();
	/**
	 * Shared with the adapter; it is refilled in place, so the adapter must be notified after each
	 * change.
	 */
	private ArrayList<ContactsInfo> data = new ArrayList<ContactsInfo>();
	private ProjectContactsParams projects;
	private SelectPersonAdapter adapter;
	private String projectId;
	private String name;
	/**
	 * Selection keyed by user name, so two masters with the same user name share one entry;
	 * HashMap order, not tap order, decides the result order.
	 */
	private HashMap<String, ContactsInfo> map = new HashMap<String, ContactsInfo>();
	private BaseApiRequest findMastersRequset;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.notifyDataSetChanged();
		}

	};

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.fragment_select_person, R.string.select_project_master, 5);
		projectId = getIntent().getStringExtra("project_id");

	}

	@Override
	protected void initUI() {
		listView = (ListView) findViewById(R.id.lv_person_list);
	}

	@Override
	protected void initData() {
		findMastersRequset = new BaseApiRequest("hgeProjectsComponent.findMastersInProject", 1);
		// Holds request body parameters; it is separate from the selection field of the same name.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("project_id", projectId);
		findMastersRequset.setBodysparams(map);
		getApiService().exec(findMastersRequset, this);
	}

	@Override
	protected void initEvent() {
		setRightTitle("完成", "#000000");
		// Passing this as the listener routes row clicks to onClick.
		adapter = new SelectPersonAdapter(this, data, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_text:
			// Tags set by the adapter: temp_tag2 holds the contact and temp_tag1 its check icon. A
			// tap toggles both the selection and the icon.
			ContactsInfo info2 = (ContactsInfo) v.getTag(R.string.temp_tag2);
			ImageView iv = (ImageView) v.getTag(R.string.temp_tag1);
			ContactsInfo have = map.get(info2.getUser_name());
			if (have == null) {
				// With two already selected, a third pick is refused with a toast; deselecting is
				// always allowed.
				if (map.size() == 2) {
					Toast.makeText(this, "最多选两个", Toast.LENGTH_SHORT).show();
					return;
				}
				map.put(info2.getUser_name(), info2);
				iv.setVisibility(View.VISIBLE);
			} else {
				map.remove(info2.getUser_name());
				iv.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_call_phone:
			ContactsInfo info3 = (ContactsInfo) v.getTag(R.string.temp_tag3);
			if (info3 == null) {
				return;
			}
			// ACTION_CALL dials immediately rather than opening the dialer, and it needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info3.getMobile_no()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRightBtnClick(View vie) {
		Intent i = new Intent();
		StringBuilder sb = new StringBuilder();
		// Each name is followed by two spaces, so picks A and B give "A  B  " with trailing
		// spaces.
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, ContactsInfo> entry = (Map.Entry<String, ContactsInfo>) iter.next();
			ContactsInfo info = entry.getValue();
			sb.append(info.getUser_name() + "  ");
			ids.add(Integer.valueOf(info.getUser_id()));
		}
		i.putExtra("person_name", sb.toString());
		i.putExtra("person_id", ids);
		// Callers read result code 1000 with the person_name and person_id extras.
		setResult(1000, i);
		SlectPersonActivity.this.finish();
	}

	@Override
	public void onRequestStart(ApiRequest request) {

	}

	@Override
	public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject data) {
		// A null body leaves the current list unchanged.
		if (data == null) {
			return;
		}
		// 获取项目负责人列表
		this.data.clear();
		// The list is cleared first, so a repeat response replaces the entries instead of
		// appending.
		List<ContactsInfo> masters = GSONUtils.getListBean(data, ContactsInfo.class, "masters");

		this.data.addAll(masters);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRequestFailed(ApiRequest request, ApiResponse response, String msgcode) {
		try {
			// SWUtils.APIException raises an exception for the code, and its message is toasted; a
			// non-numeric msgcode makes Integer.valueOf throw NumberFormatException, which is
			// caught and shown the same way.
			SWUtils.APIException(Integer.valueOf(msgcode));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onRequestProgress(ApiRequest request, int progress, int max) {

	}

}
