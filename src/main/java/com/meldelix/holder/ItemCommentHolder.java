/*
 * Renders one comment as a single styled line in the comment-name TextView, built as HTML and
 * parsed with Html.fromHtml. A non-null parent author name marks a reply and switches to the
 * "author 回复 parent: text" form. Otherwise the line is "author:text".
 */
package com.meldelix.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.Comment;
import com.meldelix.utils.UIUtils;

/**
 * 评论列表中单条评论的holder
 */
public class ItemCommentHolder extends BaseHolder<Comment> {

	private TextView mViewName;
	private TextView mViewContent;
	private TextView mViewContent2;
	private TextView mViewReply;

	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_item_comment, null);
		mViewName = (TextView) view.findViewById(R.id.comment_name);
		mViewContent = (TextView) view.findViewById(R.id.comment_content);
		mViewContent2 = (TextView) view.findViewById(R.id.comment_content2);
		mViewReply = (TextView) view.findViewById(R.id.comment_reply);
		return view;
	}

	@Override
	public void refreshHolderView(Comment comment) {
		if (comment != null) {
			if (comment.getParent_comment_author_name() != null) {
				// 回复评论
				String name1 = TextUtils.htmlEncode(String.valueOf(comment.getAuthor_name()));
				// Each user-supplied string goes through htmlEncode before it is wrapped in font
				// tags, so characters such as < or & in names or comment text show literally
				// instead of being read as markup.
				String name2 = TextUtils.htmlEncode(comment.getParent_comment_author_name() + ": ");
				String name2f = "<font color=\"#000000\">" + name2 + "</font>";
				String name3 = "<font color=\"#000000\">" + TextUtils.htmlEncode(String.valueOf(comment.getComment())) + "</font>";
				String nameff = "<font color=\"#7a2b2e\">" + name1 + "</font>";
				// Example: author A replying to B with "ok" yields A in #7a2b2e followed by black
				// "回复B: ok".
				mViewName.setText(Html.fromHtml(nameff + "<font color=\"#000000\">回复</font>" + name2f + name3));
			} else {
				// 普通评论
				String name1 = TextUtils.htmlEncode(comment.getAuthor_name() + ":");
				String name3 = "<font color=\"#000000\">" + TextUtils.htmlEncode(String.valueOf(comment.getComment())) + "</font>";
				String nameff = "<font color=\"#7a2b2e\">" + name1 + "</font>";
				// Example: author A with comment "ok" yields "A:" in #7a2b2e, then black "ok",
				// with no space after the colon.
				mViewName.setText(Html.fromHtml(nameff + name3));
			}
		}
	}
}
