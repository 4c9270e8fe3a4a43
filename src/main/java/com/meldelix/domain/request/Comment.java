/*
 * A read-only record of one comment with its author's id, name and two Image pictures, the text,
 * the create time, and the parent comment's id and author name. With no setters, the fields keep
 * whatever filled them. An unset parent_comment_id reads as 0, and an unset Image reads as null.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.responsedata.Image;

public class Comment {
	private int comment_id;
	private int author_id;
	private String author_name;
	private Image author_sns_head_img;
	private Image author_idcard_head_img;
	private String comment;
	private String create_time;
	private int parent_comment_id;
	private String parent_comment_author_name;

	public int getComment_id() {
		return comment_id;
	}

	public int getAuthor_id() {
		return author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public Image getAuthor_sns_head_img() {
		return author_sns_head_img;
	}

	public Image getAuthor_idcard_head_img() {
		return author_idcard_head_img;
	}

	public String getComment() {
		return comment;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getParent_comment_id() {
		return parent_comment_id;
	}

	public String getParent_comment_author_name() {
		return parent_comment_author_name;
	}
}
