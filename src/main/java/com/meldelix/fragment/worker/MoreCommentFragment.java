/*
 * Shows a worker's rating records in a pull-to-refresh list that can be read page by page.
 * initData builds an encrypted request for page PAGE_NUM and runs loadTask on a pool thread. The
 * success callback parses the reply with Gson into mParam, copies that page into Moredata and
 * fills in thumbnail URLs from the raw JSON. It then either replaces data (page 1) or appends to
 * it. Every list and loading-page change is routed through mHandler, and data is the same list the
 * adapter displays.
 */
package com.meldelix.fragment.worker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldelix.R;
import com.meldelix.activity.AddCommentActivity;
import com.meldelix.base.BaseFragment;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.LoadingPage.LoadedResult;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.CommentWorker;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.RecordWorkerListParams;
import com.meldelix.domain.RecordWorkerListResult;
import com.meldelix.holder.CommentWorkerHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreCommentFragment extends BaseFragment {
	private static  String TAG="MoreCommentFragment";
	protected static final int LOADSUCCESS=10;
	private String projectId;
	private String userId;
	private String realName;
	private Bundle mBundle;
	/**
	 * PAGES is the total page count taken from each successful reply.
	 */
	private int TOTAL;
	private int PAGES;
	
	private LoadedResult loadedResult;
	private RecordWorkerListResult mReslut=new RecordWorkerListResult();
	private ListView lv;
	private View view;
	private RecordWorkerListParams mParam;
	/**
	 * data is the list bound to the adapter; Moredata holds only the most recently received page.
	 */
	private List<CommentWorker> data=new ArrayList<CommentWorker>();
	private List<CommentWorker> Moredata=new ArrayList<CommentWorker>();
	/**
	 * Page to request next; a pull-to-refresh sets it back to 1.
	 */
	private int PAGE_NUM=1;
	private int PAGE_SIZE=50;
	/**
	 * Created with no list view, around the shared data list, so updateData(data) later rebinds
	 * the same contents.
	 */
	private CommentAdapter adapter=new CommentAdapter(null, data);
	private ImageView mImageView;
	private RefreshLayout myRefreshListView;
	private TextView mTextView;
	/**
	 * Message codes: 2 and 3 refresh the list as success or error; LOADSUCCESS follows an appended
	 * page while pages remain; 8 follows the appended last page and also reveals mTextView.
	 */
	protected Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				getLoadingPager().mCurState=LoadedResult.SUCCESS.getState();
				updateUI();
				myRefreshListView.setLoading(false);
				
				
				break;
			case 3:
				getLoadingPager().mCurState=LoadedResult.ERROR.getState();
				// The toast text is the server's result_msg from the last parsed reply.
				Toast.makeText(getActivity(), mParam.getBody().result_msg, Toast.LENGTH_SHORT).show();
				data.clear();
				updateUI();
				break;
			case LOADSUCCESS:
				getLoadingPager().mCurState=LoadedResult.SUCCESS.getState();
				adapter.updateData(data);
				adapter.notifyDataSetChanged();
				myRefreshListView.setLoading(false);
				break;
			case 8:
	
				getLoadingPager().mCurState=LoadedResult.SUCCESS.getState();
				adapter.updateData(data);
				adapter.notifyDataSetChanged();
				myRefreshListView.setLoading(false);
				mTextView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		};
	};
	
	protected LoadDataTask loadTask=new LoadDataTask(new MyStringRequest2.OnSuccess() {
		
		@Override
		public void getData(String response) {
				Gson gson=new GsonBuilder().create();
				mParam=gson.fromJson(response, RecordWorkerListParams.class);
				// Only result_code "0" is treated as success; any other code runs the error
				// branch, which empties the list.
				if(mParam.getBody().result_code.equals("0")){
					// removeAll on itself empties Moredata before the new page is copied in.
					Moredata.removeAll(Moredata);
					Moredata.addAll(mParam.getBody().getData().getRatings());
					PAGES=mParam.getBody().getData().getPages();
					mReslut=mParam.getBody().getData();
					// Must run after Moredata is filled, because it writes into Moredata's items
					// by their position in the JSON arrays.
					onlyAnalysisThumb(response);
					// Page 1 replaces the list inside a posted Runnable, so that and updateUI run on
					// the handler's thread.
					if(PAGE_NUM==1){
						// A snapshot is taken because Moredata is emptied and refilled by the next
						// reply before the posted Runnable may run.
						final List<CommentWorker> pageData=new ArrayList<CommentWorker>(Moredata);
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								// Skips the update when the fragment is no longer attached to an
								// activity.
								if(getActivity()==null){
									return;
								}
								data.clear();
								data.addAll(pageData);
								getLoadingPager().mCurState=LoadedResult.SUCCESS.getState();
								updateUI();
								
							}
						});
					}else{
						// Example: PAGES=3 and PAGE_NUM=3 appends the page, makes PAGE_NUM 4 and
						// sends LOADSUCCESS; the next reply then has PAGE_NUM 4 > 3, appends again
						// and sends 8.
						if(PAGE_NUM<=PAGES){
							PAGE_NUM++;
							data.addAll(Moredata);
							Log.d(TAG, data.size()+"");
							Message obtainMessage = mHandler.obtainMessage();
							obtainMessage.what=LOADSUCCESS;
							mHandler.sendMessage(obtainMessage);

						}else{
							data.addAll(Moredata);
							Log.d(TAG, data.size()+"");
							Message obtainMessage = mHandler.obtainMessage();
							obtainMessage.what=8;
							mHandler.sendMessage(obtainMessage);
						}
					}			
				}else{
					
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							getLoadingPager().mCurState=LoadedResult.ERROR.getState();
							getLoadingPager().updateUI();
							if(getActivity()!=null){
								Toast.makeText(getActivity(), "网络访问异常", Toast.LENGTH_SHORT).show();
							}
							swipNoRefreshing();
							if(data!=null){
								data.clear();
								adapter.updateData(data);
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			
		}
	}, new MyStringRequest2.OnError() {
		
		@Override
		public void onError(Exception mException) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					getLoadingPager().mCurState=LoadedResult.ERROR.getState();
					getLoadingPager().updateUI();
					swipNoRefreshing();
					if(getActivity()!=null){
						Toast.makeText(getActivity(), "网络访问异常", Toast.LENGTH_SHORT).show();
					}
					if(data!=null){
						data.clear();
						adapter.updateData(data);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	});
	/**
	 * Walks body.data.ratings[i].imgs[k] in the raw reply and copies each image_thumb_url into the
	 * ImageThumb at the same i and k in Moredata. A JSONException stops the walk and is only
	 * logged, so later entries keep their values from Gson.
	 */
	protected void onlyAnalysisThumb(String response) {
		try {
			JSONObject mJson=new JSONObject(response);
			JSONObject Json=mJson.getJSONObject("body");
			JSONObject mJSONObject2=Json.getJSONObject("data");
			JSONArray ratings=mJSONObject2.getJSONArray("ratings");
			for(int i=0;i<ratings.length();i++){
				JSONObject json=ratings.getJSONObject(i);
				JSONArray JsonImgs=json.getJSONArray("imgs");
				for(int k=0;k<JsonImgs.length();k++){
					JSONObject rows=JsonImgs.getJSONObject(k);
					new ImageThumb();
					ImageThumb imgUrl=(ImageThumb) Moredata.get(i).getImgs().get(k);
					imgUrl.setImage_thumb_url(rows.getString("image_thumb_url"));
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Stops the refresh spinner, redraws the loading pager, makes the list visible and rebinds
	 * data; callers set mCurState first.
	 */
	public void updateUI(){
		swipNoRefreshing();
		getLoadingPager().updateUI();
		lv.setVisibility(View.VISIBLE);
		adapter.updateData(data);
		adapter.notifyDataSetChanged();
	}
	@Override
	public LoadedResult initData() {
		Bundle arguments=getArguments();
		projectId=arguments.getString("projectId");
		userId=arguments.getString("userId");
		realName=arguments.getString("realName");
		mParam=new RecordWorkerListParams("hgeRatingComponent.findWorkerRatingRecordList");
		RecordWorkerListParams.ReqBody mBody=mParam.new ReqBody();
		mBody.setWorker_id(Integer.parseInt(userId));
		mBody.setPage_num(PAGE_NUM);
		mBody.setPage_size(PAGE_SIZE);
		byte[] sendMsAES = mParam.getSendMsgAES(mBody);
		loadTask.sendMsg(sendMsAES);
		ThreadPoolFact.getNormalPool().execute(loadTask);
		return LoadedResult.LOADING;
	}
	/**
	 * Only acts while a refresh is in progress; it does nothing before the view exists.
	 */
	public void swipNoRefreshing() {
		if(myRefreshListView!=null && myRefreshListView.isRefreshing()){
			myRefreshListView.setRefreshing(false);
		}
	}
	@Override
	public View initSuccessView() {
		view=View.inflate(getActivity(), R.layout.fragment_comment, null);
		lv=(ListView) view.findViewById(R.id.fragment_comment);
		mImageView=(ImageView) view.findViewById(R.id.famgemnt_addcomment);
		mTextView=(TextView) view.findViewById(R.id.more);
		lv.setAdapter(adapter);
		myRefreshListView=(RefreshLayout) view.findViewById(R.id.swip);
		myRefreshListView.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Opens AddCommentActivity for this worker and project, passing "ok" as 1.
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("user_Id", userId);
				bundle.putString("project_Id", projectId);
				bundle.putString("realName", realName);
				bundle.putInt("ok", 1);
				intent.setClass(getActivity(), AddCommentActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		initEvent();
		return view;
	}
	public void initEvent() {
		myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// After a 1000 ms delay, the refresh restarts from page 1 with an empty list and
				// issues a new request.
				myRefreshListView.postDelayed(new Runnable() {
					public void run() {
						/***
						 * 从新开启线程，去加载数据
						 */
						PAGE_NUM=1;
						data.removeAll(data);
						initData();
					}
				}, 1000);
			}
		});
	}
	/**
	 * Every view type uses a CommentWorkerHolder.
	 */
	class CommentAdapter extends SuperBaseAdapter<CommentWorker>{
		public CommentAdapter(AbsListView lvObj, List<CommentWorker> dataObj) {
			super(lvObj, dataObj);
		}
		@Override
		public BaseHolder<CommentWorker> getSpecialHolder(int viewType) {
			return new CommentWorkerHolder();
		}
	}

	

}
