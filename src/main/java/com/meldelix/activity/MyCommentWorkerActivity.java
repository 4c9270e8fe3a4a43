/*
 * Builds the screen listing the user's posted ratings, filling a ListView through an adapter that
 * wraps the comments list. loadData builds a request body for page 1 of 50 items, turns it into
 * bytes and queues the shared request task, whose outcome reaches the success or error callback.
 * initData hooks up pull-to-refresh, posts message 1 to the handler, then starts loading.
 */
package com.meldelix.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.domain.MyComment;
import com.meldelix.domain.MyCommentParams;
import com.meldelix.domain.MyCommentParams.ReqBody;
import com.meldelix.http.ErrorCallback;
import com.meldelix.http.RequestTask;
import com.meldelix.http.SuccessCallback;
import com.meldelix.net.RequestQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:我发表的评论列表
 */
public class MyCommentWorkerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
  private TextView titleView;

  /**
   * Static, so the page number is shared by every instance of this activity; loadData only reads
   * it, so each request asks for page 1.
   */
  private static int pageNum = 1;

  private static int pageSize = 50;

  private Button backButton;

  String tag = MyCommentWorkerActivity.class.getSimpleName();

  private Context context;

  List<MyComment> comments = new ArrayList<>();

  List<MyComment> cachedComments = new ArrayList<>();

  MyCommentParams requestParams;

  com.b.a.k httpClient = new com.b.a.k();

  /**
   * 表格控件
   */
  ListView listView;

  MyCommentAdapter adapter;
  static int totalPages;
  static int loadCount;

  @Override
  public void initView() {
    setContentView(R.layout.activity_mycomment);
    context = this;

    titleView = (TextView) findViewById(R.id.title_tv);
    backButton = (Button) findViewById(R.id.title_btn_back);

    listView = (ListView) findViewById(R.id.lv_mycomment);

    initBaseViews();

    titleView.setText("我发表的评价");

    // The adapter holds the comments list itself, so later changes to that list appear after
    // notifyDataSetChanged.
    adapter = new MyCommentAdapter(this, null, comments);
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void loadData() {
    requestParams = new MyCommentParams("hgeRatingComponent.findMasterRatingWorkerList");
    // ReqBody is an inner class and must be created through the requestParams instance just made.
    ReqBody body = requestParams.new ReqBody();
    body.setPage_num(pageNum);
    body.setPage_size(pageSize);
    byte[] sendMsgAES = requestParams.getSendMsgAES(body);
    // The same request task is reused on each call; only its data is replaced before it is queued
    // again.
    request.setData(sendMsgAES);
    RequestQueue.getInstance().add(request);
  }

  @Override
  public void setListeners() {
    //设置选项卡点击事件
    tabAll.setOnClickListener(new TabAllClickListener(this));
    tabPending.setOnClickListener(new TabPendingClickListener(this));
    backButton.setOnClickListener(new BackClickListener(this));
  }

  /**
   * Fields initialise in order, so both callbacks exist before request is built from them.
   */
  protected Handler handler = new MessageHandler(this);

  SuccessCallback successCallback = new SuccessCallbackImpl(this);

  ErrorCallback errorCallback = new ErrorCallbackImpl(this);

  protected RequestTask request = new RequestTask(successCallback, errorCallback);

  @Override
  public void initData() {
    refreshLayout.setOnRefreshListener(this);
    Message message = handler.obtainMessage();
    // The handler gets message 1 before the request is queued.
    message.what = 1;
    handler.sendMessage(message);
    loadData();
  }
}
