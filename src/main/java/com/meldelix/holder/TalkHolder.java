/*
 * Renders one message-stream post: author avatar, name, project, text, time, an image grid,
 * mentioned users, likers, an inline comment list, and like and delete controls. initHolderView
 * caches every view once, and refreshHolderView fills them from a TileListMessage and installs
 * click listeners that capture that post. The like toggle and the delete button each build a
 * params object, encrypt it with getSendMsgAES and run a LoadDataTask on ThreadPoolFact's normal
 * pool. The reply callbacks parse the JSON with the shared Gson and post all view and toast work
 * through mHandler, and a successful like or cancel writes the new like_status back into the bound
 * post.
 */
package com.meldelix.holder;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.GridAdapter;
import com.meldelix.adapter.ItemCommentAdapter;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.CancelLikeParams;
import com.meldelix.domain.request.DeleteCommentParams;
import com.meldelix.domain.request.LikeParams;
import com.meldelix.domain.request.TileListMessage;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class TalkHolder extends BaseHolder<TileListMessage> {
    private ImageView mImageUser;
    private TextView mViewName;
    private TextView mViewProjectName;
    private TextView mViewContent;
    private TextView mViewTime;
    private TextView mViewCommentNumber;
    private TextView mViewSupportNumber;
    private TextView mViewAllName;
    private TextView mViewSupportNumber2;
    private TextView mViewCommentNumber2;
    private TextView mViewDelete;
    private LinearLayout mLayoutNoComment;
    private LinearLayout mLayoutNoSupport;
    private ListView mViewComment;
    private LinearLayout mLayoutMore;
    private ImageView mViewSupport;
    private GridView mGridView;
    private LinearLayout mLayoutLessfive;
    private LinearLayout mLayoutAt;
    private TextView mViewAtName;
    /**
     * Scratch buffers for the joined liker and mentioned-user names. They are reset to "" at the
     * start of each use because one holder is rebound to many posts.
     */
    private String supportName = "";
    private String atName = "";
    /**
     * Each request replaces its field with a fresh params object and then, in the reply callback,
     * with the parsed reply. These fields belong to the holder, not to a single request.
     */
    private LikeParams mLikeParams;
    private CancelLikeParams mCancelLikeParams;
    private DeleteCommentParams mDeleteCommentParams;
    /**
     * One Gson instance parses the replies to all three requests.
     */
    private Gson gson = new Gson();


    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_talk, null);
        mImageUser = (ImageView) view.findViewById(R.id.item_talk_image);
        mViewName = (TextView) view.findViewById(R.id.item_talk_name);
        mViewProjectName = (TextView) view.findViewById(R.id.item_talk_project);
        mViewContent = (TextView) view.findViewById(R.id.item_talk_content);
        mViewTime = (TextView) view.findViewById(R.id.item_talk_time);
        mViewCommentNumber = (TextView) view.findViewById(R.id.item_talk_number);
        mViewCommentNumber2 = (TextView) view.findViewById(R.id.item_all_comment);
        mViewSupportNumber = (TextView) view.findViewById(R.id.item_talk_support);
        mViewSupportNumber2 = (TextView) view.findViewById(R.id.item_SupportNumber);
        mViewAllName = (TextView) view.findViewById(R.id.item_allname);
        mViewDelete = (TextView) view.findViewById(R.id.item_talk_time_delete);
        mLayoutNoComment = (LinearLayout) view.findViewById(R.id.ll_no_comment);
        mLayoutNoSupport = (LinearLayout) view.findViewById(R.id.ll_nosupport);
        mViewComment = (ListView) view.findViewById(R.id.item_lv_comment);
        mLayoutMore = (LinearLayout) view.findViewById(R.id.item_check_all);
        mViewSupport = (ImageView) view.findViewById(R.id.click_support);
        mGridView = (GridView) view.findViewById(R.id.gridview_image);
        mLayoutLessfive = (LinearLayout) view.findViewById(R.id.ll_lessthree);
        mLayoutAt = (LinearLayout) view.findViewById(R.id.ll_at);
        mViewAtName = (TextView) view.findViewById(R.id.at_allname);
        return view;
    }

    @Override
    public void refreshHolderView(final TileListMessage data) {
        if (data != null) {
            ImageUtils.loadImgHead(data.getAuthor_sns_head_img(), data.getAuthor_idcard_head_img(), mImageUser);
            mViewName.setText(data.getAuthor_name());
            mViewProjectName.setText(data.getProject_name());
            mViewContent.setText(data.getContent());
            mViewTime.setText(data.getCreate_time());
            // Concatenating with "" turns the number into text; passing an int straight to setText
            // would select setText(int), which looks the value up as a string resource id.
            mViewCommentNumber.setText("" + data.getComment_count());
            mViewSupportNumber.setText("" + data.getLike_count());
            // A new GridAdapter is built for every bind so the grid shows only this post's images,
            // never those of the post the row showed before.
            GridAdapter gridAdapter = new GridAdapter(UIUtils.getContext(), data.getImgs());
            mGridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            System.out.println("--------------" + data.getAts());
            // A non-null but empty ats list still shows the mention block, with blank text.
            if (data.getAts() != null) {
                mLayoutAt.setVisibility(View.VISIBLE);
                atName = "";
                // Null user names are skipped and every other name gets a trailing comma, which
                // the setText below strips. Example: names "A", null and "B" build "A,B,", and the
                // row shows "A,B".
                for (int i = 0; i < data.getAts().size(); i++) {
                    if (data.getAts().get(i).getUser_name() == null) {
                        atName = "" + atName;
                    } else {
                        atName += data.getAts().get(i).getUser_name() + ",";
                    }
                }
                System.out.println("--------------" + atName);
                // drop the trailing separator
                mViewAtName.setText(atName.length() > 0 ? atName.substring(0, atName.length() - 1) : atName);
            } else {
                mLayoutAt.setVisibility(View.GONE);
            }
            // getLikes() must be non-null here, because size() is called on it directly. An empty
            // list hides the whole likes block.
            if(data.getLikes().size()==0){
                mLayoutNoSupport.setVisibility(View.GONE);
            }else{
                mLayoutNoSupport.setVisibility(View.VISIBLE);
                // With fewer than 5 likes ll_lessthree is hidden, and from 5 up it is shown.
                if (data.getLikes().size() < 5) {
                    mLayoutLessfive.setVisibility(View.GONE);
                } else {
                    mLayoutLessfive.setVisibility(View.VISIBLE);
                }
                supportName = "";
                // Every name except the last gets a comma, and null names are skipped. Example:
                // "A", null, "B" gives "A," after index 0, no change at index 1, and "A,B" after
                // the last index.
                for (int i = 0; i < data.getLikes().size(); i++) {
                    if (i == data.getLikes().size() - 1) {
                        if(data.getLikes().get(i).getAuthor_name()==null){
                            supportName ="" + supportName;
                        }else{
                            supportName += data.getLikes().get(i).getAuthor_name();
                        }
                    } else {
                        if(data.getLikes().get(i).getAuthor_name()==null){
                            supportName="" + supportName;
                        }else{
                            supportName += data.getLikes().get(i).getAuthor_name() + ",";
                        }
                    }
                }
                // The number shown is like_count from the post, not the size of the likes list.
                mViewSupportNumber2.setText("" + data.getLike_count());
                mViewAllName.setText(supportName);
            }
            // When the post has no comments, the list keeps the adapter and height from the
            // previous bind of this holder, and the count check below decides whether the block is
            // visible.
            if (data.getComments() != null && data.getComments().size() > 0) {
                ItemCommentAdapter commentAdapter = new ItemCommentAdapter(null, data.getComments());
                mViewComment.setAdapter(commentAdapter);
                // The list sits inside a list row and is sized to show all of its items, so each
                // item view is created and measured and the heights are summed.
                int totalHeight = 0;
                for (int i = 0; i < commentAdapter.getCount(); i++) {
                    View listViewItem = commentAdapter.getView(i, null, mViewComment);
                    // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so each item
                    // reports its natural height.
                    listViewItem.measure(0, 0);
                    totalHeight += listViewItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = mViewComment.getLayoutParams();
                // Dividers sit only between items, hence count minus one. Example: items of 40, 50
                // and 60 px with a 2 px divider give 150 + 2 × 2 = 154 px.
                params.height = totalHeight + (mViewComment.getDividerHeight() * (mViewComment.getCount() - 1));
                mViewComment.setLayoutParams(params);
                commentAdapter.notifyDataSetChanged();

            }
            // A count of 0 hides the comment block. A count of 1 to 4 hides the "check all" link.
            // From 5 up, both are shown along with the total.
            if (data.getComment_count() == 0) {
                mLayoutNoComment.setVisibility(View.GONE);
            } else if (data.getComment_count() < 5 && data.getComment_count() > 0) {
                mLayoutNoComment.setVisibility(View.VISIBLE);
                mLayoutMore.setVisibility(View.GONE);
            } else if (data.getComment_count() >= 5 && data.getComment_count() > 0) {
                mLayoutNoComment.setVisibility(View.VISIBLE);
                mLayoutMore.setVisibility(View.VISIBLE);
                mViewCommentNumber2.setText("" + data.getComment_count());
            }
            // like_status 1 shows the support_selected icon and 0 shows support. Other values
            // leave the icon as it was.
            if (data.getLike_status() == 1) {
                mViewSupport.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.support_selected));
            } else if (data.getLike_status() == 0) {
                mViewSupport.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.support));
            }
            /**
             * 点赞或取消点赞
             */
            mViewSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // like_status is read from the bound post at click time. 1 sends cancelLike
                    // and 0 sends like. A successful reply sets the status and the icon.
                    if (data.getLike_status() == 1) {
                        requestDeleteSupport(data);
                    } else if (data.getLike_status() == 0) {
                        requestSupport(data);
                    }
                }
            });
            /**
             * 删除
             */
            mViewDelete.setVisibility(View.VISIBLE);
            mViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestDeleteComment(data.getMsg_id());
                }
            });

        }
    }

    /**
     * 删除评论
     *
     * @param comment_id
     */
    protected void requestDeleteComment(int comment_id) {
        // A request is built in this order: params carrying the remote method name, an inner
        // ReqBody created through that params instance, then the encrypted bytes from
        // getSendMsgAES. Those bytes go to a LoadDataTask on the normal pool.
        mDeleteCommentParams = new DeleteCommentParams("hgeMsgStreamComponent.deleteComment");
        DeleteCommentParams.ReqBody reqBody = mDeleteCommentParams.new ReqBody();
        reqBody.setComment_id(comment_id);
        byte[] msgAES = mDeleteCommentParams.getSendMsgAES(reqBody);
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(msgAES, new MyStringRequest2.OnSuccess() {

            @Override
            public void getData(String msg) {
                mDeleteCommentParams = gson.fromJson(msg,DeleteCommentParams.class);
                // 0 + "" is "0", so only a result_code of exactly "0" takes the first branch; any
                // other code takes the else branch.
                if (mDeleteCommentParams.getBody().result_code.equals(0 + "")) {
                    // The callback runs wherever LoadDataTask invokes it, and posting to mHandler
                    // moves the toast onto the handler's thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), "删除失败", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(UIUtils.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }));

    }

    /**
     * 取消点赞
     *
     * @param data
     */
    protected void requestDeleteSupport(final TileListMessage data) {
        // Cancels the like on the given post. On result_code "0" it sets like_status to 0 on that
        // same object and shows the unselected icon, so the next click sends a like and a later
        // bind of this post shows the plain icon.
        mCancelLikeParams = new CancelLikeParams("hgeMsgStreamComponent.cancelLike");
        CancelLikeParams.ReqBody reqBody = mCancelLikeParams.new ReqBody();
        reqBody.setMsg_id(data.getMsg_id());
        byte[] msgAES = mCancelLikeParams.getSendMsgAES(reqBody);

        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(msgAES, new MyStringRequest2.OnSuccess() {

            @Override
            public void getData(String msg) {
                mCancelLikeParams = gson.fromJson(msg, CancelLikeParams.class);
                if (mCancelLikeParams.getBody().result_code.equals(0 + "")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The status is changed only after the server accepts the request, so
                            // a failed or rejected request leaves both the icon and the next
                            // click's action unchanged.
                            data.setLike_status(0);
                            mViewSupport.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.support));
                            Toast.makeText(UIUtils.getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(UIUtils.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }));

    }

    /**
     * A Handler made with the no-argument constructor binds to the Looper of the thread that
     * creates the holder. That thread must have a Looper, and it is where every posted runnable
     * runs. The field is set when the holder is constructed, before any request can be sent.
     */
    private Handler mHandler = new Handler();

    /**
     * 点赞
     *
     * @param data
     */
    private void requestSupport(final TileListMessage data) {
        // The reverse of requestDeleteSupport: sends a like for the post and, on result_code "0",
        // sets like_status to 1 and shows the selected icon. Any other code or a network error
        // only shows a toast.
        mLikeParams = new LikeParams("hgeMsgStreamComponent.like");
        LikeParams.ReqBody reqBody = mLikeParams.new ReqBody();
        reqBody.setMsg_id(data.getMsg_id());
        byte[] msgAES = mLikeParams.getSendMsgAES(reqBody);

        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(msgAES, new MyStringRequest2.OnSuccess() {

            @Override
            public void getData(String msg) {
                mLikeParams = gson.fromJson(msg, LikeParams.class);
                if (mLikeParams.getBody().result_code.equals(0 + "")) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            data.setLike_status(1);
                            mViewSupport.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.support_selected));
                            Toast.makeText(UIUtils.getContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(UIUtils.getContext(), "点赞失败", Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(UIUtils.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }));

    }


}
