/*
 * Shows the companies the user follows, with their teams, in an expandable list that supports
 * pull-to-refresh, and lets the user unfollow a company. initData() sends the list request on a
 * worker pool, and its callbacks post back to the main thread through mHandler. There they replace
 * data, rebuild mapTeam, set the loading page state and refresh the adapter. Unfollowing shows a
 * dialog, sends its own request, then calls initData() again and closes the dialog. The list is
 * also fetched again on every onResume() and on every swipe refresh.
 */
package com.meldelix.fragment.pagerattendance;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.activity.WorkGroupStatusSortActivity;
import com.meldelix.base.BaseFragment;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.LoadingPage;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.responsedata.MyAttendanceCompany;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.domain.ui.pager.attendance.MyAttendanceCompanyBean;
import com.meldelix.domain.ui.workgrouplist.UnfollowCompanyBean;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.holder.AttendanceCompanyHolder;
import com.meldelix.holder.AttendanceCompanyTeamHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.LogUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *    考勤公司监测列表页
 */
public class AttendanceCompanyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	private View view;
	private ExpandableListView exlistview;
	private List<MyAttendanceCompany> data = new ArrayList<MyAttendanceCompany>();
	private AttendanceCompanyAdapter adapter = new AttendanceCompanyAdapter();
	/**
	 * Maps each company object to its team list; getChildView looks it up with the object held in
	 * data, so keys and data entries must be the same objects.
	 */
	private HashMap<MyAttendanceCompany,List<Team>> mapTeam = new HashMap<MyAttendanceCompany, List<Team>>();
	private MyAttendanceCompanyBean myAttendanceBean;
	private Gson gson = new Gson();
	protected Handler mHandler = new Handler();
	private TextView tvDialogMsg;
	private SampleDialog dialog;
	private View customView;
	private UnfollowCompanyBean unFollowCompany;
	private ImageView ivDialog;
	private ProgressBar pbDialog;
	private SwipeRefreshLayout swip;
	
	
	//========================显示Diaog================================
		private  void dialogShow() {
			
			// setCancelable(false) keeps the dialog open until closeDialog() dismisses it, so the
			// user cannot dismiss it while the unfollow request is running.
			dialog = new SampleDialog(getActivity(), R.style.CustomProgressDialog, R.layout.dialog_attendance);
			dialog.setCancelable(false);
			customView = dialog.getCustomView();
			//dialog中的msg
			tvDialogMsg = (TextView) customView.findViewById(R.id.id_tv_loadingmsg);
			tvDialogMsg.setText("关注中");
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager mManager = getActivity().getWindowManager();
			Display mDisplay = mManager.getDefaultDisplay();
		
			WindowManager.LayoutParams params = window.getAttributes();
			
			// Makes the dialog half the display width; for example, a 1080-pixel-wide display
			// gives a width of 540.
			params.width = (int) (mDisplay.getWidth() * 0.5);
			window.setAttributes(params);
			
		}
		
		private void closeDialog() {
			
			// The 800 ms delay leaves the result text and icon visible before the dialog is
			// dismissed.
			UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (dialog.isShowing()) {
						dialog.dismiss();
						// After a dismiss the field is cleared, so the next dialogShow() builds a
						// new dialog.
						dialog = null;
					}
					
				}
			}, 800);
		}
		
				
		//===========================加载数据========================================	
	@Override
	public LoadingPage.LoadedResult initData() {
		//访问网络，请求数据。
		myAttendanceBean = new MyAttendanceCompanyBean(
				"hgeAttentionComponent.findMasterAttentionCompanyList");
		MyAttendanceCompanyBean.ReqBody reqBody = myAttendanceBean
				.new ReqBody();
		// The request body is empty, so the server works out the list from the request itself; the
		// bytes are built on the calling thread before the task runs.
		byte[] sendMsgAES = myAttendanceBean.getSendMsgAES(reqBody);

		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {

					@Override
					public void getData(String response) {
						// 在子线程运行
						LogUtils.sf(response);
						// 解析数据
						Gson gson = new Gson();
						// Parsing replaces myAttendanceBean with the response object, so later
						// reads of getBody() use the server's result_code and result_msg.
						myAttendanceBean = gson.fromJson(response,
								MyAttendanceCompanyBean.class);
						final String resultCode = myAttendanceBean.getBody().result_code;
						// A result_code of "0" counts as success; any other code goes to the error
						// branch.
						if (resultCode.equals("0")) {
							//请求成功
							final List<MyAttendanceCompany> companys = myAttendanceBean.getBody().getData().companys;
							// A successful but empty response sets the EMPTY state rather than
							// SUCCESS; data still becomes the empty list so the adapter reports
							// zero groups.
							if(companys.size() == 0){
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										data = companys;
										getLoadingPager().mCurState = LoadingPage.LoadedResult.EMPTY.getState();
										updateUI();
									}
								});
							}else{
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// Changes to data and mapTeam happen only inside
										// main-thread runnables, so the adapter never reads them
										// while a worker thread is writing them.
										data = companys;
										// mapTeam is cleared before it is filled again, so
										// companies from an earlier load do not stay as keys.
										mapTeam.clear();
										for(MyAttendanceCompany c:data){
											mapTeam.put(c, c.getTeams());
										}
										// 请求成功
										getLoadingPager().mCurState = LoadingPage.LoadedResult.SUCCESS.getState();
										// 展示对应的page
										updateUI();

									}
								});
							}
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									//返回数据前清空集合
									data.clear();
									//请求失败
									getLoadingPager().mCurState = LoadingPage.LoadedResult.ERROR.getState();
									
									Toast.makeText(getActivity(),
											myAttendanceBean.getBody().result_msg,
											Toast.LENGTH_SHORT).show();

									updateUI();
								}
							});
						
						}

					}
				}, new MyStringRequest2.OnError() {

					@Override
					public void onError(Exception e) {
						// 请求异常
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								getLoadingPager().mCurState = LoadingPage.LoadedResult.ERROR.getState();
								Toast.makeText(getActivity(),
										myAttendanceBean.getBody().result_msg,
										Toast.LENGTH_SHORT).show();

								updateUI();
							}
						});
						
					}
				}));

		// Returns LOADING at once; the real outcome arrives later when a callback sets mCurState
		// and calls updateUI().
		return LoadingPage.LoadedResult.LOADING;
	
	}
	
	private void updateUI() {
		// Stops the swipe spinner first, so a pull-to-refresh ends whatever the result of the
		// load.
		swipNoRefreshing();
		// 更新UI
		getLoadingPager().updateUI();
		// 让适配器更新一下
		adapter.notifyDataSetChanged();

		

	}

	/**
	 * 停止刷新的动画.
	 */
	public void swipNoRefreshing() {
		// swip exists only after initSuccessView() has run, so a load that finishes before then
		// must skip this.
		if (swip != null && swip.isRefreshing()) {
			swip.setRefreshing(false);
		}
	}
	
	
	@Override
	public View initSuccessView() {
		// 当请求成功的时候，才会执行，才有数据，展示ui。
		view = View.inflate(getActivity(),
				R.layout.fragment_attendance_company, null);
		exlistview = (ExpandableListView) view
				.findViewById(R.id.fragment_attendance_company_elistview);
		// The adapter is created with the fragment, so data that arrives before this view exists
		// is shown as soon as the adapter is attached.
		exlistview.setAdapter(adapter);
		//下拉刷新
		swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
		//设置回调监听
		swip.setOnRefreshListener(this);
		//设置进度条的颜色主题，最多传入四个颜色
		swip.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

		return view;
	}

	/**
	 * Every company is one group with exactly one child; that child is a nested list view holding
	 * all of the company's teams.
	 */
	class AttendanceCompanyAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {

			return data.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return data.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {

			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return childPosition;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// 组件view
			AttendanceCompanyHolder holder = null;
			if (convertView == null) {
				// The unfollow callback is created only when a new row view is made; the company
				// comes from the holder itself, so reused rows still report the company they show.
				holder = new AttendanceCompanyHolder(new AttendanceCompanyHolder.OnAttendanceDialog() {
					
					@Override
					public void showAttendanceDialog(MyAttendanceCompany team) {
						dialogShow();
						unFollowCompanyFunction(team.getProject_id()+"", team.getCompany_id());
					}
				});
				
				convertView = holder.getHolderView();
				convertView.setTag(holder);
			} else {
				holder = (AttendanceCompanyHolder) convertView.getTag();
			}
			//给holder中的textview加载数据
			if(data.size() != 0){
				MyAttendanceCompany team = data.get(groupPosition);
				holder.setDataAndRefreshHolderView(team);
			}
				

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// convertView is ignored, and a new MyListView and adapter are built each time the
			// child row is drawn.
			MyListView lv = null;
			
			if(data.get(groupPosition) != null){
				
				final MyAttendanceCompany c = data.get(groupPosition);
				lv = new MyListView(UIUtils.getContext());
				final List<Team> teamList = mapTeam.get(data.get(groupPosition));
				
				// The nested adapter gets the same teamList that the click handler below indexes,
				// so a row position maps straight to its team.
				ContentAdapter adapter = new ContentAdapter(null,teamList);
				lv.setAdapter(adapter);
				// 设置布局参数
				android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
						android.widget.AbsListView.LayoutParams.MATCH_PARENT, 60);
				// 设置分割线，分割线的高为0
				lv.setDivider(new ColorDrawable(Color.WHITE));
				lv.setDividerHeight(0);
				lv.setPadding(10, 0, 10, 0);
				lv.setLayoutParams(lp);
				lv.setBackgroundColor(Color.TRANSPARENT);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					//================================子条目的点击事件==============================

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						Bundle mBundle = new Bundle();
						// The bundle carries the team name and id and the parent company's id and
						// project id to WorkGroupStatusSortActivity.
						mBundle.putString("team_name", teamList.get(position).getTeam_name());
						mBundle.putString("company_id", c.getCompany_id());
						mBundle.putString("project_id", c.getProject_id()+"");
						mBundle.putString("team_id", teamList.get(position).getTeam_id()+"");
						//跳转到下一个Activity
						
						Intent intent = new Intent(getActivity(),WorkGroupStatusSortActivity.class);
						intent.putExtras(mBundle);
						getActivity().startActivity(intent);
					}
				});
			}
			return lv;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}	
	}
	
	private class ContentAdapter extends SuperBaseAdapter<Team> {

		public ContentAdapter(AbsListView absListView, List<Team> dataSource) {
			super(absListView, dataSource);
		}

		@Override
		public BaseHolder<Team> getSpecialHolder(int position) {
			//传入接口对象 实现方法的调用
			AttendanceCompanyTeamHolder holder = new AttendanceCompanyTeamHolder(
					new AttendanceCompanyTeamHolder.OnProjectId() {

						@Override
						public String getProjectId(Team team) {
							
							//遍历查找传入的team所属公司的项目id
							String projectId = null;
							//如果data集合大小不为0，说明网络访问获得data有数据，进行遍历
							if(data.size() != 0){
								for(MyAttendanceCompany c :  data){
									
									List<Team> teams = c.getTeams();
									for(Team teamItem : teams) {
										//如果传过来的team和data的teamitem是同一个team 
										if(teamItem.equals(team)){
											projectId = c.getProject_id();
											break;
										}
									}
								}
							}
							return projectId;
						}
					}
			);
			return holder;
		}
		
	}
	
	/**
	 * Runs on the main thread after the unfollow response. When result_code is "0", the progress
	 * bar is swapped for a result icon and message; otherwise, the server's message is shown as a
	 * toast. Either way, the list is requested again and the dialog closes after its delay.
	 */
	private void DialogNetResponseSuess(final String resultCode,String errorMsg) {
		if ("0".equals(resultCode)) {
			// 取消订阅成功
			//修改Dialog的消息布局
			pbDialog = (ProgressBar) customView.findViewById(R.id.loadingImageView);
			pbDialog.setVisibility(View.GONE);
			ivDialog = (ImageView) customView.findViewById(R.id.dialog_attendance_iv);
			ivDialog.setVisibility(View.VISIBLE);
			tvDialogMsg.setText("取消关注公司成功");
			ivDialog.setImageResource(R.mipmap.noselector_attendance);
			// 关闭dialog，发送初始化新的数据请求
				initData();
				closeDialog();		
				
			
		} else {
			//取消关注失败
			Toast.makeText(UIUtils.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
	
			// 发送初始化新的数据请求
			initData();
			// 隐藏dialog
			closeDialog();

		}
		
	}
	/**
	 * Builds an unfollow request for the given project and company and runs it on the shared pool.
	 * The response is parsed on the worker thread, and the result is handled on the main thread.
	 * On a network error the dialog is only closed, and the list is not reloaded.
	 */
	private void unFollowCompanyFunction(String projectId,String companyId) {
		unFollowCompany = new UnfollowCompanyBean(
				"hgeAttentionComponent.unfollowCompany");
		
		UnfollowCompanyBean.ReqBody reqBody = unFollowCompany
				.new ReqBody();
		reqBody.setProject_id(projectId);
		reqBody.setTarget_company_id(companyId);
		
		byte[] sendMsg = unFollowCompany.getSendMsgAES(reqBody);

		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(sendMsg, new MyStringRequest2.OnSuccess() {

					@Override
					public void getData(String response) {
						// 在子线程运行
						LogUtils.sf(response);
						// 解析数据
						unFollowCompany = gson.fromJson(response,
								UnfollowCompanyBean.class);
						// 返回数据后更新ui
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								final String resultCode = unFollowCompany.getBody().result_code;
								// customView and tvDialogMsg here come from the dialog that
								// dialogShow() opened, so this must run before closeDialog()
								// clears the dialog.
								DialogNetResponseSuess(resultCode,unFollowCompany.getBody().result_msg);

							}
						});

					}
				}, new MyStringRequest2.OnError() {

					@Override
					public void onError(Exception e) {
						// 请求异常
						mHandler.post(new Runnable() {

							@Override
							public void run() {
							closeDialog();

							}
						});
						
						
					}
				}));
		
	}
	
	//========下拉刷新===============================
	@Override
	public void onRefresh() {
		// Each pull starts a full reload; swipNoRefreshing() stops the spinner once the response
		// is handled.
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		//页面重新显示时加载数据
		initData();
	}

	
}
