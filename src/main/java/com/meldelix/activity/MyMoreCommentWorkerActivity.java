/*
 * Shows a paged list of ratings fetched from the server, with pull-to-refresh and load-more.
 * initData builds a request for the current PAGE_NUM and PAGE_SIZE and hands its bytes to
 * loadDataTask on a shared pool. The onSuccess or onError callback then parses the reply and posts
 * message codes to mHandler, which switches between the list, the empty view and the error view.
 * The listeners, callbacks and handler all share PAGE_NUM, PAGES, data and moreData. Refresh sets
 * PAGE_NUM to 1, load-more increments it, and both then call initData again.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.MyComment;
import com.meldelix.domain.MyCommentParams;
import com.meldelix.domain.MyCommentResult;
import com.meldelix.holder.MyCommentHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.AppManager;
import com.meldelix.view.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 技师我发表得评价
 */
public class MyMoreCommentWorkerActivity extends Activity {

	private String TAG=MyMoreCommentWorkerActivity.class.getSimpleName();

	// 常量
	protected static final int LOADMAIN = 1; // 正在加载
	/**
	 * Codes carried in msg.what and dispatched by the switch in mHandler.
	 */
	protected static final int SUCCESS = 2; // 加载成功
	protected static final int ERROR = 3; // 加载失败
	protected static final int LOADSUCCESS = 4;//第一页加载成功

	protected static final int NODATA = 8;//没有数据
	protected static final int NOMOREDATA = 10;//没有更多的数据

	/**
	 * Wraps the ListView; its refreshing and loading indicators are switched off again by the
	 * handler's success, empty and no-more states.
	 */
	RefreshLayout myRefreshListView;
	private LinearLayout mLinearLayout;
	private MyCommentParams mParams;//请求参数
	private MyCommentResult mResult;//返回结果
	Gson gson = new Gson();//json解析器

	// 全局上下文
	private Context mContext;
	// 共享一个变量lastTime
	private double lastTime;
	private ListView mListView;
	private MyAdapter adapter;
	// 单任务线程池
	private ExecutorService singleTaskExecutor = null;
	private TextView mTextViewTitle;//title
	/**
	 * data is everything shown so far, accumulated across pages; moreData holds only the page just
	 * received and is emptied on every successful reply.
	 */
	private List<MyComment> data = new ArrayList<>();//图片数据+文字数据
	private List<MyComment> moreData =new ArrayList<>();

	
	private TextView mTextBack;//返回

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which happens later in
		// initView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		AppManager.getInstance().addActivity(this);//添加一个activity
		mContext = this;
		
		initView();
		
		initData();
		
		initEvent();
		
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Restarting the clock here keeps recordTime from toasting within 1500 ms of any request.
		lastTime = System.currentTimeMillis();
		// 显示加载进度框
		Message msg = mHandler.obtainMessage();
		msg.what = LOADMAIN;
		mHandler.sendMessage(msg);
		
		/**
		 * 提交分页中的数据，每页20个数据
		 */
		
		mParams = new MyCommentParams("hgeRatingComponent.findMasterRatingWorkerList");
		// ReqBody is an inner class, so it is created through the mParams instance.
		MyCommentParams.ReqBody body = mParams.new ReqBody();//生成请求body对象
		body.setPage_num(PAGE_NUM);
		body.setPage_size(PAGE_SIZE);
		// The one loadDataTask field is reused for every page, so its payload is set before each
		// execution.
		byte[] sendMsgAES = mParams.getSendMsgAES(body);
		loadDataTask.sendMsg(sendMsgAES);
		
		ThreadPoolFact.getNormalPool().execute(loadDataTask);

	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		
		setContentView(R.layout.activity_morecomment);

		mContext = this;
		singleTaskExecutor = Executors.newSingleThreadExecutor();// 单任务线程池
		mTextViewTitle = (TextView)findViewById(R.id.actionbar_title);
		mTextBack = (TextView)findViewById(R.id.actionbar_back);
		mListView = (ListView) findViewById(R.id.lv_mycomment);//展示数据
		myRefreshListView = (RefreshLayout)findViewById(R.id.swip);
		// Both views double as retry buttons that call initData again.
		tvError = (TextView) findViewById(R.id.page_error_tv);//点击重试
		tvEmpty = (TextView) findViewById(R.id.page_empty_tv);//暂无数据

		myRefreshListView.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		//初始化状态
		tvError.setVisibility(View.GONE);
		tvEmpty.setVisibility(View.GONE);

		mTextViewTitle.setText("我发表的评价");

		// The adapter keeps the data list that onSuccess fills and later rebinds with updateData.
		adapter =new MyAdapter(null,data);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化视图的事件，比如点击事件等
	 */
	public void initEvent() {
		// 为下拉刷新提供的开发接口
		myRefreshListView.setOnRefreshListener(mOnRefreshListener);
		// 为加载更多提供的开发接口
		myRefreshListView.setOnLoadListener(mLoadListener);
		//错误样式点击重试
		tvError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initData();
			}
		});

		//数据为空点击重试
		tvEmpty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				initData();
			}
		});

		mTextBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	/**
	 * Pull-to-refresh; the reset is posted so it runs after the indicator is switched on.
	 */
	SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		public void onRefresh() {
				if (!myRefreshListView.isRefreshing()) {
					myRefreshListView.setRefreshing(true);
				}
		
			
			myRefreshListView.post(new Runnable() {

				@Override
				public void run() {
					// Page 1 makes onSuccess clear data before adding, so the list is replaced
					// rather than appended.
					PAGE_NUM = 1;
					initData();
				}
			});
		}
	};

	/**
	 * 把系统的时间记录下来---请求完成后进行时间对比
	 */
	private void recordTime()
	{
		// Shows the toast at most once per 1500 ms; e.g. with lastTime 0, a call at 1000 ms shows
		// nothing, while one at 1600 ms shows it and sets lastTime to 1600.
		double currentTime_t1 = System.currentTimeMillis();
		if (currentTime_t1-lastTime>1500)
		{
			Toast.makeText(mContext, "数据已加载完毕", Toast.LENGTH_SHORT).show();
			lastTime = currentTime_t1;
		}
	}

	RefreshLayout.OnLoadListener mLoadListener = new RefreshLayout.OnLoadListener() {
		@Override
		public void onLoad() {
			// Load-more does nothing useful until a reply has set PAGES above 1. Example with
			// PAGES 3 and PAGE_NUM 3: it increments to 4 and requests; onSuccess then takes the
			// PAGE_NUM == PAGES + 1 branch and reports no more data. The next pull fails 4 <= 3
			// and only clears the indicator.
			if (PAGES > 1) {
				if (PAGE_NUM <= PAGES) {
					myRefreshListView.setRefreshing(false);
					myRefreshListView.setLoading(true);
					PAGE_NUM++;
					// The request starts after a 1000 ms delay.
					myRefreshListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								initData();
						}
					}, 1000);
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(myRefreshListView != null){
								recordTime();
								myRefreshListView.setLoading(false);
							}
						}
					});
				}
			} else {
				mHandler.post(new Runnable()
				{
					@Override
					public void run(){
						recordTime();
						if(myRefreshListView != null){
							myRefreshListView.setLoading(false);
						}
					}
				});
			}
		}
	};

	/**分页相关参数*/
	private int PAGE_NUM = 1;   //默认第一页
	private int PAGE_SIZE = 20; //默认每页20个
	/**
	 * PAGES and TOTAL are overwritten by each successful reply; PAGES stays 0 until the first one.
	 */
	private int PAGES = 0;      //总页数
	private int TOTAL = 0;      //总数据数

	/**
	 * ListView的adapter
	 */
	private class MyAdapter extends SuperBaseAdapter<MyComment> {
		public MyAdapter(AbsListView absListView, List<MyComment> data) {
			super(absListView, data);
		}

		@Override
		public BaseHolder<MyComment> getSpecialHolder(int viewType) {
			// Every row, whatever its view type, gets a MyCommentHolder.
			return new MyCommentHolder();
		}
	}
	//请求成功的数据
	MyStringRequest2.OnSuccess onSuccess = new MyStringRequest2.OnSuccess(){
		@Override
		public void getData(String result) {
			// The reply is parsed into the same class used for the request, replacing mParams.
			mParams = gson.fromJson(result, MyCommentParams.class);
			// Only result_code "0" is treated as success; any other code resets to page 1 and
			// shows result_msg as a toast.
			if (mParams.getBody().result_code.equals("0")) {
				//清空缓存
				if (moreData != null && moreData.size() > 0) {
					// Removing the list from itself empties it.
					moreData.removeAll(moreData);
				}
				
				//本页的数据
				moreData.addAll(mParams.getBody().getData().getRatings());
				//从请求数据里取得具体的分页信息
				PAGES = mParams.getBody().getData().getPages();
				TOTAL = mParams.getBody().getData().getTotals();

				//只解析图片
				onlyAnalysisThumb(result);
				
				//如果是第一页的话，先清空缓存，再添加数据
				if (PAGE_NUM == 1) {
					// On page 1, a reply with no ratings shows the empty view instead of the list.
					data.removeAll(data);
					if (moreData.size() == 0) {
						Message msg = mHandler.obtainMessage();
						msg.what = NODATA;//没有数据
						mHandler.sendMessage(msg);
					} else {//加载成功
						data.addAll(moreData);
						Message msg = mHandler.obtainMessage();
						msg.what = SUCCESS;
						mHandler.sendMessage(msg);
						// The adapter rebind is posted to the handler's thread.
						mHandler.post( new Runnable()
						{
							public void run()
							{
								adapter.updateData(data);
								adapter.notifyDataSetChanged();
							}
						}) ;
					}
					//不是第一页，且页码不超过总页数
				} else if (PAGE_NUM <= PAGES && PAGE_NUM > 1) {
					//如果暂无数据那就返回
					if (moreData.size() == 0) {
						// A later page arriving empty keeps the existing rows and only reports
						// that there is nothing more.
						Message msg = mHandler.obtainMessage();
						msg.what = NOMOREDATA;
						mHandler.sendMessage(msg);
					}else{//继续加载数据
						data.addAll(moreData);
						Message msg = mHandler.obtainMessage();
						msg.what = SUCCESS;
						mHandler.sendMessage(msg);

						mHandler.post(new Runnable() {

							public void run()
							{
								adapter.updateData(data);
								adapter.notifyDataSetChanged();
							}
						}) ;
					}
					// 如果没有更多的数据需要加载了
				} else if (PAGE_NUM == PAGES + 1) {
					Message msg = mHandler.obtainMessage();
					msg.what=NOMOREDATA;
					mHandler.sendMessage(msg);
				} else {
					// Any other page number, e.g. PAGE_NUM 5 after PAGES drops to 2, returns to
					// page 1 and shows the empty view.
					PAGE_NUM = 1;
					//加载数据为空
					Message msg = mHandler.obtainMessage();
					msg.what = NODATA;
					mHandler.sendMessage(msg);
				}
			}else{
				PAGE_NUM = 1;
				Message msg = mHandler.obtainMessage();
				msg.what = ERROR;
				msg.obj = mParams.getBody().result_msg;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**只是解析到imge_thumb_url的接口方法*/
	protected void onlyAnalysisThumb(String response) {
		// Re-reads the raw JSON and copies each image_thumb_url onto the ImageThumb at the same
		// rating index i and image index j in moreData. This relies on Gson keeping the server's
		// order. A JSONException for any missing key stops the remaining copies.
		try{
			JSONObject obtain=new JSONObject(response);
			JSONArray obtainBody = obtain.getJSONObject("body").getJSONObject("data").getJSONArray("ratings");
			if (obtainBody != null && obtainBody.length() > 0) {
				for (int i = 0; i < obtainBody.length(); i++) {
					JSONArray imgArray = obtainBody.getJSONObject(i).getJSONArray("imgs");
					if (imgArray != null&&imgArray.length()>0) {
						for (int j = 0; j < imgArray.length(); j++) {
							JSONObject imgArrayJSONObject =imgArray.getJSONObject(j);
							ImageThumb imageThumb=new ImageThumb();
							imageThumb= (ImageThumb) moreData.get(i).getImgs().get(j);
							imageThumb.setImage_thumb_url(imgArrayJSONObject.getString("image_thumb_url"));
						}
					}
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	//请求失败

	MyStringRequest2.OnError onError = new MyStringRequest2.OnError() {

		// onSuccess and onError are declared above loadDataTask, so both are assigned when its
		// initializer runs. The message carries no obj, so the handler shows the generic
		// network-error toast.
		@Override
		public void onError(Exception error) {
			// 显示加载错误UI
			Message msg = mHandler.obtainMessage();
			msg.what = ERROR;
			mHandler.sendMessage(msg);

		}
	};

	/**
	 * 从服务器或者数据库中获取数据的任务，放在子线程完成
	 */
	protected LoadDataTask loadDataTask = new LoadDataTask(onSuccess, onError);
	
	/**
	 * pb and tvPb are set only by findViewByLoadingOrError, so it must run before loadingUi,
	 * hideLoadingAndError or errorUi.
	 */
	protected ProgressBar pb;
	protected TextView tvPb;
	protected TextView tvError;
	protected TextView tvEmpty;

	/**
	 * Created while the activity is constructed, so it runs on the main thread, and all view
	 * changes go through it.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOADMAIN:
				MyMoreCommentWorkerActivity.this.swipeLoading();//正在加载
				break;
			case SUCCESS:
				MyMoreCommentWorkerActivity.this.successShow();//加载成功
				break;
			case ERROR:
				MyMoreCommentWorkerActivity.this.errorShow();//加载失败
				// The error state hides the list as well as the refresh layout.
				mListView.setVisibility(View.GONE);
				if (msg.obj == null) {
					Toast.makeText(getApplicationContext(), "网络请求异常", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
				}
				break;
			case LOADSUCCESS:
				MyMoreCommentWorkerActivity.this.successShow();
				break;
				
			case NODATA:
				MyMoreCommentWorkerActivity.this.emptyShow();//没有数据
				mListView.setVisibility(View.GONE);
				break;
			case NOMOREDATA:
				// Both listener fields are set when declared, so both indicators are always reset
				// here.
				if (mOnRefreshListener != null) {
					myRefreshListView.setRefreshing(false);
				}
				if (mLoadListener != null) {
					myRefreshListView.setLoading(false);
				}
				Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 显示title
	 * @param s titile内容
	 */
	public void getBackTitle(String s){
		Button btnBack = (Button) findViewById(R.id.title_btn_back);
		// Does nothing when the layout has no title_btn_back view.
		if(btnBack!=null){
			TextView tvTitle =(TextView)findViewById(R.id.title_tv);
			tvTitle.setText(s);
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	public void findViewByLoadingOrError(){
		pb = (ProgressBar) findViewById(R.id.pb_loading);
		tvPb =(TextView) findViewById(R.id.page_loading_tv);
		// Also reassigns tvError, the same view initView already found.
		tvError = (TextView) findViewById(R.id.page_error_tv);
	}
	
	public void loadingUi(){
		pb.setVisibility(View.VISIBLE);
		tvPb.setText("正在努力加载中");
		tvPb.setVisibility(View.VISIBLE);
		tvError.setVisibility(View.GONE);
	}
	public void hideLoadingAndError(){
		pb.setVisibility(View.GONE);
		tvPb.setVisibility(View.GONE);
		tvError.setVisibility(View.GONE);
	}
	public void errorUi(){
		tvError.setText("数据加载失败，点击重新加载。");
		tvError.setVisibility(View.VISIBLE);
		tvPb.setVisibility(View.GONE);
		pb.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 加载中的显示样式
	 */
	public void swipeLoading() {
		tvEmpty.setVisibility(View.GONE);
		tvError.setVisibility(View.GONE);
	}

	/**
	 * 错误时显示的样式
	 */
	public void errorShow() {
		// Hiding the whole refresh layout leaves tvError's click, which calls initData, as the way
		// back to the list.
		myRefreshListView.setRefreshing(false);
		myRefreshListView.setVisibility(View.GONE);
		
		tvEmpty.setVisibility(View.GONE);
		tvError.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载成功时显示的样式
	 */
	public void successShow() {
		// Makes the layout visible again after an error or empty state hid it.
		myRefreshListView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.VISIBLE);

		tvEmpty.setVisibility(View.GONE);
		tvError.setVisibility(View.GONE);
		if (mLoadListener != null) {
			myRefreshListView.setLoading(false);
		}
		if (mOnRefreshListener != null) {
			myRefreshListView.setRefreshing(false);
		}
		
		// Rebinds data directly, since successShow runs from the SUCCESS message.
		adapter.updateData(data);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 没有数据时显示的样式
	 */
	public void emptyShow() {
		if (mLoadListener != null) {
			myRefreshListView.setLoading(false);
		}
		if (mOnRefreshListener != null) {
			myRefreshListView.setRefreshing(false);
		}

		// The empty state hides the list; tvEmpty's click calls initData to retry.
		myRefreshListView.setVisibility(View.GONE);
		
		tvEmpty.setVisibility(View.VISIBLE);
		tvError.setVisibility(View.GONE);
	}

	//友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics SDK can time each visible session.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
