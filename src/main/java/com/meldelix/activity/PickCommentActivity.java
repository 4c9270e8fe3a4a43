/*
 * Shows the comments on one message, chosen by the "msg_id" int extra of the starting intent, and
 * lets the user post a comment or reply to a comment they tap. onCreate binds the views, loads the
 * list and then wires the listeners, in that order, because initData already writes to views that
 * initView looks up. Network calls run on a shared thread pool. Their callbacks store the parsed
 * response and post a what-code to mHandler, whose handleMessage switches between the loading,
 * list, empty and error views. The fields data, messageId, comment and comment_id are shared by
 * the click handlers, the callbacks and the UI methods.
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
import android.widget.AdapterView;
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

/**
 *  评论
 *
 */
public class PickCommentActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

	private final static String TAG = "PickCommentActivity";
	
	private TextView mViewBack;
	private TextView mViewTitle;

	private LinearLayout mLayoutLoad;
	private TextView mViewEmpty;
	private TextView mViewError;

	private ListView mListView;
	private EditText mTextReply;
	private ImageView mViewSend;
	private Gson gson = new Gson();
	/**
	 * Holds the comments from the last successful list load. The list callback replaces this
	 * reference with the response's list, and Success hands it to a new adapter.
	 */
	private List<Comment> data = new ArrayList<Comment>();
	private PickCommentAdapter mPickCommentAdapter;
	private HoleCommentListParams mHoleCommentListParams;
	private CommentParams mCommentParams;
	/**
	 * Always 1 in this class, so only the first page of up to 100 comments is ever requested.
	 */
	private static int PAGENUM = 1;
	private Context mContext;
	private String comment;
	private Bundle mBundle = new Bundle();
	private int messageId;
	/**
	 * Id of the comment last tapped in the list. It is 0 until a row is tapped, and it is never
	 * reset afterwards, so later sends keep replying to that same comment.
	 */
	private int comment_id;
	

	/**
	 * What-codes for mHandler, which only need to differ from each other. With LOAD = 1 the codes
	 * are 1, 2, 4, 5, 6, 7 and 8, so 3 is not used.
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
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		mContext = this;
		setContentView(R.layout.activity_pickcomment);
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
		mListView= (ListView) findViewById(R.id.lv_pickcomment);
		mTextReply = (EditText) findViewById(R.id.et_project_reply);
		mViewSend = (ImageView) findViewById(R.id.pickcomment_reply);
	}

	private void initData() {
		//获取传递过来的msgId
		mBundle = this.getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing extra requests the comments
		// for message id 0.
		messageId = mBundle.getInt("msg_id");
		mViewTitle.setText("评论");
		mTextReply.clearFocus();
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
		
		// "回复" is a hint shown while the box is unfocused, so typed text is never replaced.
		mTextReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mTextReply.setHint("");
				}else {
					mTextReply.setHint("回复");
				}
				
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
				// Tapping a row makes the next send a reply to that comment. The hint names the
				// comment's author, and comment_id steers sendReply to toReply. The hint stays
				// until the box gains focus, when the focus listener clears it.
				mTextReply.setHint("回复:" + data.get(position).getAuthor_name());
				comment_id = data.get(position).getComment_id();
			}
		});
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

	//获取评论列表
	private void LoadPickComment() {

		// Always requests page PAGENUM with a page size of 100.
		HoleCommentListRequest(messageId, PAGENUM, 100);
	}

	public void HoleCommentListRequest(int msg_id,int pageNum, int pageSize) {
		mHoleCommentListParams = new HoleCommentListParams("hgeMsgStreamComponent.holeCommentList");
		HoleCommentListParams.ReqBody mReqBody = mHoleCommentListParams.new ReqBody();
		mReqBody.setMsg_id(msg_id);
		mReqBody.setPage_num(pageNum);
		mReqBody.setPage_size(pageSize);
		// The bytes produced from the request body are the only input LoadDataTask receives. The
		// task is queued on the normal pool, so this method returns before any response arrives.
		byte[] token = mHoleCommentListParams.getSendMsgAES(mReqBody);

		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(token, new MyStringRequest2.OnSuccess() {
					
					@Override
					public void getData(String result) {
						// The parsed response overwrites the request object held in
						// mHoleCommentListParams.
						mHoleCommentListParams = gson.fromJson(result, HoleCommentListParams.class);

						// Only result code "0" counts as success. Any other code is shown like an
						// empty list, with the empty view and the "暂无评论" toast.
						if (mHoleCommentListParams.getBody().result_code.equals("0")) {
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
						// A transport failure shows the error view and a network toast, not the
						// empty view.
						sendError();
					}
				}));
	}
	
	//回复
	private void sendReply(){
		// Nothing is sent unless isCheck passes. isCheck also stores the trimmed text in comment,
		// which both senders read.
		if (isCheck()) {
			// A comment_id above 0 means a row was tapped, so the request carries that comment's
			// id. Otherwise toReply2 posts a plain comment on the message.
			if (comment_id > 0) {
				toReply();
			} else {
				toReply2();
			}
		}
	}
	
	private void toReply(){
		mCommentParams = new CommentParams("hgeMsgStreamComponent.comment");
		CommentParams.ReqBody mReqBody = mCommentParams.new ReqBody();
		mReqBody.setMsg_id(messageId);
		mReqBody.setComment_id(comment_id);
		mReqBody.setComment(comment);
		byte[] token = mCommentParams.getSendMsgAES(mReqBody);

		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(token, new MyStringRequest2.OnSuccess() {
					
					@Override
					public void getData(String result) {
						mCommentParams = gson.fromJson(result, CommentParams.class);

						// Both outcomes go through Success, which redraws the list and clears the
						// reply box. So after a rejected post the typed text is gone as well.
						if (mCommentParams.getBody().result_code.equals("0")) {
							sendCommentSuccess();
						} else {
							sendCommentFail();
						}
					}
				}, new MyStringRequest2.OnError() {
					
					@Override
					public void onError(Exception ex) {
						// Send failures reuse the list's ERROR code, so the list is hidden and the
						// error view is shown.
						sendError();
					}
				}));
	}

	private void toReply2(){
		mCommentParams = new CommentParams("hgeMsgStreamComponent.comment");
		CommentParams.ReqBody mReqBody = mCommentParams.new ReqBody();
		mReqBody.setMsg_id(messageId);
		mReqBody.setComment(comment);
		byte[] token = mCommentParams.getSendMsgAES(mReqBody);

		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(token, new MyStringRequest2.OnSuccess() {
					
					@Override
					public void getData(String result) {
						mCommentParams = gson.fromJson(result, CommentParams.class);

						if (mCommentParams.getBody().result_code.equals("0")) {
							sendCommentSuccess();
						} else {
							sendCommentFail();
						}
					}
				}, new MyStringRequest2.OnError() {
					
					@Override
					public void onError(Exception ex) {
						sendError();
					}
				}));
	}
	
	
	/**
	 * Example: "  hi  " is stored as "hi" and passes. A box of only spaces trims to empty and is
	 * refused. The length counts UTF-16 chars, so 256 of them fail.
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
		// Reloads by rerunning initData, which rereads msg_id from the intent and requests the
		// list again.
		initData();
	}

	/**
	 * Each of load, Empty, error and Success makes exactly one of the loading, list, empty and
	 * error views visible and hides the other three.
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
	}

	private void error() {
		mLayoutLoad.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mViewEmpty.setVisibility(View.GONE);
		mViewError.setVisibility(View.VISIBLE);
		Toast.makeText(mContext, "网络访问异常", Toast.LENGTH_SHORT).show();
	}

	private void Success() {
		// A new adapter is built on every call and given the current data list. Setting it on the
		// ListView replaces whatever rows were shown before.
		mPickCommentAdapter = new PickCommentAdapter(null, data);
		mListView.setAdapter(mPickCommentAdapter);
		mPickCommentAdapter.notifyDataSetChanged();
		mLayoutLoad.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		mViewEmpty.setVisibility(View.GONE);
		mViewError.setVisibility(View.GONE);
		mTextReply.setText("");
	}
	
	/**
	 * A Handler made with the no-argument constructor is bound to the looper of the thread that
	 * creates it. This field is set while the activity is being constructed, so handleMessage runs
	 * where the views may be touched.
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
				// The list is first redrawn from the old data, then LoadPickComment fetches it
				// again, so the new comment shows up once that request's SUCCESS arrives.
				Success();
				Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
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
		// obtainMessage takes a pooled Message already bound to mHandler. sendEmpty builds a plain
		// Message instead, which sendMessage delivers the same way.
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
