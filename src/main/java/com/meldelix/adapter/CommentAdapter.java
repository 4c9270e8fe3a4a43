/*
 * Renders each comment as a single line of rich text: the author's name in a fixed colour, then
 * optionally a reply word and the parent author's name, then the comment body. getView inflates a
 * fresh row each time and escapes the names and text before building the HTML. It also tags the
 * clickable row with the comment, the owning TileListMessage and a reply prefix. The shared click
 * listener can then tell which comment was tapped.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.request.Comment;
import com.meldelix.domain.request.TileListMessage;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	
	private Context con;
	private List<Comment> list;
	/**
	 * One listener is shared by all rows, and each row's tags identify its comment.
	 */
	private View.OnClickListener listener;
	TileListMessage mTileListM;
	/**
	 * The separator placed between the author and the parent author, meaning "reply".
	 */
	String linkword=" 回复 ";
	String point=" : ";
	public CommentAdapter(List<Comment> list,Context con,View.OnClickListener listener,TileListMessage m) {
		super();
		this.list = list;
		this.con = con;
		this.listener = listener;
		mTileListM = m;
	}

	@Override
	public int getCount() {
		// list must be non-null, because size() is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Both fields are set on each getView call and read only within that call.
	 */
	private String author_name;
	private String parent_comment_author_name;
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment m = list.get(position);
		View comment = View.inflate(con,R.layout.comment_layout, null);
		TextView text = (TextView) comment.findViewById(R.id.text);
		LinearLayout ll = (LinearLayout) comment.findViewById(R.id.ll_item_comment);
		StringBuilder sb = new StringBuilder();
		author_name = m.getAuthor_name();
		parent_comment_author_name = m.getParent_comment_author_name();
		// user text is escaped so it cannot inject markup into the rendered HTML
		String comment_content = TextUtils.htmlEncode(String.valueOf(m.getComment()));
		String parentnamecolor = "<font color=\"#64769D"+"\">"+TextUtils.htmlEncode(String.valueOf(parent_comment_author_name))+"</font>";
		String authorcolor = "<font color=\"#64769D"+"\">"+TextUtils.htmlEncode(String.valueOf(author_name))+"</font>";
		Log.e("", "parent_comment_author_name = "+parent_comment_author_name);
		Log.e("", "author_name = "+author_name);
		// A parent name that is empty or the literal text "null" counts as no parent, giving
		// "author : text". Any other parent name gives "author 回复 parent : text".
		if(TextUtils.isEmpty(parent_comment_author_name)||"null".equals(parent_comment_author_name)){
			sb.append(authorcolor+point+comment_content);
		}else{
			sb.append(authorcolor+linkword+parentnamecolor+point+comment_content);
		}
		ll.setOnClickListener(listener);
		ll.setTag(R.string.temp_tag3,m);
		ll.setTag(R.string.temp_tag2,mTileListM);
		// This reply prefix uses the author name as it is, without the HTML escaping.
		ll.setTag(R.string.temp_tag4,"回复:"+author_name);
		// Html.fromHtml turns the font tags into coloured spans.
		text.setText(Html.fromHtml( sb.toString() ));
		return comment;
	}

}
