/*
 * Shows the detail of one item, whose id comes from the "msg_id" intent extra, and lets the user
 * post a comment on it. Each request object is built, turned into an encrypted byte array by
 * getSendMsgAES and run on a shared thread pool through LoadDataTask. The success and error
 * callbacks parse the JSON reply with Gson, store what they need in fields, and post a message
 * code to mHandler. The handler switches the screen between its loading, empty, error and content
 * states, and it fills the views. A comment send is guarded by the isSend flag, which the handler
 * clears on either outcome; a successful comment closes the screen.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.GridAdapter;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.request.At;
import com.meldelix.domain.request.CommentParams;
import com.meldelix.domain.request.HoleDetailMessage;
import com.meldelix.domain.request.HoleDetailParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.ActivityGotoUtil;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.MyGridView;
import com.loveplusplus.demo.image.ImagePagerActivity;

import java.util.ArrayList;

//挑三拣四详情
@SuppressWarnings("deprecation")
public class PickDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Replaced in initData by the launching intent's extras, so this initial empty Bundle is only
     * a placeholder until then.
     */
    private Bundle mBundle=new Bundle();
    private Context mContext;
    /**
     * One id serves three uses: the detail request, the comment request and the retry taps on the
     * empty and error views.
     */
    private int msg_id;                //挑三拣四id
    private HoleDetailParams mHoleDetailParams;
    private static final String TAG = "PickDetailActivity";
    /**
     * These message codes are matched in mHandler.handleMessage; only their distinctness matters,
     * not their values.
     */
    private static final int LOAD = 1;
    private static final int SUCCESS = 2;
    private static final int ERROR = 4;
    private static final int MESSAGEFAIL = 6;
    private static final int MESSAGESUCCESS = 7;
    private static final int EMPTY = 8;
    private TextView mViewEmpty;
    private TextView mViewError;
    private LinearLayout mLayoutLoad;
    private RelativeLayout mRelativeLayout;
    private LinearLayout mLayoutContent;
    private TextView mViewBack;
    private TextView mViewTitle;
    private TextView mViewRight;
    private ImageView mViewUserImage;     //用户头像
    private TextView mViewUserName;       //用户名
    private TextView mViewUserPickNumber; //挑三拣四的条数
    private TextView mViewProjectname;   //项目名
    private TextView mViewProjectContent; //挑三拣四内容
    private ImageView mViewProjectImage;  //挑三拣四的图片
    private ListView mGridViewImage;      //挑三拣四的图片
    private TextView mViewTo;             //@提示信息
    private ImageView mView;              //@提示图片
    private TextView mViewDate;           //页面显示的时间 显示后台返回的时间
    private EditText mTextReply;          //评论文本框
    private TextView mViewreply;          //评论条数
    private ImageView mViewSend;          //发表评论的按钮
    private LinearLayout mLayoutReply;    //已有的评论向上
    //上传数据实体类
    private CommentParams mCommentParams;
    private HoleDetailMessage mHoleDetailMessage;

    private MyGridView mGridView;
    /**
     * Builds the comma-joined list of @-mentioned names; it is cleared before and after each use
     * in updateUi so repeated updates do not append to old text.
     */
    private String aTAllName = "";
    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper;
     * posting to it is how network results reach the views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOAD:
                    load();
                    break;
                case SUCCESS:
                    // Shows the content layouts first, then fills them from mHoleDetailMessage.
                    Success();
                    updateUi();
                    break;
                case EMPTY:
                    Empty();
                    break;
                case ERROR:
                    error();
                    break;
                case MESSAGEFAIL:
                    // Clearing the flag lets the user tap send again after a failure.
                    isSend =false;
                    Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGESUCCESS:
                    isSend =false;
                    Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                    // A successful comment closes the detail screen instead of reloading it.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private Gson gson=new Gson();
    private String comment;
    /**
     * Set just before a comment request starts and cleared by the handler, so that a second tap
     * while a request is pending is rejected by isCheck.
     */
    private boolean isSend=false;//是否正在评论

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this call comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_pickinfo);
        // The order matters: initData writes to views and starts the request, so initView must
        // have looked them up first; listeners are attached last.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mViewBack = (TextView) findViewById(R.id.actionbar_back);
        mViewTitle = (TextView) findViewById(R.id.actionbar_title);
        mViewRight = (TextView) findViewById(R.id.actionbar_right);
        mLayoutLoad = (LinearLayout) findViewById(R.id.pb_loading);
        mViewEmpty = (TextView) findViewById(R.id.page_empty_tv);
        mViewError = (TextView) findViewById(R.id.page_error_tv);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_header);
        mLayoutContent = (LinearLayout) findViewById(R.id.ll_content);
        mViewUserImage = (ImageView) findViewById(R.id.project_detail_image);
        mViewUserName = (TextView) findViewById(R.id.project_detail_name);
        mViewUserPickNumber = (TextView) findViewById(R.id.project_detail_number);
        mViewProjectname = (TextView) findViewById(R.id.project_id);
        mViewProjectContent = (TextView) findViewById(R.id.project_content);
        mViewProjectImage = (ImageView) findViewById(R.id.project_Image);
        mGridViewImage = (ListView) findViewById(R.id.gridpick_detail_image);
        mViewTo = (TextView) findViewById(R.id.project_to);
        mView = (ImageView) findViewById(R.id.pickin_at);
        mViewDate = (TextView) findViewById(R.id.project_date);
        mTextReply = (EditText) findViewById(R.id.et_project_reply);
        mLayoutReply = (LinearLayout) findViewById(R.id.ll_existing_reply);
        mViewreply = (TextView) findViewById(R.id.et_reply_number);
        mViewSend = (ImageView) findViewById(R.id.iv_send);
        mGridView = (MyGridView) findViewById(R.id.gridview_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.iv_send:
                sendReply();
                break;
            // Tapping the error or empty message retries the same detail request.
            case R.id.page_error_tv:
                requestPIckDetail(msg_id);
                break;
            case R.id.page_empty_tv:
                requestPIckDetail(msg_id);
                break;
            default:
                break;
        }
    }


    private void initData() {
        mBundle=getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing id would request item 0.
        msg_id = mBundle.getInt("msg_id");
        mViewTitle.setText("项目变更");
        mViewRight.setTextColor(getResources().getColor(R.color.detele_hint));
        mTextReply.clearFocus();
        requestPIckDetail(msg_id);
    }

    private void updateUi() {
        // mHoleDetailMessage is set only when the server answers with result code "0"; if that
        // message is still null, only the plain reply label is shown.
        if (mHoleDetailMessage!=null){
            ImageUtils.loadImgHead(mHoleDetailMessage.getAuthor_sns_head_img(), mHoleDetailMessage.getAuthor_idcard_head_img(), mViewUserImage);
            mViewUserName.setText(mHoleDetailMessage.getAuthor_name());
            // Appending an empty string passes text rather than a number, so setText does not
            // treat the value as a resource id.
            mViewUserPickNumber.setText(mHoleDetailMessage.getAuthor_hole_count() + "");
            mViewRight.setText(mHoleDetailMessage.getComment_count() + "回复");
            mViewreply.setText(mHoleDetailMessage.getComment_count() + "");
            mViewProjectname.setText(mHoleDetailMessage.getProject_name());
            mViewProjectContent.setText(mHoleDetailMessage.getContent());
            mViewDate.setText(mHoleDetailMessage.getCreate_time());
            mViewRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The string form of msg_id is never empty, so in practice the comment count
                    // decides: zero shows a toast, anything else opens PickCommentActivity with
                    // msg_id.
                    if (!(msg_id+"").equals("") && mHoleDetailMessage.getComment_count()!=0 ){
                        ActivityGotoUtil.getInstance().GoToActivity(mContext, PickCommentActivity.class,msg_id);
                    }else{
                        Toast.makeText(mContext,"没有评论", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Example: mentions of users A and B build "A,B," and the substring drops the last
            // comma to show "A,B". The size check guarantees at least one comma, so the substring
            // end index is never negative.
            if (mHoleDetailMessage.getAt_list() != null && mHoleDetailMessage.getAt_list().size() > 0) {
                aTAllName = "";
                mView.setVisibility(View.VISIBLE);
                for (At at : mHoleDetailMessage.getAt_list()) {
                    aTAllName += at.getUser_name() + ",";
                }
                mViewTo.setText(aTAllName.substring(0, aTAllName.length() - 1));
            } else {
                mView.setVisibility(View.GONE);
            }
            aTAllName = "";
            // A new adapter is built on each update from the current image list; the tap listener
            // below reads the same list again when it is clicked.
            GridAdapter adapter = new GridAdapter(mContext, mHoleDetailMessage.getImgs());
            mGridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Opens the viewer on the tapped image, with the whole list so the user can
                    // page through it.
                    imageBrower(position,mHoleDetailMessage.getImgs());
                }

                /**
                 * 打开图片查看器
                 */
                private void imageBrower(int position, ArrayList<ImageThumb> lists) {

                    Intent intent = new Intent(UIUtils.getContext(), ImagePagerActivity.class);
                    // The viewer is started from UIUtils.getContext() rather than from this
                    // activity; the NEW_TASK flag lets startActivity work from a non-activity
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("image_urls", lists);
                    intent.putExtra("image_index", position);
                    UIUtils.getContext().startActivity(intent);
                }

            });
        }else{
            // Without loaded data the right-hand label shows "回复" with no count, and no click
            // listener is attached to it.
            mViewRight.setText("回复");
        }

    }

    private void initEvent() {
        mViewBack.setOnClickListener(this);
        mViewSend.setOnClickListener(this);
        mViewEmpty.setOnClickListener(this);
        mViewError.setOnClickListener(this);
        // The row of existing replies is hidden while the reply box has focus and shown again when
        // it loses focus, which leaves room for typing.
        mTextReply.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLayoutReply.setVisibility(View.GONE);
                }else{
                    mLayoutReply.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    //发送评论
    private  void sendReply(){
        // isCheck also stores the trimmed text in the comment field, which the request body reads
        // below.
        if (isCheck()) {
            // Set before the task is queued so that the guard takes effect at once, not after the
            // network call.
            isSend=true;
            mCommentParams = new CommentParams("hgeMsgStreamComponent.comment");
            // ReqBody is an inner class, so it needs the request instance to be created.
            CommentParams.ReqBody body=mCommentParams.new ReqBody();
            body.setMsg_id(msg_id);
            body.setComment(comment);
            // The body is serialised and encrypted here; the background task receives only these
            // bytes.
            byte[] dataAES=mCommentParams.getSendMsgAES(body);
            ThreadPoolFact.getNormalPool()
                    .execute(
                            new LoadDataTask(dataAES,new MyStringRequest2.OnSuccess() {
                                @Override
                                public void getData(String data) {
                                    mCommentParams = gson
                                            .fromJson(data, CommentParams.class);
                                    // The response replaces the request object; result code "0"
                                    // means the comment was accepted, and any other code is
                                    // reported as a failure.
                                    if (mCommentParams.getBody().result_code.equals("0")) {
                                        sendCommentSuccess();
                                    } else {
                                        sendCommentFail();
                                    }

                                }
                            }, new MyStringRequest2.OnError() {

                                @Override
                                public void onError(Exception e) {
                                    // The handler clears the flag again when it receives
                                    // MESSAGEFAIL, so it ends up false either way.
                                    isSend=false;
                                    sendCommentFail();
                                }
                            })
                    );
        }

    }
    //网络请求
    private void requestPIckDetail(int type) {
        // The parameter named type carries the item's msg_id.
        mHoleDetailParams = new HoleDetailParams(
                "hgeMsgStreamComponent.holeDetail");
        HoleDetailParams.ReqBody body = mHoleDetailParams.new ReqBody();
        body.setMsg_id(type);
        byte[] holeDetailMessage = mHoleDetailParams.getSendMsgAES(body);
        ThreadPoolFact.getNormalPool()
                .execute(
                        new LoadDataTask(holeDetailMessage, new MyStringRequest2.OnSuccess() {
                            @Override
                            public void getData(String data) {
                                mHoleDetailParams = gson
                                        .fromJson(data, HoleDetailParams.class);
                                // Result code "0" stores the message and shows the content; any
                                // other code shows the empty page. Only a transport exception
                                // reaches onError and shows the error page.
                                if (mHoleDetailParams.getBody().result_code.equals("0")) {
                                    mHoleDetailMessage = mHoleDetailParams.getBody().getData().getMsg();
                                    sendSuccess();
                                }else {
                                    sendEmpty();
                                }
                            }
                        }, new MyStringRequest2.OnError() {
                            @Override
                            public void onError(Exception e) {
                                sendError();
                            }
                        })
                );
    }

    //加载页面
    private void load() {
        // Each of the four state methods shows one state (loading, empty, error, or the header and
        // content pair) and hides the rest, so the screen never shows two states at once.
        mLayoutLoad.setVisibility(View.VISIBLE);
        mViewEmpty.setVisibility(View.GONE);
        mViewError.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.GONE);
    }

    //数据为空
    private void Empty() {
        mLayoutLoad.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.VISIBLE);
        mViewError.setVisibility(View.GONE);
        mRelativeLayout.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.GONE);
    }
    //网络错误
    private void error() {
        mLayoutLoad.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);
        mViewError.setVisibility(View.VISIBLE);
        mRelativeLayout.setVisibility(View.GONE);
        mLayoutContent.setVisibility(View.GONE);
        // On top of the tappable error view, a toast reports the network failure.
        Toast.makeText(mContext, "网络访问异常", Toast.LENGTH_SHORT).show();
    }
    //网络请求成功
    private void Success() {
        // The header and content are shown together, before updateUi fills them.
        mRelativeLayout.setVisibility(View.VISIBLE);
        mLayoutContent.setVisibility(View.VISIBLE);
        mLayoutLoad.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);
        mViewError.setVisibility(View.GONE);

    }
    //成功
    private void sendSuccess() {
        // obtainMessage takes a Message from the shared pool; only msg.what is read by the
        // handler.
        Message msg = mHandler.obtainMessage();
        msg.what = SUCCESS;
        mHandler.sendMessage(msg);
    }
    //数据为空
    private void sendEmpty() {
        // A fresh Message is built here instead of one taken from the pool; the handler treats
        // both kinds the same.
        Message msg = new Message();
        msg.what = EMPTY;
        mHandler.sendMessage(msg);
    }
    //网络访问失败
    private void sendError() {
        Message msg = mHandler.obtainMessage();
        msg.what = ERROR;
        mHandler.sendMessage(msg);
    }
    //评论失败
    private void sendCommentFail() {
        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGEFAIL;
        mHandler.sendMessage(msg);
    }
    //评论成功
    private void sendCommentSuccess() {
        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGESUCCESS;
        mHandler.sendMessage(msg);
    }

    //评论判空
    private boolean isCheck() {
        // The text is trimmed first, so a reply of only spaces counts as empty.
        comment = mTextReply.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length limit applies to the trimmed text: 255 characters pass, 256 are rejected with
        // a toast.
        if (comment.length()>255){
            Toast.makeText(mContext, "评论不能超过255个字符", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The sending check comes last, so an empty or overlong reply still gets its toast during
        // a send, while a valid duplicate tap returns false with no message.
        if (isSend){
            return false;        //当前正在评论，则返回
        }

        return true;
    }
   //隐藏软键盘
    protected void hideKeyboard() {
        // The keyboard may be attached either to whichever view has focus or to the reply box, so
        // both window tokens are asked to hide it.
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocus = this.getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            if (mTextReply != null) {
                imm.hideSoftInputFromWindow(mTextReply.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }

    }
}
