/*
 * Loads the environment sensors of the current project into a swipe-to-refresh list. initData
 * builds a hgeEnvSensorComponent.getListByProject request with the project ID from BaseApplication
 * and passes it to the API service with this activity as the callback. The spinner runs from
 * onRequestStart until onRequestFinish or onRequestFailed, and the empty-text view covers both no
 * data and errors. Pulling to refresh reruns initData, which builds a new request each time.
 */
package com.meldelix.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.CheckEnvironmentAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.SensorsBean;
import com.meldelix.utils.GSONUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckEnvironmentActivity extends HgyBaseActivity implements RequestHandler<ApiRequest,ApiResponse>,View.OnFocusChangeListener,SwipeRefreshLayout.OnRefreshListener{
	CheckEnvironmentAdapter adapter;
	
	TextView emptyText;
	ListView listView;
	
	ArrayList<SensorsBean> listSensors;
    SwipeRefreshLayout swipeRefreshLayout;

	
	/**
	 * Replaced on every initData call and compared by identity in onRequestFinish, so a reply to
	 * an earlier request is ignored.
	 */
	BaseApiRequest batchPassApprovalRequest;

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_page_project, R.string.check_environment, 0);
	}

	@Override
	protected void initUI() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		 swipeRefreshLayout.setOnRefreshListener(this);
		emptyText = (TextView) findViewById(R.id.page_empty_tv);
		listView = (ListView) findViewById(R.id.page_project_lv);
		adapter = new CheckEnvironmentAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		
		
		batchPassApprovalRequest = new BaseApiRequest(
				"hgeEnvSensorComponent.getListByProject", 1);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("project_id", BaseApplication.getProID());
		batchPassApprovalRequest.setBodysparams(params);
		getApiService().exec(batchPassApprovalRequest, this);
	}

	@Override
	protected void initEvent() {
		
	}

	@Override  
    public void onRequestStart(ApiRequest request) {  
		swipeRefreshLayout.setRefreshing(true);
	}

	@Override
	public void onRequestProgress(ApiRequest request, int bytesWritten,
			int totalSize) {
		
	}

	
	@Override  
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject data) {  
		swipeRefreshLayout.setRefreshing(false);
		
		// A null body shows the contact message and leaves any previously loaded list in place.
		if(data == null){
			setEmptyText("请联系管理员添加设置或联系示例科技技术支持! (010-55501234)");
			return ;
		}
		
		if(request == batchPassApprovalRequest){
			
			// Reads the "sensors" array of the body as SensorsBean items; the cast assumes
			// GSONUtils returns an ArrayList.
			listSensors = (ArrayList<SensorsBean>) GSONUtils.getListBean(
					data, SensorsBean.class, "sensors");
			// Both a null and an empty list count as no sensors configured.
			if(listSensors == null || listSensors.size() == 0 ){
				setEmptyText("请联系管理员添加设置或联系示例科技技术支持! (010-55501234)");
			}else{
				emptyText.setVisibility(View.GONE);
				adapter.initData(listSensors);
			}
			
		}
		
		
	}

	@Override
	public void onRequestFailed(ApiRequest request, ApiResponse response,
			String errorCode) {
		// errorCode goes through Integer.valueOf, so non-numeric text throws; that exception, or
		// any exception thrown by SWUtils.APIException, is caught and its message shown as a
		// Toast.
		try {
			swipeRefreshLayout.setRefreshing(false);
			setEmptyText("访问出错啦");
			SWUtils.APIException(Integer.valueOf(errorCode));
		} catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
	
	/**
	 * The null check keeps a reply that arrives before initUI has run from crashing.
	 */
	private void setEmptyText(String str){
		
		if(emptyText != null){
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(str);
		}
	}
	  @Override
	    public void onRefresh() {
		  // Refreshing sends a fresh request; the spinner stops again in either callback.
		  initData();
	    }
}
