/*
 * Shows one worker's attendance for one project on a month calendar. initData reads projectId,
 * userId and realName from the arguments, builds the calendar, sends an encrypted
 * findProjectWorkerInfo request on the normal thread pool and returns LOADING. The callbacks post
 * back to mHandler, set the loading page state and call updateUI, after which initSuccessView
 * marks the fetched dates. The month arrows refetch that month's records, and tapping a marked day
 * opens AttendanceDetailsActivity. A separate dialog lists one day's clock-ins; onRefresh fills it
 * and dialogUI draws it.
 */
package com.meldelix.fragment.worker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.activity.AttendanceDetailsActivity;
import com.meldelix.base.BaseFragment;
import com.meldelix.base.LoadingPage;
import com.meldelix.dao.ProjectDao;
import com.meldelix.dao.UserDao;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.dialog.TextViewDialog;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.responsedata.WorkerInfo;
import com.meldelix.domain.ui.pager.attendance.MyAttendancePersonalParams;
import com.meldelix.domain.ui.perattendance.FollowWorkerParams;
import com.meldelix.domain.ui.perattendance.ProjectWorkerDayClockinInfoParams;
import com.meldelix.domain.ui.perattendance.WorkerAttendanceParams;
import com.meldelix.domain.ui.perattendance.WorkerClockinInfoWidthMothParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DutyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	private static String TAG = "DutyFragment";
	private View view;
	private View customer;
	private TextViewDialog dialog;
	private CalendarView calendar;
	private ImageButton calendarLeft;
	private TextView calendarCenter;
	private ImageButton calendarRight;
	private SwipeRefreshLayout swip;
	private LinearLayout dialog_ll_content;
	private SwipeRefreshLayout dialogSwip;
	private ListView dialog_lv;
	private static final int DIALOGLOADING = 7;
	private static final int DIALOGSUCCESS = 8;
	private static final int DIALOGERROR = 9;
	private FollowWorkerParams followWorker = null;
	/**
	 * A tap matches an entry only if the entry is written exactly as format renders the tapped
	 * day, because lookup is by string equality.
	 */
	private List<String> records = new ArrayList<String>();
	private SimpleDateFormat format;
	Gson gson = new Gson();
	private WorkerInfo data = new WorkerInfo();//存储了考勤日
	private MyAttendancePersonalParams myAttendanceBean;
	private LoadingPage.LoadedResult loadedResult;
	SampleDialog sampleDialog;
	private ProjectWorkerDayClockinInfoParams dayClockinInfo;
	private ProjectDao pDao;
	private ArrayAdapter<String> arrString;
	private WorkerAttendanceParams workerAttendance;
	private UserDao uDao;
	private User u;
	private ListView lv;
	private String projectId;
	private String userId;
	private String realName;
	private String date;
	private WorkerClockinInfoWidthMothParams workerInfoWidthMoth;
	/**
	 * Month of the most recent month request. Replies for any other month are ignored, so the
	 * calendar keeps the month last navigated to even if replies arrive out of order.
	 */
	private String requestedYearMonth;
	
	/**
	 * Every network callback posts here, so views are only touched on this handler's thread. Codes
	 * 2 and 3 refresh the loading page, and 3 first marks it ERROR and shows a toast. The three
	 * dialog codes toggle the dialog's spinner and content.
	 */
	protected Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				updateUI();
				break;
			case 3:
				getLoadingPager().mCurState=LoadingPage.LoadedResult.ERROR.getState();
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				updateUI();
				break;
			case DIALOGLOADING:
				dialogSwip.setRefreshing(true);
				dialog_ll_content.setVisibility(View.GONE);
				break;
			case DIALOGSUCCESS:
				dialogUI();
				break;
			case DIALOGERROR:
				dialogSwip.setRefreshing(false);
				dialog_ll_content.setVisibility(View.GONE);
				break;
			}
		};
	};
	
	/**
	 * The arguments must carry projectId and userId as decimal strings, since both go through
	 * Integer.parseInt. The LOADING result returned here is later replaced by the state the
	 * callbacks set.
	 */
	@Override
	public LoadingPage.LoadedResult initData() {

		Bundle b = getArguments();
		projectId = b.getString("projectId");
		userId = b.getString("userId");
		realName = b.getString("realName");
		// Builds the calendar before the request is sent. initSuccessView builds it again, and
		// that second view is the one returned.
		calendarViewUse();
		uDao = new UserDao(getActivity().getApplicationContext());
		u = uDao.getUser();
		workerAttendance = new WorkerAttendanceParams("hgeClockinComponent.findProjectWorkerInfo");
		WorkerAttendanceParams.ReqBody body = workerAttendance.new ReqBody();
		body.setProject_id(Integer.parseInt(projectId));
		body.setUser_id(Integer.parseInt(userId));
		byte[] sendMsg = workerAttendance.getSendMsgAES(body);
		LoadDataTask task = new LoadDataTask(sendMsg, new MyStringRequest2.OnSuccess() {
			@Override
			public void getData(String json) {
				workerAttendance = gson.fromJson(json, WorkerAttendanceParams.class);
				Log.d(TAG, workerAttendance.toString());
				// "0" means success. records is refilled in place, so the list initSuccessView
				// will mark is this one.
				if(workerAttendance.getBody().result_code.equals("0")){
					data = workerAttendance.getBody().getData();
					records.clear();
					records.addAll(data.getThis_month_clockin_records());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The fragment may have been detached by the time the reply arrives;
							// in that case nothing is updated.
							if(getActivity()==null){
								return;
							}
							getLoadingPager().mCurState = LoadingPage.LoadedResult.SUCCESS.getState();
							updateUI();
						}
					});
				}else{
					// A non-zero code shows the page as EMPTY with the server's message.
					mHandler.post(new Runnable() {
						public void run() {
							getLoadingPager().mCurState = LoadingPage.LoadedResult.EMPTY.getState();
							Toast.makeText(UIUtils.getContext(), workerAttendance.getBody().result_msg, Toast.LENGTH_SHORT).show();
							updateUI();
						}
					});
				}
			}
		},new MyStringRequest2.OnError() {
			@Override
			public void onError(Exception e) {
				mHandler.post(new Runnable() {
					public void run() {
						// A network failure also marks the page EMPTY, not ERROR, and shows a
						// fixed message.
						getLoadingPager().mCurState = LoadingPage.LoadedResult.EMPTY.getState();
						Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
						updateUI();
					}
				});
			}
		});
		ThreadPoolFact.getNormalPool().execute(task);
		return LoadingPage.LoadedResult.LOADING;
	}
	
	/**
	 * Fetches clock-ins for the day held in date, which is the last day tapped on the calendar.
	 * Both a swipe on the dialog and the initial post in dialogDayClockIn call this method.
	 */
	@Override
	public void onRefresh() {
		dayClockinInfo = new ProjectWorkerDayClockinInfoParams("hgeClockinComponent.findProjectWorkerDayClockinInfo");
		ProjectWorkerDayClockinInfoParams.ReqBody body = dayClockinInfo.new ReqBody();
		body.setDate(date);
		body.setProject_id(projectId);
		body.setUser_id(userId);
		byte[] sendMsg = dayClockinInfo.getSendMsgAES(body);
		LoadDataTask task = new LoadDataTask(sendMsg, new MyStringRequest2.OnSuccess() {
			@Override
			public void getData(String json) {
				dayClockinInfo = gson.fromJson(json, ProjectWorkerDayClockinInfoParams.class);
				if("0".equals(dayClockinInfo.getBody().result_code)){//请求成功
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The list is cleared before the null check, so a reply without data
							// leaves it empty and dialogUI is not called.
							arrString.clear();
							if(null!=dayClockinInfo.getBody().getData()){
								List<String> records = dayClockinInfo.getBody().getData().getRecords();
								for(String str:records){
									arrString.add(str);
								}
								dialogUI();
							}
						}
					});
				}else{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							dialogSwip.setRefreshing(false);
							dialog_ll_content.setVisibility(View.GONE);
							Toast.makeText(UIUtils.getContext(), dayClockinInfo.getBody().result_msg, Toast.LENGTH_SHORT).show();
						}
					});	
				}
			}
		}, new MyStringRequest2.OnError() {
			@Override
			public void onError(Exception e) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dialogSwip.setRefreshing(false);
						dialog_ll_content.setVisibility(View.GONE);
						Toast.makeText(UIUtils.getContext(), "网络请求访问异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
		ThreadPoolFact.getNormalPool().execute(task);
	}
	/**
	 * Needs dialogDayClockIn to have run first, since it uses customer, pDao and arrString. The
	 * project name is found by comparing text: projectId "12" matches a project whose id is 12,
	 * because ""+12 is "12".
	 */
	private void dialogUI(){
		dialogSwip.setRefreshing(false);
		dialog_ll_content.setVisibility(View.VISIBLE);
		TextView tv = (TextView) customer.findViewById(R.id.dialog_tv_title);
		tv.setText(""+date);
		TextView total_count = (TextView) customer.findViewById(R.id.dialog_dayclockin_tv_total_count);
		total_count.setText("当天总计打卡"+dayClockinInfo.getBody().getData().getTotal_count()+"次");
		//获取项目t_project/projectName
		List<Project> projects = pDao.getProjects();
		for(Project p:projects){
			if(projectId.equals(""+p.getProject_id())){
				TextView p_project = (TextView) customer.findViewById(R.id.dialog_dayclockin_tv_project);
				p_project.setText(p.getProject_name());
			}
		}
		arrString.notifyDataSetChanged();
	}
	/**
	 * Stops the page's swipe spinner, then lets the loading page redraw for its current state.
	 */
	public void updateUI() {
		swipNoRefreshing();
		getLoadingPager().updateUI();
	}
	
	public void swipNoRefreshing(){
		if(swip!=null && swip.isRefreshing()){
			swip.setRefreshing(false);
		}
	}
	/**
	 * Builds the calendar afresh, marks the dates fetched by initData and returns the new view.
	 */
	@Override
	public View initSuccessView() {
		calendarViewUse();
		calendarAddData(records);
		initEvent();
		return view;
	}
	/**
	 * Inflates the layout, selects today on the calendar and wires the month arrows and day taps.
	 */
	public void calendarViewUse(){
		format = new SimpleDateFormat("yyyy-MM-dd");
		view = View.inflate(getActivity(), R.layout.fragment_duty, null);
		format = new SimpleDateFormat("yyyy-MM-dd");
		calendar = (CalendarView) view.findViewById(R.id.calendar);
		calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		calendarRight = (ImageButton) view.findViewById(R.id.calendarRight);
		calendar.setSelectMore(false);
		try {
			// This string always matches the pattern, so the catch does not run for it.
			Date date = format.parse(format.format(new Date()));
			calendar.setCalendarData(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// The calendar's year-month string is split on "-" into year and month for the header.
		String str = calendar.getYearAndmonth();
		String[] strs = str.split("-");
		calendarCenter.setText(strs[0] + "年" + strs[1] + "月");  
		calendarLeft.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				// The string returned by clickLeftMonth is split the same way as at setup.
				String leftYearAndmonth = calendar.clickLeftMonth();  
				String[] split = leftYearAndmonth.split("-");  
				calendarCenter.setText(split[0] + "年" + split[1] + "月"); 
				String yearMonth = "";
				// Pads a one-digit month to two digits to match yyyy-MM: month "3" gives year-03,
				// while "11" stays year-11.
				if(split[1].length()==1){
					yearMonth = split[0]+"-0"+split[1];
				}else{
					yearMonth = split[0]+"-"+split[1];
				}
				// The redraw happens at once; the marked dates change only when the month reply
				// arrives.
				calendar.invalidate();
				WorkerClockinInfoWidthMoth(yearMonth);
			}  
		});
		// Mirrors the left arrow, stepping forward one month.
		calendarRight.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {  
				String rightYearAndmonth = calendar.clickRightMonth();  
				String[] split = rightYearAndmonth.split("-");  
				calendarCenter.setText(split[0] + "年" + split[1] + "月"); 
				String yearMonth = "";
				if(split[1].length()==1){
					yearMonth = split[0]+"-0"+split[1];
				}else{
					yearMonth = split[0]+"-"+split[1];
				}
				calendar.invalidate();
				WorkerClockinInfoWidthMoth(yearMonth);
			}  
		});  
		calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {  
			@Override
			public void OnItemClick(Date downDate, Date moveDate, Date upDate) {  
				// The date field is also the day that onRefresh queries and that dialogUI shows as
				// the title.
				date = format.format(upDate); 
				// The first matching record opens the detail screen with the worker's ids and
				// name, then returns.
				for(String str : records){
					if(str.equals(date)){
						Intent intent = new Intent(getActivity(), AttendanceDetailsActivity.class);
						intent.putExtra("username", "哈哈");
						intent.putExtra("time", date);
						intent.putExtra("projectId", projectId);
						intent.putExtra("userId", userId);
						intent.putExtra("realName", realName);
						startActivity(intent);
						return;
					}
				}
				// Reached only when the tapped day is not in records.
				Toast.makeText(getActivity().getApplicationContext(), "请点击有考勤记录的日期", Toast.LENGTH_SHORT).show();
			}  
		});  
	}
	
	public void initEvent(){
	}
	
	/**
	 * Creates the ProjectDao, the list adapter and the dialog views that onRefresh and dialogUI
	 * rely on. The first load is posted to dialogSwip, so it runs after the swipe layout is
	 * attached.
	 */
	private void dialogDayClockIn(){
		pDao = new ProjectDao(getActivity().getApplicationContext());
		arrString = new ArrayAdapter<String>(getActivity().getApplicationContext(),R.layout.item_dayclockin_project);
		sampleDialog = new SampleDialog(getActivity(), R.style.RegisterDialogTheme, R.layout.dialog_dayclockin);
		customer = sampleDialog.getCustomView();
		dialog_ll_content = (LinearLayout) customer.findViewById(R.id.dialog_ll_content);
		dialog_lv = (ListView) customer.findViewById(R.id.dialog_dayclockin_lv);
		dialog_lv.setAdapter(arrString);
		dialogSwip = (SwipeRefreshLayout) customer.findViewById(R.id.dialog_swip);
		dialogSwip.setOnRefreshListener(this);
		dialogSwip.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		dialogSwip.post(new Runnable() {
			@Override
			public void run() {
				dialogSwip.setRefreshing(true);
				// DIALOGLOADING hides the content while the first load runs.
				Message msg = mHandler.obtainMessage();
				msg.what = DIALOGLOADING;
				mHandler.sendMessage(msg);
				onRefresh();
			}
		});
		
		sampleDialog.show();
		Window dialogWindow = sampleDialog.getWindow();  
		WindowManager m = getActivity().getWindowManager();  
		Display d = m.getDefaultDisplay();  
		WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值  
		// The dialog is sized from the display: on a display 1000 px tall and 600 px wide it
		// becomes 400 px tall and 390 px wide.
		p.height = (int) (d.getHeight() * 0.4);   // 高度可根据实际情况调整  
		p.width = (int) (d.getWidth() * 0.65);    // 宽度可根据实际情况调整  
		dialogWindow.setAttributes(p);
	}
	
	/**
	 * yearMonth must be in the padded yyyy-MM form built by the arrow handlers. It is final so
	 * each reply can be compared with requestedYearMonth.
	 */
	public void WorkerClockinInfoWidthMoth(final String yearMonth){
		requestedYearMonth = yearMonth;
		workerInfoWidthMoth = new WorkerClockinInfoWidthMothParams("hgeClockinComponent.findProjectWorkerClockinInfo");
		WorkerClockinInfoWidthMothParams.ReqBody b = workerInfoWidthMoth.new ReqBody();
		b.setProject_id(Integer.parseInt(projectId));
		b.setUser_id(Integer.parseInt(userId));
		b.setYear_month(yearMonth);
		byte[] sendMsg = workerInfoWidthMoth.getSendMsgAES(b);
		LoadDataTask task = new LoadDataTask(sendMsg, new MyStringRequest2.OnSuccess() {
			@Override
			public void getData(String json) {
				final WorkerClockinInfoWidthMothParams res = gson.fromJson(json, WorkerClockinInfoWidthMothParams.class);
				if(res.getBody().result_code.equals("0")){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A newer month was requested after this one, so this reply is
							// discarded.
							if(!yearMonth.equals(requestedYearMonth)){
								return;
							}
							WorkerClockinInfoWidthMothParams.ResBody body = res.getBody();
							if(body!=null){
								// The field now points at the list from the reply, not the list
								// filled by initData.
								records = body.getData().records;
							}
							calendarAddData(records);
							calendar.invalidate();
						}
					});
				}else{
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(UIUtils.getContext(), res.getBody().result_msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		},new MyStringRequest2.OnError() {
			@Override
			public void onError(Exception e) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		ThreadPoolFact.getNormalPool().execute(task);
	}

	/**
	 * Clears every marked date, then marks each given date, so the calendar shows only this list.
	 */
	private void calendarAddData(List<String> records){
		calendar.delDate();
		for(String str : records){
			calendar.addDate(str);
			Log.e("dadadasda=", str);
		}
	}
}
