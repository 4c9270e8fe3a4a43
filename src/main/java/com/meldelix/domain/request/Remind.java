/*
 * One remind entry: who caused it, as a name and two head images, when, the remind text, two
 * integer type codes, and the related message's content and first image. Fields are private with
 * getters only.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.responsedata.Image;

public class Remind {
	private String author_name;
	private Image author_sns_head_img;
	private Image author_idcard_head_img;
	private String create_time;
	private String remind_content;
	/**
	 * msg_type and remind_type are plain ints, and no constants in this class give their values a
	 * meaning.
	 */
	private int msg_type;
	private int remind_type;
	private String msg_content;
	private Image msg_first_img;

	public String getAuthor_name() {
		return author_name;
	}

	public Image getAuthor_sns_head_img() {
		return author_sns_head_img;
	}

	public Image getAuthor_idcard_head_img() {
		return author_idcard_head_img;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRemind_content() {
		return remind_content;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public int getRemind_type() {
		return remind_type;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public Image getMsg_first_img() {
		return msg_first_img;
	}
}
