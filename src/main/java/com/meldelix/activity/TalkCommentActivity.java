/*
 * Shows one message with its author, text, images, mentions, likes and comments, and lets the user
 * like it, unlike it or comment on it. initData reads msg_id, msg_type and iscommet from the
 * intent extras and sends the tileDetail request. onRequestFinish matches each answer to its
 * request by comparing it with the stored request fields. A detail answer is parsed into
 * mTileDetailMessage and drawn by updateUi. A successful comment, like or cancel-like starts a
 * fresh detail request and posts an Event.Message carrying the message id on the default EventBus.
 * The isSend flag blocks a second comment until a detail refresh or a failed send clears it.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.GridAdapter;
import com.meldelix.adapter.TalkCommentAdapter;
import com.meldelix.adapter.TalkLikeAdapter;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dao.UserDao;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.request.At;
import com.meldelix.domain.request.Comment;
import com.meldelix.domain.request.CommentParams;
import com.meldelix.domain.request.Like;
import com.meldelix.domain.request.LikeParams;
import com.meldelix.domain.request.TileDetailMessage;
import com.meldelix.event.Event;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.MyGridView;
import com.loveplusplus.demo.image.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * 说说评论页面
 *
 */
public class TalkCommentActivity extends HgyBaseActivity implements View.OnClickListener, RequestHandler<ApiRequest, ApiResponse> {

    private TextView mViewUserName, mViewProjectName, mViewContent, mViewSupportNumber, mViewCommentNumber, mViewDate;
    private TextView mViewEmpty, mViewError;
    private TextView mViewSupportNumber2, mViewCommentNumber2, mViewAt;
    private LinearLayout mLayoutLike, mLayoutComment, mLayoutSupport;
    private ImageView mViewUserImage;
    private Context mContext;
    private MyGridView mGridView;

    private ListView mListViewSupport;
    private ListView mListViewComment;

    /**
     * 说说评论服务请求
     */
    private BaseApiRequest talkComponentRequest;
    private Gson gson = new Gson();
    /**
     * Last loaded detail. It stays null until the first tileDetail answer arrives, and the like
     * click checks for that before acting.
     */
    private TileDetailMessage mTileDetailMessage;
    private TalkLikeAdapter mLikeAdapter;
    private TalkCommentAdapter mCommentAdapter;
    private List<Like> like = new ArrayList<>();
    private List<Comment> comment = new ArrayList<>();
    /**
     * Id of the shown message, read once from the msg_id extra and sent with every request this
     * screen makes.
     */
    private int messageId;
    private LinearLayout mLayoutAt;
    private Bundle mBundle = new Bundle();
    /**
     * Scratch buffer for joining mentioned names. updateUi resets it to empty after each use so
     * names do not pile up across refreshes.
     */
    private String atAllName = "";
    private TextView mSupport, mComment;

    private BaseApiRequest addLikeRequest;
    private BaseApiRequest cancelLikeRequest;
    /**
     * Chooses which list updateUi shows at the end: false shows likes, true shows comments. It
     * starts from the iscommet extra and is forced true once the user sends a comment, so the
     * following refresh keeps the comment list open.
     */
    private boolean isCommet = false;

    //说说评论参数
    private CommentParams mCommentParams;
    private LikeParams mLikeParams;
    private BaseApiRequest sendCommendRequest;
    private EditText mTextReply;
    private ImageView mViewSend;
    private String strComment;
    private UserDao uDao;
    private int msg_type;
    /**
     * Id of the comment being replied to, or 0 for a plain comment on the message. It is sent as
     * comment_id and reset to 0 after a send succeeds or fails.
     */
    private int comment_id = 0;
    private ImageView mViewSupport;
    /**
     * True while a comment request is pending. isCheck returns false while it is set, so repeated
     * taps on send do nothing.
     */
    private boolean isSend = false;

    @Override
    protected void setUpContentView() {
        mContext = this;
        setContentView(R.layout.activity_talkcomment, R.string.comment_details, 0);
    }

    @Override
    protected void initUI() {
        mViewEmpty = (TextView) findViewById(R.id.page_empty_tv);
        mViewError = (TextView) findViewById(R.id.page_error_tv);

        mViewUserImage = (ImageView) findViewById(R.id.talk_comment_deail_image);
        mViewUserName = (TextView) findViewById(R.id.talk_detail_name);
        mViewProjectName = (TextView) findViewById(R.id.talk_detail_address);
        mViewContent = (TextView) findViewById(R.id.talk_detail_content);
        mViewSupport = (ImageView) findViewById(R.id.iv_talkcomment_support);
        mLayoutSupport = (LinearLayout) findViewById(R.id.ll_talkcomment_support);
        mViewSupportNumber = (TextView) findViewById(R.id.talk_detail_support_number);
        mViewCommentNumber = (TextView) findViewById(R.id.talk_detail_comment_number);
        mViewSupportNumber2 = (TextView) findViewById(R.id.talk_detail_support_number2);
        mViewCommentNumber2 = (TextView) findViewById(R.id.talk_detail_comment_number2);
        mLayoutLike = (LinearLayout) findViewById(R.id.ll_click_support);
        mLayoutComment = (LinearLayout) findViewById(R.id.ll_click_comment);

        mListViewSupport = (ListView) findViewById(R.id.lv_talksupport);
        mListViewSupport.setAdapter(mLikeAdapter);
        mListViewComment = (ListView) findViewById(R.id.lv_talkcomment);
        mListViewComment.setAdapter(mCommentAdapter);

        mViewDate = (TextView) findViewById(R.id.talk_detail_data);
        mLayoutAt = (LinearLayout) findViewById(R.id.ll_at);
        mViewAt = (TextView) findViewById(R.id.tv_at);
        mGridView = (MyGridView) findViewById(R.id.gridview_image);

        mSupport = (TextView) findViewById(R.id.tv_support);
        mComment = (TextView) findViewById(R.id.tv_comment);

        mTextReply = (EditText) findViewById(R.id.et_project_reply);
        mViewSend = (ImageView) findViewById(R.id.iv_send);
    }

    @Override
    protected void initData() {
        uDao = new UserDao(mContext);
        // The screen expects the launching intent to carry extras. A missing key reads as 0 for
        // the ints and false for iscommet.
        mBundle = getIntent().getExtras();
        messageId = mBundle.getInt("msg_id");
        msg_type = mBundle.getInt("msg_type");
        isCommet = mBundle.getBoolean("iscommet");
        // dialog comes from the base class. It is dismissed when the detail answer arrives or when
        // any request fails.
        dialog.show();
        httpData();
    }

    @Override
    protected void initEvent() {
        mViewSend.setOnClickListener(this);
        mLayoutLike.setOnClickListener(this);
        mLayoutComment.setOnClickListener(this);
        mLayoutSupport.setOnClickListener(this);
    }

    /**
     * Builds a new tileDetail request and keeps it in talkComponentRequest, because
     * onRequestFinish recognises the answer by that object. Ids go out as decimal strings, so
     * messageId 42 is sent as "42".
     */
    private void httpData() {
        talkComponentRequest = new BaseApiRequest("hgeMsgStreamComponent.tileDetail", 1);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("msg_id", messageId + "");
        maps.put("msg_type", msg_type + "");

        talkComponentRequest.setBodysparams(maps);
        getApiService().exec(talkComponentRequest, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;

            // The two tabs swap which list is visible and swap the colours of the two tab labels.
            case R.id.ll_click_comment:
                mListViewComment.setVisibility(View.VISIBLE);
                mListViewSupport.setVisibility(View.GONE);
                mSupport.setTextColor(getResources().getColor(R.color.support_color));
                mComment.setTextColor(getResources().getColor(R.color.detele_hint));

                break;

            case R.id.ll_click_support:
                mListViewSupport.setVisibility(View.VISIBLE);
                mListViewComment.setVisibility(View.GONE);
                mSupport.setTextColor(getResources().getColor(R.color.detele_hint));
                mComment.setTextColor(getResources().getColor(R.color.support_color));
                break;

            // The icon changes before the server answers, and the refresh after success resets it
            // from like_status. Only status 0 (not liked) and 1 (liked) send a request. Nothing
            // happens until the detail has loaded.
            case R.id.ll_talkcomment_support:
                if (mTileDetailMessage == null) {
                    break;
                }
                if (mTileDetailMessage.getLike_status() == 0) {
                    mViewSupport.setImageDrawable(getResources().getDrawable(R.mipmap.support_selected));
                    toSupport();
                } else if (mTileDetailMessage.getLike_status() == 1) {
                    mViewSupport.setImageDrawable(getResources().getDrawable(R.mipmap.support));
                    toDeleteSupport();
                }

                break;
            // Setting isCommet before sending makes the refresh after a successful send open the
            // comment list.
            case R.id.iv_send:
                isCommet = true;
                sendReply();
                break;


        }

    }

    /**
     * Redraws everything from mTileDetailMessage and does nothing while it is null. Clearing
     * isSend and the reply box here is what allows a new comment after each refresh.
     */
    protected void updateUi() {
        if (mTileDetailMessage != null) {
            isSend =  false;
            mTextReply.setText("");

            if (mTileDetailMessage.getAuthor_sns_head_img() != null && mTileDetailMessage.getAuthor_sns_head_img().getImage_url() != null) {
                LoadImageUtils.newInstance.setDisplay(mViewUserImage).setUrl(mTileDetailMessage.getAuthor_sns_head_img().getImage_url()).load();
            } else {
                mViewUserImage.setImageResource(R.mipmap.default_heard);
            }
            mViewUserName.setText(mTileDetailMessage.getAuthor_name());
            mViewProjectName.setText(mTileDetailMessage.getProject_name());
            mViewContent.setText(mTileDetailMessage.getContent());
            mViewSupportNumber.setText(mTileDetailMessage.getLike_count() + "");
            mViewSupportNumber2.setText(mTileDetailMessage.getLike_count() + "");
            mViewCommentNumber.setText(mTileDetailMessage.getComment_count() + "");
            mViewCommentNumber2.setText(mTileDetailMessage.getComment_count() + "");
            // A new GridAdapter is built from the detail's image list on every refresh.
            GridAdapter gridAdapter = new GridAdapter(this, mTileDetailMessage.getImgs());
            mGridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // arg2 is the tapped grid position, which becomes the starting index in the
                    // image pager.
                    imageBrower(arg2, mTileDetailMessage.getImgs());
                }


                /**
                 * 打开图片查看器
                 * @param position
                 * @param mImageThumbs
                 */
                private void imageBrower(int position, ArrayList<ImageThumb> mImageThumbs) {
                    Intent intent = new Intent(UIUtils.getContext(), ImagePagerActivity.class);
                    // Starting an activity from a context that is not an activity requires
                    // FLAG_ACTIVITY_NEW_TASK, and this launch goes through UIUtils.getContext()
                    // rather than this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("image_urls", mImageThumbs);
                    // 设置默认显示第几张图片
                    intent.putExtra("image_index", position);
                    UIUtils.getContext().startActivity(intent);
                }
            });

            mViewDate.setText(mTileDetailMessage.getCreate_time());

            // Joins the mentioned user names with commas and no trailing comma. For example, the
            // names A, B and C give "A,B,C".
            if (mTileDetailMessage.getAts() != null && mTileDetailMessage.getAts().size() > 0) {
                mLayoutAt.setVisibility(View.VISIBLE);
                for (int i = 0; i < mTileDetailMessage.getAts().size(); i++) {
                    if (i == mTileDetailMessage.getAts().size() - 1) {
                        atAllName += mTileDetailMessage.getAts().get(i).getUser_name();
                    } else {
                        atAllName += (mTileDetailMessage.getAts().get(i).getUser_name() + ",");
                    }
                }
                mViewAt.setText(atAllName);
                atAllName = "";
            } else {
                mLayoutAt.setVisibility(View.GONE);
            }
            //点赞状态，0未赞，1已赞
            if (mTileDetailMessage.getLike_status() == 1) {
                mViewSupport.setImageDrawable(getResources().getDrawable(R.mipmap.support_selected));
            } else {
                mViewSupport.setImageDrawable(getResources().getDrawable(R.mipmap.support));
            }

            // Both list blocks below set visibility, but the isCommet block at the end always sets
            // it again. Only that flag decides which list is finally shown.
            if (mTileDetailMessage.getLikes() != null && mTileDetailMessage.getLikes().size() > 0) {
                mListViewSupport.setVisibility(View.VISIBLE);
                mListViewComment.setVisibility(View.GONE);
                like = mTileDetailMessage.getLikes();

                mLikeAdapter = new TalkLikeAdapter(mContext, like);
                if (mLikeAdapter != null && mLikeAdapter.getCount() > 0) {
                    mListViewSupport.setAdapter(mLikeAdapter);
                    mLikeAdapter.notifyDataSetChanged();
                }
            } else {
                // With no likes, the adapter is cleared so a list from an earlier refresh does not
                // stay on screen.
                mListViewSupport.setAdapter(null);
            }

            if (mTileDetailMessage.getComments() != null && mTileDetailMessage.getComments().size() > 0) {
                mListViewSupport.setVisibility(View.GONE);
                mListViewComment.setVisibility(View.VISIBLE);
                comment = mTileDetailMessage.getComments();
                mCommentAdapter = new TalkCommentAdapter(null, comment);
                mListViewComment.setAdapter(mCommentAdapter);
                mCommentAdapter.notifyDataSetChanged();
                mListViewComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
                        Log.e("", "");
                        // Tapping another user's comment makes the next send target that comment
                        // through comment_id. Tapping one's own comment resets to a plain comment.
                        // The check parses the stored user id with Integer.parseInt, so it expects
                        // a numeric string.
                        if (Integer.parseInt(uDao.getUser().getUser_id()) != mTileDetailMessage.getComments().get(position).getAuthor_id()) {
                            mTextReply.setHint("回复：" + mTileDetailMessage.getComments().get(position).getAuthor_name());
                            comment_id = mTileDetailMessage.getComments().get(position).getComment_id();

                            // The keyboard toggle runs 300 ms later on a Timer thread.
                            // toggleSoftInput flips the keyboard state rather than only showing
                            // it.
                            Timer timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    InputMethodManager inputManager = (InputMethodManager) mTextReply.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                                }

                            }, 300);
                        } else {
                            mTextReply.setHint("评论：");
                            comment_id = 0;
                        }
                    }
                });

            } else {
                mListViewComment.setAdapter(null);
            }
            // When false, the likes tab is active and its label takes the detele_hint colour.
            if (!isCommet) {
                mSupport.setTextColor(getResources().getColor(R.color.detele_hint));
                mComment.setTextColor(getResources().getColor(R.color.support_color));

                mListViewSupport.setVisibility(View.VISIBLE);
                mListViewComment.setVisibility(View.GONE);
            } else {
                mSupport.setTextColor(getResources().getColor(R.color.support_color));
                mComment.setTextColor(getResources().getColor(R.color.detele_hint));

                mListViewSupport.setVisibility(View.GONE);
                mListViewComment.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 取消支持接口
     */
    private void toDeleteSupport() {
        // Sends cancelLike with only msg_id. The request is kept in cancelLikeRequest so
        // onRequestFinish can tell its answer apart.
        cancelLikeRequest = new BaseApiRequest("hgeMsgStreamComponent.cancelLike", 1);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("msg_id", messageId + "");

        cancelLikeRequest.setBodysparams(maps);
        getApiService().exec(cancelLikeRequest, this);
    }

    /**
     * 点赞接口
     */
    private void toSupport() {

        // Same shape as cancelLike but calls like. The answer body is not read; its arrival only
        // triggers a detail reload.
        addLikeRequest = new BaseApiRequest("hgeMsgStreamComponent.like", 1);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("msg_id", messageId + "");
        addLikeRequest.setBodysparams(maps);
        getApiService().exec(addLikeRequest, this);

    }

    /**
     * 发送评论
     */
    private void sendReply() {
        Log.e("BBBBBB", isSend + "");
        // sendComment runs only when isCheck passes, and that check also rejects a send while one
        // is still pending.
        if (isCheck()) {
            isSend =  true;
            sendComment();
        }

    }

    /**
     * 发送说说评论请求
     */
    private void sendComment() {
        // comment_id 0 posts a comment on the message itself. A nonzero value, set by tapping
        // another user's comment, names that comment as the one being replied to.
        sendCommendRequest = new BaseApiRequest("hgeMsgStreamComponent.comment", 1);
        HashMap<String, String> maps = new HashMap<>();
        maps.put("msg_id", messageId + "");
        maps.put("comment", strComment);
        maps.put("comment_id", comment_id + "");
        sendCommendRequest.setBodysparams(maps);
        getApiService().exec(sendCommendRequest, this);
    }

    /**
     * 评论非空校验
     */
    private boolean isCheck() {
        // Trims the text and stores it in strComment for sendComment. Empty text, or more than 255
        // characters, shows a toast and fails. length() counts UTF-16 units, so 255 Chinese
        // characters pass and 256 do not.
        strComment = mTextReply.getText().toString().trim();
        if (TextUtils.isEmpty(strComment)) {
            Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (strComment.length() > 255) {
            Toast.makeText(mContext, "评论不能超过255个字符", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Valid text still fails while isSend is true, and no toast is shown in that case.
        return !isSend;
    }


    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int progress, int total) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject json) {
        if (null == json) return;
        // Answers are matched by object identity with the request fields, so only the latest
        // request of each kind is recognised. An answer to an earlier request of the same kind
        // falls through every branch.
        if (request == talkComponentRequest) {
            // The detail sits under the "msg" key of the JSON answer.
            mTileDetailMessage = GSONUtils.parseJsonOBJ(json, TileDetailMessage.class, "msg");

            updateUi();
            dialog.dismiss();
        } else if (request == sendCommendRequest) {
            mCommentParams = GSONUtils.parseJsonOBJ(json, CommentParams.class);
            // After a successful send, the reply target and hint go back to a plain comment, the
            // keyboard toggles and the detail reloads. isSend stays true until that reload reaches
            // updateUi.
            comment_id = 0;
            mTextReply.setHint("评论：");
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
            httpData();
            Log.e("MMMMEEMEME", messageId + "");
            // Posted after every successful change, so subscribers on the default EventBus learn
            // which message id changed.
            Event.Message message = new Event.Message(messageId);
            EventBus.getDefault().post(message);

        } else if (request == cancelLikeRequest) {
            httpData();

            Event.Message message = new Event.Message(messageId);
            EventBus.getDefault().post(message);

        } else if (request == addLikeRequest) {
            httpData();

            Event.Message message = new Event.Message(messageId);
            EventBus.getDefault().post(message);

        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String error) {
        // Any failure, including one on a like request, dismisses the dialog. Only a failed
        // comment resets the reply state and unlocks sending.
        dialog.dismiss();
        if (request == sendCommendRequest) {
            comment_id = 0;
            mTextReply.setHint("评论：");
            isSend = false;
        }
        try {
            // The error string is read as a numeric code for SWUtils.APIException. If that throws,
            // including when the string is not a number, the exception message is shown as a
            // toast.
            SWUtils.APIException(Integer.valueOf(error));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
