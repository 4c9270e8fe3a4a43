/*
 * Shows one project's paged, pull-to-refresh feed of messages of one type, with like toggling and
 * commenting on each item. initData asks for page 1, and onRefresh and onLoadMore go through the
 * same httpData call. onRequestFinish and onRequestFailed tell replies apart by comparing the
 * request with the field that holds the latest request of each kind. The isOnrefresh and
 * currentPage fields carry the paging state from each request to its reply, and the first page's
 * raw JSON is stored in preferences so initUI can show it before the network answers. Item taps,
 * the comment bar and EventBus events all act through mTileListMessage, the message that the next
 * comment or detail reload applies to.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.ScheduleAdapter;
import com.meldelix.adapter.decoration.UserItemDecoration;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dao.UserDao;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.request.Comment;
import com.meldelix.domain.request.CommentParams;
import com.meldelix.domain.request.TileDetailMessage;
import com.meldelix.domain.request.TileDetailResult;
import com.meldelix.domain.request.TileListMessage;
import com.meldelix.domain.request.TileListParams;
import com.meldelix.domain.request.TileListResult;
import com.meldelix.domain.responsedata.User;
import com.meldelix.event.Event;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utilstv.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * onClick handles this screen's own views and also ids such as ll_zan_number and ll_item_comment,
 * whose views carry the item data in tags; every API request sent here reports back to this same
 * object.
 */
public class ScheduleManagementActivitySwp extends HgyBaseActivity implements View.OnClickListener,RequestHandler<ApiRequest,ApiResponse>, OnRefreshListener, OnLoadMoreListener{
    public static final String TAG = "com.meldelix.activity.ScheduleManagementActivitySwp";
    public static final int REQUEST_CODE_SCH_PUB = 0xC8;
    /**
     * Backing list handed to ScheduleAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter always holds this same list.
     */
    private List<TileListMessage> data = new ArrayList<>();//适配器数据
    private SwipeToLoadLayout swipeToLoadLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private RecyclerView recyclerView;
    private ScheduleAdapter mAdapter;
    private final int pagesize = 20;
    /**
     * Page to request next. onRefresh resets it to 1, and it advances only after a list reply that
     * carried items.
     */
    private int currentPage = 1;   //当前页
    private int TYPE = 0;
    /**
     * Page count from the latest list reply; load-more compares currentPage against it.
     */
    private int totalPages = 0; //多少页
    private int tagType;
    private Editable edit;
    /**
     * 0 means a comment on the message itself. Tapping an existing comment sets it to that
     * comment's id, so the next send becomes a reply.
     */
    private int  commentid = 0;
    private String replyUserName;
    /**
     * Item of the latest like click. onRequestFailed undoes the change on this object, so if two
     * clicks are pending, a failure is undone on the later one.
     */
    private TileListMessage zanorno;
    private RelativeLayout input, hintRemid,actionRelativeLayout;
    private  TextView  centerTitel;
    private ImageButton leftFinish;
    private ImageView rightAdd;
    private LinearLayout empty_data;
    private Comment selectedComment;
    private EditText inputText;
    /**
     * Set by every sendComment call. onRequestFinish reads it to decide whether a comment reply
     * closes the input bar and reloads the message.
     */
    private boolean isComendTag = false;
    //点击了哪条新闻（message）/适配器item里哪个控件（tag）
    private TileListMessage mTileListMessage;
    private TileListParams mTileListParams;
    private CommentParams mCommentParams;
    private LayoutInflater mInflater;
    /**
     * Starts true so that the first load from initData counts as a refresh: it replaces the list
     * and its reply is cached.
     */
    private boolean isOnrefresh = true;
    private SharedPreferences sharedPreferences;
    /**
     * Each field holds only the newest request of its kind. A reply to an older request of the
     * same kind matches none of the branches in onRequestFinish or onRequestFailed.
     */
    private  BaseApiRequest hgeMsgComponentRequest, commendDetailRequest,dislikeRequest,likeRequest,sendCommendRequest;
    private   TextView sendBnt;
    Gson gson = new Gson(); //谷歌解析json字符串
    /**
     * Suffix of the preferences key that holds the cached first page.
     */
    private final String CACHE = "SCHEDULE";//缓存名称
    private TileListMessage mTileListMessageHttp;
    User user;
    UserDao dao;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_schedule_layout,-1, 2);
        // Defaults to -1 when the extra is absent. This value is sent as msg_type, is part of the
        // cache key and chooses the header style.
        TYPE = getIntent().getIntExtra("type_id",-1);
        tagType = getIntent().getIntExtra("tag_type", 1);
        mInflater = getLayoutInflater();
        dao = new UserDao(this);
        user = dao.getUser();
    }

    @Override
    protected void initUI() {
        // 解析之前缓存数据
        String catche = PreferenceUtils.getPrefString(this,BaseApplication.getProID()+TYPE+CACHE ,"");//先取缓存里的数据
        empty_data = (LinearLayout) findViewById(R.id.ll_empty_data);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // 设置下拉刷新监听器
        swipeToLoadLayout.setOnRefreshListener(this);
        // 设置加载更多监听器
        swipeToLoadLayout.setOnLoadMoreListener(this);
        //先取缓存里的数据
        if(!TextUtils.isEmpty(catche)) {
            TileListResult tileListResult = GSONUtils.parseJsonOBJ(catche, TileListResult.class);
            List<TileListMessage> cachelist  = tileListResult.getMsgs();
            if (cachelist != null)
                data.addAll(cachelist);
            empty_data.setVisibility(View.GONE);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //加载adapter数据
        mAdapter = new ScheduleAdapter<>(this, data);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        //添加清单样式的（自定义）分割线
        Drawable drawable = getResources().getDrawable(R.drawable.shape_list_divider);
        UserItemDecoration decoration = new UserItemDecoration(this, 1,drawable);
        recyclerView.addItemDecoration(decoration);

        // Type 0 for both selects the twitter-style header and the classic footer.
        initpullHeader(0);
        initpullFooter(0);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.e("onScrollStateChange",newState+"");

            // Checked only once scrolling has stopped, so a fling triggers at most one load, when
            // it comes to rest at the bottom.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { //当前状态停止
                // 监听已经滑动到底部
                Log.e("StateChange",ViewCompat.canScrollVertically(recyclerView, 1)+"");
                if (!ViewCompat.canScrollVertically(recyclerView, 1)) { // 已滑到最后一个item
                    // Stops a second idle event at the bottom from starting a load that is already
                    // running.
                    if (swipeToLoadLayout.isLoadingMore()) {
                        return;
                    }
                    // Puts the layout into its loading-more state; onLoadMore, registered above as
                    // this layout's listener, is what calls httpData.
                    swipeToLoadLayout.setLoadingMore(true);
                }
                }
        }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) { //滚动时一直调用
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll callback, however small, hides the keyboard and the input bar and
                // clears any text typed so far.
                closeInputMethod();
            }
        });

        hintRemid = (RelativeLayout) findViewById(R.id.ll_hint);//提示框
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
        rightAdd = (ImageView)findViewById(R.id.actionbar_right_add);
        leftFinish = (ImageButton) findViewById(R.id.back);
        centerTitel = (TextView)findViewById(R.id.actionbar_title);
        actionRelativeLayout = (RelativeLayout) findViewById(R.id.title);
        ImageView img_tip_text = (ImageView) findViewById(R.id.img_tip_text);
        // Only types 3, 4 and 5 set a colour, title and tip image; any other TYPE, including the
        // default -1, keeps what the layout already shows.
        switch (TYPE){  //根据传过来的ID动态设置
            case 3:
                actionRelativeLayout.setBackgroundResource(R.color.safety);
                centerTitel.setText("安全文明");
                img_tip_text.setImageResource(R.mipmap.no_circle_tip3);
                break;
            case 4:
                actionRelativeLayout.setBackgroundResource(R.color.schedule);
                centerTitel.setText("进度管理");
                img_tip_text.setImageResource(R.mipmap.no_circle_tip4);
                break;
            case 5:
                actionRelativeLayout.setBackgroundResource(R.color.quality);
                centerTitel.setText("质量管理");
                img_tip_text.setImageResource(R.mipmap.no_circle_tip5);
                break;
        }

        leftFinish.setOnClickListener(this);
        rightAdd.setOnClickListener(this);
        hintRemid.setOnClickListener(this);
        sendBnt = (TextView) findViewById(R.id.send_btn);
        inputText = (EditText) findViewById(R.id.input_txt);
        sendBnt.setOnClickListener(this);
        input = (RelativeLayout) findViewById(R.id.input_bnt_bottom);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
       //http请求，加载数据
       httpData(currentPage);

        dao.getUser();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onEventMainThread(Event.SchAdapter2ActEvent event){
        int type = event.getType();
        // The event's message becomes the target before sending. flag false means empty text is
        // not filtered out and the reply does not reload the message.
        mTileListMessage = event.getInfo();
        if (type == 1){
            sendComment(commentid,1,false);
        }
        else {
            sendComment(commentid,2,false);
        }
    }

    @Subscribe
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * msg_type and project_id pick the feed. The reply handler reads isOnrefresh, so callers must
     * set it before calling this.
     */
    private void httpData(final int current_page) {
        hgeMsgComponentRequest = new BaseApiRequest("hgeMsgStreamComponent.tileList", 1);
        HashMap<String, String> params  = new HashMap<>();
        params.put("page_num",current_page+"");
        params.put("page_size","20");
        params.put("msg_type", TYPE + "");
        params.put("project_id", BaseApplication.getProID());
        hgeMsgComponentRequest.setBodysparams(params);
        getApiService().exec(hgeMsgComponentRequest, this);
    }

    /**
     *
     * 保存缓存.
     */
    private void saveCatchData(final String response) {
        // The preferences write runs off the main thread; any exception is only printed, so the
        // cache is left unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String key = BaseApplication.getProID() + TYPE + CACHE;
                    PreferenceUtils.setPrefString(ScheduleManagementActivitySwp.this, key, response);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }
    /**
     * 去除 list中重复的数据
     * @param list
     * @return
     */
    private List<TileListMessage> removeDuplicate(List<TileListMessage> list) {
        // Keeps the first of each equal item in its original order. Equality is decided by
        // TileListMessage's equals and hashCode, which HashSet relies on.
        Set<TileListMessage> set = new HashSet<TileListMessage>();
        List<TileListMessage> newList = new ArrayList<TileListMessage>();
        for (TileListMessage cd:list) {
            if(set.add(cd)){
                newList.add(cd);
            }
        }
        return newList;
    }

    @Nullable
    @Override
    public View onCreateView(String parent, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, context, attrs);
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()){
          case R.id.actionbar_right_add:
              // The "msg_id" extra carries TYPE, the feed type. The result comes back to
              // onActivityResult under REQUEST_CODE_SCH_PUB.
              Intent intent = new Intent(ScheduleManagementActivitySwp.this,PublishScheduleManageActivity.class);
              intent.putExtra("msg_id",TYPE);
              intent.putExtra("tag_type", tagType);
              intent.putExtra("FROM",TAG);
              startActivityForResult(intent, REQUEST_CODE_SCH_PUB);
              break;

          case R.id.back:
              finish();
              break;
          case R.id.ll_item_layout:  //展开详细评论判断
              // Opens TalkCommentActivity for the tapped message, the same as the more_comment
              // case below.
              mTileListMessage = (TileListMessage) v.getTag(R.string.temp_tag1);

              Bundle bundle = new Bundle();
              bundle.putInt("msg_id", mTileListMessage.getMsg_id());
              bundle.putInt("msg_type", TYPE);
              bundle.putBoolean("iscommet", true);
              Intent intent1 = new Intent();
              intent1.putExtras(bundle);
              intent1.setClass(ScheduleManagementActivitySwp.this,TalkCommentActivity.class);
              startActivity(intent1);
              break;
          case R.id.send_btn:   //评论一级留言
              // flag true means empty input is dropped, and a successful reply closes the bar and
              // reloads the message.
              sendComment(commentid,-1,true);
              break;


          case R.id.more_comment: //查看更多评论界面	//展开详细评论判断
              mTileListMessage = (TileListMessage) v.getTag(R.string.temp_tag1);
              Bundle bundle1 = new Bundle();
              bundle1.putInt("msg_id", mTileListMessage.getMsg_id());
              bundle1.putInt("msg_type", TYPE);
              bundle1.putBoolean("iscommet", true);
              Intent intent2 = new Intent();
              intent2.putExtras(bundle1);
              intent2.setClass(ScheduleManagementActivitySwp.this, TalkCommentActivity.class);
              startActivity(intent2);
              break;
          case R.id.ll_commned_msg:  //追加评论（留言）

            // Sets the target message for the next send, a comment on the post, not a reply.
            mTileListMessage = (TileListMessage) v.getTag(R.string.temp_tag2);
            commentid = 0;
            input.setVisibility(View.VISIBLE);//显示评论文本
            inputText.setHint("评论");
            inputText.performClick();
            openInputMethod();
            break;
          case R.id.ll_zan_number:   //点赞
            //点赞点击一次数字+1,再次点击 ，数字-1
              zanorno = (TileListMessage) v.getTag(R.string.temp_tag2);
            // The adapter position stored in the tag, used to redraw just that row.
            int position = (int) v.getTag(R.string.temp_tag3);

            // The toggle is optimistic: the item changes and redraws before the server answers,
            // and onRequestFailed undoes it. For example, an unliked item with 5 likes becomes
            // liked with 6, and drops back to 5 if the like request fails.
            if (zanorno.getLike_status() == 1){//已经点赞
                zanorno.setLike_status(0);
                zanorno.setLike_count(zanorno.getLike_count() - 1);
                mAdapter.notifyItemChanged(position);

                dislikeRequest = new BaseApiRequest("hgeMsgStreamComponent.cancelLike", 1);
                HashMap<String, String> params = new HashMap<>();
                params.put("msg_id", zanorno.getMsg_id() + "");
                dislikeRequest.setBodysparams(params);
                getApiService().exec(dislikeRequest, this);
            } else {
                zanorno.setLike_status(1);
                zanorno.setLike_count(zanorno.getLike_count() + 1);
                mAdapter.notifyItemChanged(position);

                likeRequest = new BaseApiRequest("hgeMsgStreamComponent.like", 1);
                HashMap<String, String> params = new HashMap<>();
                params.put("msg_id", zanorno.getMsg_id() + "");
                likeRequest.setBodysparams(params);
                getApiService().exec(likeRequest, this);
            }
            break;

          case R.id.ll_hint:  //关闭提示框
              hintRemid.setVisibility(View.GONE);
              // Stores that the tip was dismissed, in the "hgy" preferences.
              sharedPreferences.edit().putBoolean("isFirstSchedele",false).apply();
              break;

          case R.id.ll_item_comment:
                    //如果是评论列表，打开键盘的同时，记下本条评论信息
                    selectedComment = (Comment) v.getTag(R.string.temp_tag3);

                    // The hint prepared for this comment becomes the input hint.
                    String oldtips = (String)v.getTag(R.string.temp_tag4);
                    mTileListMessage = (TileListMessage) v.getTag(R.string.temp_tag2);
                    replyUserName =  selectedComment.getParent_comment_author_name();
                    // A non-zero commentid makes the next send a reply to this comment rather than
                    // a new comment on the message.
                    commentid = selectedComment.getComment_id();
                    input.setVisibility(View.VISIBLE);//显示评论文本
                    inputText.setHint(oldtips);
                    inputText.performClick();
                    openInputMethod();
                  break;
      }

    }

    //通过Intent来获取传递的消息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SCH_PUB:
                // Only result code 0x101 with extra "OK" true reloads the list from page 1.
                if (resultCode == 0x101 && data != null) {
                    // 发布成功刷新 列表
                    boolean isSuccess = data.getBooleanExtra("OK",false);
                    if(isSuccess)
                        onRefresh();
        }
     }
   }

    //显示输入法
    private void openInputMethod() {
        inputText.requestFocus();
        // The keyboard is requested only once the window's decor view exists; before that the
        // field just takes focus.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    //关闭输入法
    private void closeInputMethod() {
        // Clearing the text here means a sent or abandoned draft is gone once the bar closes.
        inputText.setText("");
        input.setVisibility(View.GONE);
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void sendComment(int replyId,int type,boolean flag) {
        isComendTag = flag;
        edit = inputText.getText();
        // Trimmed text. Only a send-button call (flag true) is stopped by empty text; event-driven
        // calls send whatever is in the field, even nothing.
        String comment_content = edit.toString().trim();
        if (TextUtils.isEmpty(comment_content) && isComendTag)
            return;
        sendCommendRequest = new BaseApiRequest("hgeMsgStreamComponent.comment", 1);
        HashMap<String, String> params = new HashMap<>();
        // The target comes from whichever item tap or event last set mTileListMessage.
        params.put("msg_id", mTileListMessage.getMsg_id() + "");
        params.put("comment", comment_content);
        params.put("comment_id",replyId+"");
        sendCommendRequest.setBodysparams(params);
        getApiService().exec(sendCommendRequest, this);
    }

    @Subscribe
    public void onEventMainThread(Event.Message result) {
        if (result != null) {
            // Reloads one message from the id carried by the event; the reply is written into
            // mTileListMessage.
            loadTalkDetail(result.getMessage_id());
        }
    }

    private void loadTalkDetail(final int msg_id) {
        // The reply is handled in the commendDetailRequest branch of onRequestFinish.
        commendDetailRequest = new BaseApiRequest("hgeMsgStreamComponent.tileDetail", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("msg_id", msg_id);
        params.put("msg_type", TYPE);
        commendDetailRequest.setBodysparams(params);
        getApiService().exec(commendDetailRequest, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause calls are paired in onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int progress, int total) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse result,JsonObject jsonObject) {
        // A reply without a JSON body is ignored, whichever request it belongs to.
        if (jsonObject == null) {
            return;
        }
        // Replies are matched by reference to the latest request in each field.
        if (request == hgeMsgComponentRequest) {

            TileListResult tileListResult = GSONUtils.parseJsonOBJ(jsonObject,TileListResult.class);
            List<TileListMessage> cachelist = tileListResult.getMsgs();
            // Only a first-page reply is cached, so the cache holds the top of the list.
            if (isOnrefresh)
                saveCatchData(jsonObject.toString());//保存到缓存中
            // Taken from every reply, so a later page can update the total.
            totalPages = tileListResult.getPages();
            if(cachelist != null && cachelist.size() > 0){
                // On refresh, the new page replaces everything; on load-more, it is appended
                // below.
                if(isOnrefresh){
                    data.clear();
                    data.addAll(cachelist);
                    empty_data.setVisibility(View.GONE);
                    swipeToLoadLayout.setRefreshing(false);
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    //已经没有更多数据了
                    if (currentPage > totalPages) {
                        swipeToLoadLayout.setLoadingMore(false);
                        Toast.makeText(this,"没有更多数据",Toast.LENGTH_SHORT).show();
                        return;
                    }
                        data.addAll(cachelist);
                        empty_data.setVisibility(View.GONE);

                        swipeToLoadLayout.setLoadingMore(false);
                        mAdapter.notifyDataSetChanged();
                }
                // Reached on both paths, so the next load-more asks for the following page.
                currentPage++;
              } else {  //没有数据请求到
                // An empty or missing list stops whichever spinner is running and shows the empty
                // view, on refresh and load-more alike; data is left as it was.
                if(isOnrefresh){
                    swipeToLoadLayout.setRefreshing(false);
                } else {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                empty_data.setVisibility(View.VISIBLE);
           }
     } else if (request == sendCommendRequest) {
            // Replies to event-driven sends stop here. Send-button replies close the bar and
            // refresh the commented message.
            if (!isComendTag) {
                return;
            } else {
                closeInputMethod();
                loadTalkDetail(mTileListMessage.getMsg_id());
            }
        } else if (request == commendDetailRequest) {
            TileDetailResult tileDetailResult = GSONUtils.parseJsonOBJ(jsonObject, TileDetailResult.class);

            if(tileDetailResult == null)
                return;
            mTileListMessageHttp = tileDetailResult.getMsg();
            if(mTileListMessageHttp == null)
                return;
            // Fields are copied into the existing object rather than a new one being put into
            // data, so any holder of that reference, such as the list, sees the new values.
            mTileListMessage.setMsg_id(mTileListMessageHttp.getMsg_id());
            mTileListMessage.setContent(mTileListMessageHttp.getContent());
            mTileListMessage.setProject_name(mTileListMessageHttp.getProject_name());
            mTileListMessage.setProject_id(mTileListMessageHttp.getProject_id());
            mTileListMessage.setAuthor_id(mTileListMessageHttp.getAuthor_id());
            mTileListMessage.setAuthor_name(mTileListMessageHttp.getAuthor_name());
            mTileListMessage.setAuthor_sns_head_img(mTileListMessageHttp.getAuthor_sns_head_img());
            mTileListMessage.setAuthor_idcard_head_img(mTileListMessageHttp.getAuthor_idcard_head_img());
            mTileListMessage.setLike_count(mTileListMessageHttp.getLike_count());
            mTileListMessage.setComment_count(mTileListMessageHttp.getComment_count());
            mTileListMessage.setLike_status(mTileListMessageHttp.getLike_status());
            mTileListMessage.setCreate_time(mTileListMessageHttp.getCreate_time());
            mTileListMessage.setImgs(mTileListMessageHttp.getImgs());
            mTileListMessage.setComments(mTileListMessageHttp.getComments());
            mTileListMessage.setLikes(mTileListMessageHttp.getLikes());
            mTileListMessage.setAts(mTileListMessageHttp.getAts());
            // A full redraw, because the changed item's position is not known here.
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse result, String errorCode) {
        // A failed list load only stops the spinner; currentPage and data stay as they were, so
        // pulling again retries the same page.
        if (request == hgeMsgComponentRequest) {
            if (isOnrefresh) {
                swipeToLoadLayout.setRefreshing(false);
            } else {
                swipeToLoadLayout.setLoadingMore(false);
            }
        } else if (request == likeRequest) {
            Toast.makeText(this, "点赞失败", Toast.LENGTH_SHORT).show();
            // Reverses the optimistic like on the last-clicked item, for example liked with 6 back
            // to unliked with 5.
            zanorno.setLike_status(0);
            zanorno.setLike_count(zanorno.getLike_count() - 1);
            mAdapter.notifyDataSetChanged();
        } else if (request == dislikeRequest) {
            Toast.makeText(this, "取消点赞失败", Toast.LENGTH_SHORT).show();

            zanorno.setLike_status(1);
            zanorno.setLike_count(zanorno.getLike_count() + 1);
            mAdapter.notifyDataSetChanged();

        }
        // Integer.valueOf throws NumberFormatException for a null or non-numeric code. That
        // exception, and any exception from SWUtils.APIException, is shown as a toast.
        try {
            SWUtils.APIException(Integer.valueOf(errorCode));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore() {
        // currentPage already points past the last page that loaded, so this asks for the next
        // one.
        isOnrefresh = false;
        httpData(currentPage);
    }

    @Override
    public void onRefresh() {
        isOnrefresh = true;
        // Restarts paging; the reply clears data and rewrites the cache.
        currentPage = 1;
        httpData(currentPage);
    }


    /**
     * Types 0 and 3 inflate a header. Types 1 and 2, like any other value, leave header null, so
     * no header is set.
     */
    private void initpullHeader(int headerType) {
        View header = null;
        switch (headerType) {
            case 0:
                header = mInflater.inflate(R.layout.layout_twitter_header, swipeToLoadLayout, false);
                break;
            case 1:

                break;
            case 2:
                break;
            case 3:
                header = mInflater.inflate(R.layout.layout_jd_header, swipeToLoadLayout, false);
                break;
        }
        if (header != null) {
            swipeToLoadLayout.setRefreshHeaderView(header);
        }
    }

    /**
     * Only type 0 inflates a footer; any other value leaves the layout's footer unset here.
     */
    private void initpullFooter(int footerType) {
        View footer = null;
        switch (footerType) {
            case 0:
                footer = mInflater.inflate(R.layout.layout_classic_footer, swipeToLoadLayout, false);
                break;
        }
        if (footer != null) {
            swipeToLoadLayout.setLoadMoreFooterView(footer);
        }
    }
}
