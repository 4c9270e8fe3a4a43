/*
 * Shows the comments on one message, chosen by the "msg_id" int extra of the starting intent, in a
 * pull-to-refresh list, and lets the user post a new comment on that message. onCreate binds the
 * views, loads the list and then wires the listeners. A pull calls onRefresh, which reruns
 * initData and the list request. Requests run on a shared thread pool. Their callbacks store the
 * parsed response and post a what-code to mHandler, which switches between the loading, list,
 * empty and error views. For success, empty and error it also stops the refresh spinner.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.PickCommentAdapter;
import com.meldelix.domain.request.Comment;
import com.meldelix.domain.request.CommentParams;
import com.meldelix.domain.request.HoleCommentListParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class PickCommentActivity2 extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

	private final static String TAG = "PickCommentActivity2";
	
	private TextView mViewBack;
	private TextView mViewTitle;

	private LinearLayout mLayoutLoad;
	private TextView mViewEmpty;
	private TextView mViewError;

	/**
	 * Pull-to-refresh container with this activity as its listener. Empty, error and Success each
	 * call setRefreshing(false) so the spinner stops after a reload.
	 */
	private SwipeRefreshLayout mSwipLayout;
	private ListView mListView;
	private EditText mTextReply;
	private ImageView mViewSend;
	private Gson gson = new Gson();
	/**
	 * The list callback clears this list and then replaces the reference with the response's list.
	 * Success copies whatever this holds into the adapter.
	 */
	private List<Comment> data = new ArrayList<Comment>();
	private PickCommentAdapter mPickCommentAdapter;
	private HoleCommentListParams mHoleCommentListParams;
	private CommentParams mCommentParams;
	/**
	 * Always 1 in this class, so each load asks for the first page of up to 100 comments.
	 */
	private static int PAGENUM = 1;
	private Context mContext;
	private String comment;
	private Bundle mBundle = new Bundle();
	private int messageId;
	

	/**
	 * What-codes for mHandler. With LOAD = 1 they are 1, 2, 4, 5, 6, 7 and 8, so 3 is not used.
	 */
	private static final int LOAD = 1;
	private static final int SUCCESS = LOAD + 1;
	private static final int ERROR = LOAD + 3;
	private static final int NOMORE = LOAD + 4;
	private static final int MESSAGEFAIL = LOAD + 5;
	private static final int MESSAGESUCCESS = LOAD + 6;
	private static final int EMPTY = LOAD + 7;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		mContext = this;
		setContentView(R.layout.activity_pickcomment2);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mViewBack = (TextView) findViewById(R.id.actionbar_back);
		mViewTitle = (TextView) findViewById(R.id.actionbar_title);

		mLayoutLoad = (LinearLayout) findViewById(R.id.pb_loading);
		mViewEmpty = (TextView) findViewById(R.id.page_empty_tv);
		mViewError = (TextView) findViewById(R.id.page_error_tv);
		mSwipLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		mListView= (ListView) findViewById(R.id.lv_pickcomment);
		mTextReply = (EditText) findViewById(R.id.et_project_reply);
		mViewSend = (ImageView) findViewById(R.id.pickcomment_reply);
	}

	private void initData() {
		//获取传递过来的value
		mBundle = this.getIntent().getExtras();
		// Bundle.getInt returns 0 for an absent key, so a missing extra loads message id 0.
		messageId = mBundle.getInt("msg_id");
		
		mViewTitle.setText("评论");
		// Shows the message id as a long toast on every load, including each pull-to-refresh.
		Toast.makeText(mContext, "" + messageId, Toast.LENGTH_LONG).show();
		LoadPickComment();
	}

	protected void updateUi() {
		if (data != null || data.size() > 0) {
			mPickCommentAdapter.notifyDataSetChanged();
		}
	}

	private void initEvent() {
		mViewBack.setOnClickListener(this);
		mViewSend.setOnClickListener(this);
		mSwipLayout.setOnRefreshListener(this);
		// Sets the colors the refresh spinner cycles through while it is showing.
		mSwipLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.pickcomment_reply:
			sendReply();
			break;
		}

	}

	private void LoadPickComment() {

		// Always requests page PAGENUM with a page size of 100.
		HoleCommentListRequest(messageId, PAGENUM, 100);
	}

	public void HoleCommentListRequest(int msg_id, int pageNum, int pageSize) {
		mHoleCommentListParams = new HoleCommentListParams(
				"hgeMsgStreamComponent.holeCommentList");
		HoleCommentListParams.ReqBody mReqBody = mHoleCommentListParams.new ReqBody();
		mReqBody.setMsg_id(msg_id);
		mReqBody.setPage_num(pageNum);
		mReqBody.setPage_size(pageSize);
		// These bytes are the only input LoadDataTask receives. The task is queued, so the caller
		// returns before any result arrives.
		byte[] key = mHoleCommentListParams.getSendMsgAES(mReqBody);

		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(key, new MyStringRequest2.OnSuccess() {
					
					@Override
					public void getData(String result) {
						mHoleCommentListParams = gson.fromJson(result, HoleCommentListParams.class);

						// Only result code "0" loads rows. Any other code takes the empty path:
						// the empty view, the toast and the spinner stopped.
						if (mHoleCommentListParams.getBody().result_code.equals("0")) {
							data.clear();
							// The list from the response replaces data. The adapter shows its own
							// copy, so the clear above leaves the rows on screen alone.
							data = mHoleCommentListParams.getBody().getData().getComments();
							
							if (data.size() > 0) {
								sendSuccess();
							} else {
								sendEmpty();
							}
						} else {
							sendEmpty();
						}
					}
				}, new MyStringRequest2.OnError() {
					
					@Override
					public void onError(Exception ex) {
						// A transport failure shows the error view and stops the spinner.
						sendError();
					}
				}));
	}
	
	//回复
	private void sendReply(){
		// There is no reply target here. Every send is a plain comment on messageId, built only
		// after isCheck has stored the trimmed text in comment.
		if (isCheck()) {
			mCommentParams = new CommentParams("hgeMsgStreamComponent.comment");
			CommentParams.ReqBody mReqBody = mCommentParams.new ReqBody();
			mReqBody.setMsg_id(messageId);
			mReqBody.setComment(comment);
			byte[] key = mCommentParams.getSendMsgAES(mReqBody);

			ThreadPoolFact.getNormalPool().execute(
					new LoadDataTask(key, new MyStringRequest2.OnSuccess() {
						
						@Override
						public void getData(String result) {
							mCommentParams = gson.fromJson(result, CommentParams.class);

							// Code "0" reloads the list. Any other code redraws the current list
							// and shows "评论失败".
							if (mCommentParams.getBody().result_code.equals("0")) {
								sendCommentSuccess();
							} else {
								sendCommentFail();
							}
						}
					}, new MyStringRequest2.OnError() {
						
						@Override
						public void onError(Exception ex) {
							// Send failures reuse ERROR, so the list is hidden behind the error
							// view.
							sendError();
						}
					}));
		}
	}
	
	/**
	 * Example: "  ok  " becomes "ok" and passes. Text of only spaces trims to empty and is
	 * refused. 256 UTF-16 chars exceed the 255 limit.
	 */
	private boolean isCheck() {
		comment = mTextReply.getText().toString().trim();

		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (comment.length() > 255) {
			Toast.makeText(mContext, "评论不能超过255个字符", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns initData, which reads msg_id again, shows the id toast and
		// requests the list.
		initData();
	}

	/**
	 * Each of load, Empty, error and Success shows exactly one of the loading, list, empty and
	 * error views. All except load also stop the spinner.
	 */
	private void load() {
		mLayoutLoad.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		mViewEmpty.setVisibility(View.GONE);
		mViewError.setVisibility(View.GONE);
	}

	private void Empty() {
		mLayoutLoad.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mViewEmpty.setVisibility(View.VISIBLE);
		mViewError.setVisibility(View.GONE);
		mSwipLayout.setRefreshing(false);
	}

	private void error() {
		mLayoutLoad.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mViewEmpty.setVisibility(View.GONE);
		mViewError.setVisibility(View.VISIBLE);
		mSwipLayout.setRefreshing(false);
		Toast.makeText(mContext, "网络访问异常", Toast.LENGTH_SHORT).show();
	}

	private void Success() {
		// A new adapter is built on a copy of data, which the worker thread clears and replaces.
		// Unlike the other screen, the reply box keeps its text.
		mPickCommentAdapter = new PickCommentAdapter(null, new ArrayList<Comment>(data));
		mListView.setAdapter(mPickCommentAdapter);
		mPickCommentAdapter.notifyDataSetChanged();
		mLayoutLoad.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mViewEmpty.setVisibility(View.GONE);
		mViewError.setVisibility(View.GONE);
		mSwipLayout.setRefreshing(false);
	}
	
	/**
	 * Created with the no-argument constructor, this Handler uses the looper of the thread
	 * constructing the activity, so handleMessage runs where the views can be changed.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case LOAD:
				load();
				break;
			case SUCCESS:
				Success();
				updateUi();
				break;
			case ERROR:
				error();
				break;
			case NOMORE:
				Toast.makeText(mContext, "没有更多数据", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGEFAIL:
				Success();
				Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
				break;
			case MESSAGESUCCESS:
				// A successful post shows no toast. The current list is redrawn, then fetched
				// again so the new comment appears when that request's SUCCESS arrives.
				Success();
				LoadPickComment();
				break;
			case EMPTY:
				Empty();
				Toast.makeText(mContext, "暂无评论", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	private void sendSuccess() {
		// obtainMessage reuses a pooled Message bound to mHandler. sendEmpty creates one directly,
		// and sendMessage handles both the same way.
		Message msg = mHandler.obtainMessage();
		msg.what = SUCCESS;
		mHandler.sendMessage(msg);
	}

	private void sendCommentFail() {
		Message msg = mHandler.obtainMessage();
		msg.what = MESSAGEFAIL;
		mHandler.sendMessage(msg);
	}
	
	private void sendCommentSuccess() {
		Message msg = mHandler.obtainMessage();
		msg.what = MESSAGESUCCESS;
		mHandler.sendMessage(msg);
	}

	private void sendNoMore() {
		Message msg = mHandler.obtainMessage();
		msg.what = NOMORE;
		mHandler.sendMessage(msg);
	}

	private void sendEmpty() {
		Message msg = new Message();
		msg.what = EMPTY;
		mHandler.sendMessage(msg);
	}

	private void sendError() {
		Message msg = mHandler.obtainMessage();
		msg.what = ERROR;
		mHandler.sendMessage(msg);
	}
}
