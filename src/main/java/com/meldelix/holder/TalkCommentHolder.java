/*
 * Binds one comment to a row that shows avatar, author and time, plus either the plain comment
 * text or a reply line. initHolderView caches the views, and refreshHolderView fills them from a
 * Comment and ignores null. A non-empty parent comment author name switches the row to reply mode:
 * the reply layout shows a colored HTML line with the parent author and the comment, and the plain
 * content view is hidden.
 */
package com.meldelix.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.request.Comment;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.UIUtils;

public class TalkCommentHolder extends BaseHolder<Comment> {
    private TextView mViewName;
    private TextView mViewdate;
    private ImageView mViewImage;
    private TextView mViewContent;
    private TextView mTextViewName;
    private TextView mViewReplyName;
    private UserDao uDao;
    private LinearLayout mLayoutReply;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_pickcomment, null);
        mViewImage = (ImageView) view.findViewById(R.id.item_pick_left);
        mViewName = (TextView) view.findViewById(R.id.item_pick_name);
        mViewdate = (TextView) view.findViewById(R.id.item_pick_date);
        mLayoutReply = (LinearLayout) view.findViewById(R.id.ll_reply);
        mViewReplyName = (TextView) view.findViewById(R.id.item_reply_name);
        mViewContent = (TextView) view.findViewById(R.id.item_pick_content);
        mTextViewName = (TextView) view.findViewById(R.id.item_name);
        return view;
    }

    @Override
    public void refreshHolderView(Comment data) {
        if (data != null) {
            // The head image object and its URL must both be non-null to load from the network;
            // otherwise the default avatar resource is set, so a recycled row does not keep the
            // previous user's picture.
            if (data.getAuthor_sns_head_img() != null && data.getAuthor_sns_head_img().getImage_url() != null) {
                LoadImageUtils.newInstance.setDisplay(mViewImage).setUrl(data.getAuthor_sns_head_img().getImage_url()).load();
            }else{
                mViewImage.setImageResource(R.mipmap.default_heard);
            }
            mViewName.setText(data.getAuthor_name());
            mViewdate.setText(data.getCreate_time());
            mViewContent.setText(data.getComment());
            // A null name and an empty name both take the plain branch below.
            if(data.getParent_comment_author_name()!=null&&data.getParent_comment_author_name().length()>0){
                mLayoutReply.setVisibility(View.VISIBLE);
                uDao = new UserDao(UIUtils.getContext());
                mViewContent.setVisibility(View.GONE);
                // Both user strings are HTML-escaped before being wrapped in font tags, so a
                // comment such as "a<b" becomes "a&lt;b" and Html.fromHtml shows it literally
                // instead of parsing it as markup.
                String name = TextUtils.htmlEncode(data.getParent_comment_author_name() + ": ");
                String replyname="<font color=\"#7a2b2e\">"+name+"</font>";
                String replyContent = TextUtils.htmlEncode(String.valueOf(data.getComment()));
                String content="<font color=\"#000000\">"+replyContent+"</font>";
                // The final markup is a fixed black prefix, then the parent author and ": " in
                // dark red, then the comment text in black.
                String show="<font color=\"#000000\">回复</font>"+replyname+content;
                mViewReplyName.setText(Html.fromHtml(show));
                mViewReplyName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            }else{
                // Visibility is set in both branches because the row may be reused after it showed
                // the other mode.
                mLayoutReply.setVisibility(View.GONE);
                mViewContent.setVisibility(View.VISIBLE);
            }
        }
    }
}
