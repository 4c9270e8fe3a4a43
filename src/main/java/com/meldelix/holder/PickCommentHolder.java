/*
 * Fills one comment row from a Comment. initHolderView inflates the layout and caches its child
 * views in fields, and refreshHolderView writes the avatar, author, time and text into them. A
 * comment that has a parent comment is shown as one styled reply line built from HTML, and the
 * plain content view is hidden for it.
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
import com.meldelix.domain.request.Comment;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class PickCommentHolder extends BaseHolder<Comment> {
    private ImageView mViewImage;
    private TextView mViewName;
    private TextView mViewReplyName;
    private TextView mViewdate;
    private TextView mViewContent;
    private LinearLayout mLayoutReply;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_pickcomment,null);
        mViewImage = (ImageView) view.findViewById(R.id.item_pick_left);
        mViewName = (TextView) view.findViewById(R.id.item_pick_name);
        mViewdate = (TextView) view.findViewById(R.id.item_pick_date);
        mLayoutReply = (LinearLayout) view.findViewById(R.id.ll_reply);
        mViewContent = (TextView) view.findViewById(R.id.item_pick_content);
        mViewReplyName = (TextView) view.findViewById(R.id.item_reply_name);


        return view;
    }

    @Override
    public void refreshHolderView(Comment holeListMessage) {
        if (holeListMessage != null) {
            ImageUtils.loadImgHead(holeListMessage.getAuthor_sns_head_img(), holeListMessage.getAuthor_idcard_head_img(), mViewImage);
            mViewName.setText(holeListMessage.getAuthor_name());
            mViewdate.setText(holeListMessage.getCreate_time());
            mViewContent.setText(holeListMessage.getComment());
            // A positive parent id marks a reply, while zero or a negative id takes the plain
            // branch. Both branches set the visibility of the reply layout and the content view,
            // so a later refresh with other data keeps none of the earlier state.
            if (holeListMessage.getParent_comment_id() > 0) {
                mLayoutReply.setVisibility(View.VISIBLE);
                // htmlEncode escapes the author name, so characters such as < or & are shown as
                // text and not read as markup by Html.fromHtml. For an author "A" this part
                // becomes "A: " inside the dark red font tag.
                String name = TextUtils.htmlEncode(holeListMessage.getParent_comment_author_name() + ": ");
                String hongseide = "<font color=\"#7a2b2e\">";
                String hongseiau = "</font>";
                String hei = "<font color=\"#000000\">";
                String heiau = "</font>";
                String hongse = hongseide + name + hongseiau;
                // The comment text is escaped the same way and wrapped in a black font tag. It
                // follows the fixed black label and the red author part.
                String nestHTML = hei + TextUtils.htmlEncode(String.valueOf(holeListMessage.getComment())) + heiau;
                mViewReplyName.setText(Html.fromHtml(hei + "回复" + heiau + hongse + nestHTML));
                mViewContent.setVisibility(View.GONE);

            } else {
                mLayoutReply.setVisibility(View.GONE);
                mViewContent.setVisibility(View.VISIBLE);
            }


        }
    }
}
