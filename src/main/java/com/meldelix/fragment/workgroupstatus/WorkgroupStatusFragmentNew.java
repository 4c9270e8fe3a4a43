/*
 * Lists a project team's workers with one status, which each subclass supplies, sorted by the
 * first letter of their names' pinyin. onCreateView inflates the layout and then calls initView
 * and initData in that order, because initData attaches a watcher to the search box that initView
 * looks up. initData sends the company, project, team and status to the API, and onRequestFinish
 * turns the "workers" list into sourceDateList. It tags and sorts each worker and installs a fresh
 * adapter. Search text narrows that list, and touching a side-bar letter scrolls to that letter's
 * first worker.
 */
package com.meldelix.fragment.workgroupstatus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.workgroup.WorkerStatusAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.responsedata.Worker;
import com.meldelix.domain.ui.workgroup.FindProjectWorkersListByStatusParams;
import com.meldelix.utils.CharacterParser;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.PinyinComparator;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class WorkgroupStatusFragmentNew extends NewBaseFragment implements RequestHandler<ApiRequest, ApiResponse> {
	private FindProjectWorkersListByStatusParams findProjectWorkersList;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private ListView sortListView;
	private MySideBar sideBar;
	private ClearEditText mClearEditText;
	BaseApiRequest workGroupDetailRequest;
	protected Handler mHandler = new Handler();
	/**
	 * Full, sorted list from the last reply; filtering always starts from it.
	 */
	private List<Worker> sourceDateList = new ArrayList<Worker>();
	private String projectId,companyId;
	private ArrayList<Worker> mAllCallRecordList = new ArrayList<Worker>();
	private WorkerStatusAdapter adapter;

	private String teamId;
	private View mianView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mianView = View.inflate(BaseApplication.getContext(), R.layout.fragment_group_person_status_layout, null);
		initView();
		initData();
		return mianView;
	}

	/**
	 * Status code sent to the API, as a decimal string, in the "status" field.
	 */
	public abstract int getWorkersListStatus();
	public void initData() {
		Bundle bundle = getArguments();
		projectId = bundle.getString("projectId");
		teamId = bundle.getString("teamId");
		companyId=bundle.getString("companyId");
		// An adapter over the still-empty list exists before any reply, so typing or using the
		// side bar early has something to act on.
		adapter = new WorkerStatusAdapter(getActivity(), sourceDateList);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		workGroupDetailRequest = new BaseApiRequest("hgeProjectsComponent.findProjectWorkersListByStatus",1);
		HashMap<String,String> hashMap=new HashMap<String,String>();
		hashMap.put("company_id",companyId);
		hashMap.put("project_id",projectId);
		hashMap.put("team_id",teamId);
		hashMap.put("status",getWorkersListStatus()+"");
		workGroupDetailRequest.setBodysparams(hashMap);
		getApiService().exec(workGroupDetailRequest, this);
	}

	public void initView() {
		sideBar = (MySideBar) mianView.findViewById(R.id.person_sidrbar);
		sortListView = (ListView) mianView.findViewById(R.id.person_status);
		mClearEditText = (ClearEditText) mianView.findViewById(R.id.filter_edit);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		sideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				try {
					// Uses only the first character of the touched letter; -1 means no worker
					// under it, so the list stays put. Any exception is logged and ignored.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	public void onRequestStart(ApiRequest request) {

	}

	@Override
	public void onRequestFinish(ApiRequest apiRequest, ApiResponse apiResponse, JsonObject jsonObject) {
		// Replies without a JSON body are ignored, leaving the current list shown.
		if (jsonObject == null) {
			return;
		}
		// Compared by reference, so only the reply to this fragment's own request is handled.
		if (apiRequest == workGroupDetailRequest) {
			jsonObject.toString();
			mAllCallRecordList.clear();
			// The parsed "workers" list replaces the old one; the clear above acts on the previous
			// list object.
			mAllCallRecordList = (ArrayList<Worker>) GSONUtils.getListBean(jsonObject,Worker.class,"workers");
			sourceDateList = filledData(mAllCallRecordList);
			sideBar.setVisibility(View.VISIBLE);
			Collections.sort(sourceDateList, pinyinComparator);
			// A new adapter is built on each reply; later filtering and side-bar jumps use this
			// one.
			adapter = new WorkerStatusAdapter(getActivity(), sourceDateList);
			sortListView.setAdapter(adapter);
		}
	}



	@Override
	public void onRequestFailed(ApiRequest apiRequest, ApiResponse apiResponse, String json) {
		try {
			// The failure text is read as an integer code for SWUtils.APIException. A non-numeric
			// text throws NumberFormatException, and any exception's message is shown as a toast.
			SWUtils.APIException(Integer.valueOf(json));
		}catch (Exception e){
			e.printStackTrace();
			String message = e.getMessage();
			Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onRequestProgress(ApiRequest apiRequest, int current, int total) {

	}
	@SuppressLint("DefaultLocale")
	private List<Worker> filledData(ArrayList<Worker> date) {
		List<Worker> mSortList = new ArrayList<Worker>();
		for (int i = 0; i < date.size(); i++) {
			Worker sortModel = date.get(i);
			String pinyin = characterParser.getSelling(sortModel.getUser_name());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * An empty query shows the whole sourceDateList. Otherwise a worker is kept when the query
	 * occurs, case-sensitively, in its raw name or in the string characterParser.getSelling
	 * returns for it.
	 */
	private void filterData(String filterStr) {
		List<Worker> filterDateList = new ArrayList<Worker>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (Worker sortModel : sourceDateList) {
				String name = sortModel.getUser_name();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).indexOf(filterStr.toString()) != -1) {
					filterDateList.add(sortModel);
				}
			}
		}
		// The result is re-sorted so side-bar positions still match the shown order.
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
}
