/*
 * Shows one category of project messages, chosen by the "type_id" extra, as a paged list with
 * pull-to-refresh, load-more, likes and inline comment replies. Pages are requested in httpData
 * and handled in onRequestFinish, which either replaces or appends to data depending on
 * isOnrefresh, then advances currentPage. The first page is also cached through SpTools, so
 * initData can show it before the network answers. Likes, unlikes and comments go through
 * sendComment. A sent comment triggers a tileDetail reload, and its fields are copied onto the
 * shared mTileListMessage. Row taps reach onClick with their TileListMessage or Comment stored as
 * view tags, and the same like toggle can also arrive as a SchAdapter2ActEvent.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.meldelix.utils.SpTools;
import com.superrecyclerview.OnMoreListener;
import com.superrecyclerview.SuperRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度管理列表
 */
public class ScheduleManagementActivity extends HgyBaseActivity implements View.OnClickListener, OnMoreListener, SwipeRefreshLayout.OnRefreshListener, RequestHandler<ApiRequest, ApiResponse> {


    private ImageButton leftFinish;
    private ImageView rightAdd;
    private TextView centerTitel;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place,
     * never reassigned, so notifyDataSetChanged alone updates the view.
     */
    private List<TileListMessage> data = new ArrayList<TileListMessage>();
    private ScheduleAdapter adapter;
    private SuperRecyclerView superView;
    private RelativeLayout input;
    private EditText inputText;
    private TextView sendBnt;
    private RelativeLayout hintRemid;
    private final int pagesize = 20;
    /**
     * Next page to request, starting at 1; it advances only after a page with at least one message
     * arrives, so an empty page leaves it unchanged.
     */
    private int currentPage = 1;
    /**
     * Message category from the "type_id" extra, -1 when absent; it picks the title bar, is sent
     * as msg_type and forms part of the cache key.
     */
    private int TYPE = 0;
    /**
     * Page count from the last list response; zero until the first one arrives.
     */
    private int totalPages = 0;
    /**
     * Id of the comment being replied to, set when a comment row is tapped and sent as comment_id;
     * it starts at 0.
     */
    private int commentid = 0;
    private final int CLOSE_PROGRESS = 300;
    /**
     * True only for a comment sent from the send button; onRequestFinish uses it to skip the
     * detail reload after a like or unlike.
     */
    private boolean isComendTag = false;
    Gson gson = new Gson();
    private BaseApiRequest hgeMsgComponentRequest;
    private TileListParams mTileListParams;
    /**
     * Message that the next like, unlike or comment targets, and the object that the detail
     * response is copied onto.
     */
    private TileListMessage mTileListMessage;
    /**
     * One field serves like, unlike and comment requests, so only the response to the latest of
     * them is matched in onRequestFinish.
     */
    private BaseApiRequest sendCommendRequest;
    private CommentParams mCommentParams;
    private Comment comment;
    private String replyUserName;
    private TileDetailMessage mTileListMessageHttp;
    private BaseApiRequest commendDetailRequest;
    private final int SEND_SUCESS = 400;
    private final int RefreshAdapter = 1200;
    /**
     * True for a first-page load, whose result replaces data and refreshes the cache; false for
     * load-more, whose result is appended.
     */
    private boolean isOnrefresh = true;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private OnMoreListener moreListener;
    private Editable edit;
    /**
     * From the "tag_type" extra, 1 when absent, and passed on unchanged to the publish screen.
     */
    private int tagType;
    public static final String TAG = ScheduleManagementActivity.class.getName();

    private SharedPreferences sharedPreferences;

    public static final int REQUEST_CODE_SCH_PUB = 200;
    private RelativeLayout actionRelativeLayout;
    private static final int EMPTY = 123;
    UserDao dao;
    User user;

    @Override
    protected void setUpContentView() {
        // TYPE must be read here before initUI picks the title and initData builds the cache key,
        // since both use it.
        setContentView(R.layout.activity_schedule_layout, -1, 2);
        TYPE = getIntent().getIntExtra("type_id", -1);
        tagType = getIntent().getIntExtra("tag_type", 1);
        dao = new UserDao(this);
        user = dao.getUser();
    }

    @Override
    protected void initUI() {
        hintRemid = (RelativeLayout) findViewById(R.id.ll_hint);
        rightAdd = (ImageView) findViewById(R.id.actionbar_right_add);
        leftFinish = (ImageButton) findViewById(R.id.back);
        centerTitel = (TextView) findViewById(R.id.actionbar_title);
        actionRelativeLayout = (RelativeLayout) findViewById(R.id.title);
        // Types 3, 4 and 5 each get their own bar colour and title; any other value, including the
        // -1 default, keeps the layout's defaults.
        switch (TYPE) {

            case 3:
                actionRelativeLayout.setBackgroundResource(R.color.safety);
                centerTitel.setText("安全文明");
                break;
            case 4:
                actionRelativeLayout.setBackgroundResource(R.color.schedule);
                centerTitel.setText("进度管理");
                break;

            case 5:
                actionRelativeLayout.setBackgroundResource(R.color.quality);
                centerTitel.setText("质量管理");
                break;

        }

        leftFinish.setOnClickListener(this);
        rightAdd.setOnClickListener(this);
        hintRemid.setOnClickListener(this);
        sendBnt = (TextView) findViewById(R.id.send_btn);
        inputText = (EditText) findViewById(R.id.input_txt);
        sendBnt.setOnClickListener(this);
        input = (RelativeLayout) findViewById(R.id.input_bnt_bottom);
        superView = (SuperRecyclerView) findViewById(R.id.schedule_recycle_id);
        superView.setLayoutManager(new LinearLayoutManager(this));
        superView.getRecyclerView().setHasFixedSize(true);
        superView.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        Drawable divider = getResources().getDrawable(R.drawable.shape_list_divider);
        superView.addItemDecoration(new UserItemDecoration(this, LinearLayoutManager.VERTICAL, divider));
        superView.setRefreshingColor(Color.RED, Color.RED, Color.RED, Color.RED);
    }

    @Override
    protected void initData() {
        sharedPreferences = getSharedPreferences("hgy", Context.MODE_PRIVATE);
        adapter = new ScheduleAdapter<>(this, data);
        superView.setAdapter(adapter);
        // The cached first page is stored under the project id string followed by TYPE, e.g.
        // project "12" with type 4 gives key "124"; when present it is shown at once and later
        // replaced by the network result.
        String data1 = SpTools.getString(this, BaseApplication.getProID() + TYPE, "");
        if (!TextUtils.isEmpty(data1)) {
            List<TileListMessage> oldMsg = GSONUtils.parseJsonArray(data1, TileListMessage.class);
            data.clear();
            data.addAll(oldMsg);
            adapter.notifyDataSetChanged();
            superView.setVisibility(View.VISIBLE);
        }
        // Fetches page 1 with isOnrefresh still at its initial true, so the result replaces the
        // cached rows.
        httpData(currentPage);
        dao.getUser();
    }

    @Override
    protected void initEvent() {
        superView.setupMoreListener(this, 1);
        superView.setRefreshListener(this);
        superView.setLoadingMore(true);

        superView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll hides the reply bar and keyboard and discards typed text through
                // closeInputMethod.
                closeInputMethod();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Subscribe
    public void onEventMainThread(Event.SchAdapter2ActEvent event) {

        // Event type 1 unlikes and any other type likes the event's message, with isTrue false so
        // no detail reload follows.
        int type = event.getType();
        mTileListMessage = event.getInfo();
        if (type == 1) {
            sendComment(commentid, 1, false);
        } else {

            sendComment(commentid, 2, false);
        }
    }

    @Override
    @Subscribe
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 获取网络数据
     *
     * @param currentPage
     */
    private void httpData(int currentPage) {
        // Each call builds and stores a new request object, so onRequestFinish recognises only the
        // response to the newest list request.
        hgeMsgComponentRequest = new BaseApiRequest("hgeMsgStreamComponent.tileList", 1);
        HashMap<String, String> param1 = new HashMap<String, String>();
        param1.put("page_num", currentPage + "");
        param1.put("page_size", "20");
        param1.put("msg_type", TYPE + "");
        param1.put("project_id", BaseApplication.getProID());
        hgeMsgComponentRequest.setBodysparams(param1);
        getApiService().exec(hgeMsgComponentRequest, this);

    }

    /**
     * 将数据缓存
     *
     * @param result
     */
    private void saveCatchData(String result) {
        JSONObject js = null;
        String msgs = null;
        try {
            js = new JSONObject(result);
            // Only body.data.msgs is stored, as a JSON array string that initData parses back into
            // TileListMessage objects; a response without that path is logged and leaves the old
            // cache.
            msgs = js.getJSONObject("body").getJSONObject("data").getString("msgs");
            SpTools.putString(ScheduleManagementActivity.this, BaseApplication.getProID() + TYPE, msgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }


    // 去掉重复元素
    private List<TileListMessage> removeDuplicate(List<TileListMessage> list) {
        // Keeps the first occurrence of each message in its original order, with sameness decided
        // by TileListMessage's equals and hashCode through the HashSet; e.g. [A, B, A] gives [A,
        // B].
        Set<TileListMessage> h = new HashSet<TileListMessage>();
        List<TileListMessage> list1 = new ArrayList<TileListMessage>();
        for (TileListMessage tileListMessage : list) {
            if (h.add(tileListMessage)) {
                list1.add(tileListMessage);
            }
        }
        return list1;
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.actionbar_right_add:

                // Opens the publish screen for a result; onActivityResult reloads page 1 when it
                // returns with code 257 and OK set to true.
                Intent intent = new Intent(ScheduleManagementActivity.this, PublishScheduleManageActivity.class);
                intent.putExtra("msg_id", TYPE);
                intent.putExtra("tag_type", tagType);
                intent.putExtra("FROM", TAG);
                startActivityForResult(intent, REQUEST_CODE_SCH_PUB);
                break;
            case R.id.ll_hint:
                hintRemid.setVisibility(View.GONE);
                // Hides the hint and records in the "hgy" preferences that it has been dismissed.
                sharedPreferences.edit().putBoolean("isFirstSchedele", false).apply();
                break;
            case R.id.send_btn:
                // Sends a new comment or reply with the text box content; blank text is dropped
                // inside sendComment.
                sendComment(commentid, -1, true);
                break;
            case R.id.iv_zan:

                mTileListMessage = (TileListMessage) v.getTag(R.string.temp_tag2);

                // Like status 1 is treated as already liked, so the tap unlikes with flag 1; any
                // other status likes with flag 2.
                if (mTileListMessage.getLike_status() == 1) {

                    sendComment(commentid, 1, false);
                } else {

                    sendComment(commentid, 2, false);
                }
                break;
            case R.id.ll_item_comment:
                // Remembers the tapped comment's id and its message so the next send replies to
                // it, then shows the input bar with the given hint and raises the keyboard.
                comment = (Comment) v.getTag(R.string.temp_tag3);
                String hint = (String) v.getTag(R.string.temp_tag4);
                mTileListMessage = (TileListMessage) v.getTag(R.string.temp_tag2);
                replyUserName = comment.getParent_comment_author_name();
                commentid = comment.getComment_id();
                input.setVisibility(View.VISIBLE);
                inputText.setHint(hint);
                inputText.performClick();
                openInputMethod();

                break;
            case R.id.ll_item_layout:
                // The row and its more-comments link both open the same detail screen for that
                // message.
                TileListMessage message = (TileListMessage) v.getTag(R.string.temp_tag1);
                Bundle teBundle = new Bundle();
                teBundle.putInt("msg_id", message.getMsg_id());
                teBundle.putInt("msg_type", TYPE);
                teBundle.putBoolean("iscommet", true);
                Intent teIntent = new Intent();
                teIntent.putExtras(teBundle);
                teIntent.setClass(ScheduleManagementActivity.this, TalkCommentActivity.class);
                startActivity(teIntent);
                break;

            case R.id.more_comment:
                message = (TileListMessage) v.getTag(R.string.temp_tag1);
                teBundle = new Bundle();
                teBundle.putInt("msg_id", message.getMsg_id());
                teBundle.putInt("msg_type", TYPE);
                teBundle.putBoolean("iscommet", true);
                teIntent = new Intent();
                teIntent.putExtras(teBundle);
                teIntent.setClass(ScheduleManagementActivity.this, TalkCommentActivity.class);
                startActivity(teIntent);

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resets to page 1 in replace mode so a newly published message appears; other request
        // codes, result codes or a missing OK flag change nothing.
        if (requestCode == REQUEST_CODE_SCH_PUB && resultCode == 257) {
            if (data != null) {
                if (data.getBooleanExtra("OK", false)) {
                    //初始化
                    currentPage = 1;
                    isOnrefresh = true;
                    httpData(currentPage);
                }
            }
        }
    }

    /**
     * 打开键盘
     */
    private void openInputMethod() {
        View view = getWindow().peekDecorView();//一定要是Activity的View
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputText.requestFocus();
            // SHOW_IMPLICIT is a request the system may decline; focus is requested again after it
            // either way.
            inputmanger.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);
        }
        inputText.requestFocus();

    }

    /**
     * 关闭键盘
     */
    private void closeInputMethod() {
        // Clearing the text here means a draft is lost whenever the bar closes, including on any
        // list scroll.
        inputText.setText("");
        input.setVisibility(View.GONE);
        View view = getWindow().peekDecorView();//一定要是Activity的View
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * 发送评论
     *
     * @param id     被回复的评论id
     * @param flag   flag=1 取消点赞  flag=2 点赞  其他则发表评论
     * @param isTrue 是否通过了点击事件
     */
    private void sendComment(int id, int flag, boolean isTrue) {

        // Set before the early return, so even a blank send changes isComendTag.
        isComendTag = isTrue;
        edit = inputText.getText();
        String commentText = edit.toString().trim();
        // Blank text stops only a comment from the send button; likes and unlikes pass isTrue
        // false and skip this check.
        if (TextUtils.isEmpty(commentText) && isTrue) {
            return;
        }
        // mTileListMessage must already be set by a tap or event, since every branch reads its
        // message id.
        if (flag == 1) {

            sendCommendRequest = new BaseApiRequest("hgeMsgStreamComponent.cancelLike", 1);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("msg_id", mTileListMessage.getMsg_id() + "");
            sendCommendRequest.setBodysparams(param);
            getApiService().exec(sendCommendRequest, this);

        } else if (flag == 2) {

            sendCommendRequest = new BaseApiRequest("hgeMsgStreamComponent.like", 1);
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("msg_id", mTileListMessage.getMsg_id() + "");
            sendCommendRequest.setBodysparams(param);
            getApiService().exec(sendCommendRequest, this);

        } else {

            sendCommendRequest = new BaseApiRequest("hgeMsgStreamComponent.comment", 1);
            HashMap<String, String> param1 = new HashMap<String, String>();
            param1.put("msg_id", mTileListMessage.getMsg_id() + "");
            param1.put("comment", commentText);
            // Sends 0, the starting commentid, when no comment row has been tapped.
            param1.put("comment_id", id + "");
            sendCommendRequest.setBodysparams(param1);
            getApiService().exec(sendCommendRequest, this);

        }

    }

    /**
     * 加载详情数据
     *
     * @param tileId
     */
    private void loadTalkDetail(int tileId) {
        // The response is matched through commendDetailRequest in onRequestFinish and copied onto
        // mTileListMessage.
        commendDetailRequest = new BaseApiRequest("hgeMsgStreamComponent.tileDetail", 1);
        HashMap<String, String> param2 = new HashMap<String, String>();
        param2.put("msg_id", tileId + "");
        param2.put("msg_type", TYPE + "");
        commendDetailRequest.setBodysparams(param2);
        getApiService().exec(commendDetailRequest, this);

    }


    @Override
    public void onMoreAsked(int i, int i1, int i2) {

        // currentPage has already moved past the last loaded page; e.g. with 3 pages, loading page
        // 3 sets it to 4 and the next ask stops here. The more listener stays removed until
        // onRefresh adds it back.
        if (currentPage > totalPages) {
            superView.hideMoreProgress();
            superView.hideProgress();
            superView.setLoadingMore(false);
            superView.removeMoreListener();
            Toast.makeText(ScheduleManagementActivity.this, " 没有更多了。。。", Toast.LENGTH_SHORT).show();
            return;
        }
        // Append mode: the next page is added after the rows already shown.
        isOnrefresh = false;
        httpData(currentPage);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Re-attaches the load-more listener that onMoreAsked removes at the last page.
        superView.setOnMoreListener(this);
        superView.setLoadingMore(true);
        currentPage = 1;
        isOnrefresh = true;
        httpData(currentPage);
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int totalSize, int loadedSize) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject responseObject) {
        // A null body is ignored, leaving any progress indicator as it was.
        if (responseObject == null)
            return;
        String result = responseObject.toString();
        // Responses are matched by object identity with the latest request of each kind; a
        // response to a replaced request matches no branch and is dropped.
        if (request == hgeMsgComponentRequest)//tile-list
        {
            TileListResult resp = GSONUtils.parseJsonOBJ(responseObject, TileListResult.class);
            List<TileListMessage> hgeMsgList = resp.getMsgs();
            //将数据缓存
            if (isOnrefresh) {
                // Only replace-mode loads update the cache, so it holds the first page of the
                // latest refresh.
                saveCatchData(responseObject.toString());
            }
            totalPages = resp.getPages();
            if (hgeMsgList != null && hgeMsgList.size() > 0) {
                if (isOnrefresh) {
                    data.clear();
                    data.addAll(hgeMsgList);
                    findViewById(R.id.mian_no_project_tip).setVisibility(View.GONE);
                    superView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    superView.hideMoreProgress();
                    superView.hideProgress();
                } else {
                    data.addAll(hgeMsgList);
                    findViewById(R.id.mian_no_project_tip).setVisibility(View.GONE);
                    superView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    superView.hideMoreProgress();
                    superView.hideProgress();
                }
                // Advances only after a non-empty page; e.g. after page 2 arrives it becomes 3.
                currentPage++;
            } else {
                // An empty page hides the list and shows the no-content tip, even in load-more
                // mode when earlier rows are already loaded.
                findViewById(R.id.mian_no_project_tip).setVisibility(View.VISIBLE);
                superView.setVisibility(View.GONE);
            }
            superView.hideMoreProgress();
            superView.hideProgress();
        } else if (request == sendCommendRequest) {

            // Likes and unlikes end here without updating the row.
            if (isComendTag == false) {
                return;
            }
            closeInputMethod();
            // Reloads the commented message so its comments and counts include the new one.
            loadTalkDetail(mTileListMessage.getMsg_id());

        } else if (request == commendDetailRequest) {
             /*解析详情*/
            TileDetailResult msgResp = GSONUtils.parseJsonOBJ(responseObject, TileDetailResult.class);
            if (msgResp == null)
                return;
            mTileListMessageHttp = msgResp.getMsg();
            // Copies each field onto the existing object rather than replacing it, so the row
            // updates only if that object is the one held in data.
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

            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errorCode) {
        try {
            // A non-numeric errorCode makes Integer.valueOf throw, and that or any exception from
            // SWUtils.APIException is shown as a toast with its message.
            SWUtils.APIException(Integer.valueOf(errorCode));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
