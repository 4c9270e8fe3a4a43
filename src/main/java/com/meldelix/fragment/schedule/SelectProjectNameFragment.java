/*
 * Lists master-approved projects so the user can pick one. initdata attaches the adapter and sends
 * an encrypted findMasterApprovedProject request through a LoadDataTask on the normal thread pool.
 * A reply with result code "0" is passed to the handler, which swaps the projects into the shared
 * list and refreshes the adapter. Tapping a row passes that row's Project to the registered
 * FragemntCallback and pops this fragment off the back stack.
 */
package com.meldelix.fragment.schedule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.SelectProjectAdapter;
import com.meldelix.domain.request.BasicListParams;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.ui.pager.project.ProjectsParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectNameFragment extends Fragment implements View.OnClickListener {

	private View mManinView;
	private ListView mListview;
	private int LISTVIEW_NOTIFI=100;
	private FragemntCallback callback;
	private SelectProjectAdapter adapter;
	private BasicListParams mBasicListParams;
	private ProjectsParams projects;
	Gson gson = new Gson();
	
	private List<Project> data = new ArrayList<Project>();
	/**
	 * Runs on the looper of the thread that creates the fragment. It refills the same list object
	 * the adapter was built with rather than reassigning the field, and it ignores msg.what.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<Project> projectDatas = (List<Project>) msg.obj;
			data.clear();
			data.addAll(projectDatas);
			adapter.notifyDataSetChanged();
		}
	};
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mManinView = inflater.inflate(R.layout.fragment_select_project, null);
		initView();
		return mManinView;
	}
	
	private void initView() {
		mListview = (ListView) mManinView.findViewById(R.id.lv_project_list);
		initdata();
	}

	/**
	 * Assigned in the instance initializer below, so it already exists when onCreateView reaches
	 * initdata.
	 */
	protected LoadDataTask loadDataTask;
	private void initdata() {
		adapter = new SelectProjectAdapter(getActivity(), data, this);
		mListview.setAdapter(adapter);
		projects = new ProjectsParams("hgeProjectsComponent.findMasterApprovedProject");
		ProjectsParams.ReqBody body = projects.new ReqBody();
		byte[] sendMsg = projects.getSendMsgAES(body);
		loadDataTask.sendMsg(sendMsg);
		ThreadPoolFact.getNormalPool().execute(loadDataTask);
	}

	/**
	 * ListView网路请求回调
	 */
	MyStringRequest2.OnSuccess onSuccess = new MyStringRequest2.OnSuccess() {
		@Override
		public void getData(String json) {
			projects = gson.fromJson(json, ProjectsParams.class);
			// Any other result code is dropped, leaving the current list unchanged.
			if(projects.getBody().result_code.equals("0")){
				List<Project> projectDatas = projects.getBody().getData().projects;
				// getData runs on a pool thread, so the list update and adapter refresh are posted
				// to the handler's thread.
				handler.obtainMessage(LISTVIEW_NOTIFI, projectDatas).sendToTarget();
			}
		}
	};

	/**
	 * ListView网路错误的回调
	 */
	MyStringRequest2.OnError onError = new MyStringRequest2.OnError() {
		@Override
		public void onError(Exception e) {
		}
	};
	{//构造方法代码块初始化请求的参数
		// Instance initializers run in source order, so this block must stay after the onSuccess
		// and onError fields or the task would be built with null callbacks.
		loadDataTask = new LoadDataTask(onSuccess, onError);
	}
	
	@Override
	public void onClick(View view) {
		// The adapter must tag each clickable row with its Project under R.string.temp_tag2.
		// setFragemntCallback must have been called before any row is tapped.
		Project bean = (Project) view.getTag(R.string.temp_tag2);
		callback.getData(bean);
		getFragmentManager().popBackStack();
	}
	
	public void setFragemntCallback(FragemntCallback callback){
		this.callback=callback;
	}
	
	public interface FragemntCallback{
		void getData(Project bean);
	}
}
