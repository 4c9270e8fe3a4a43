/*
 * Holds one notice record with its ids and times as strings, author data, the users listed in ats
 * and image references. Only read_status can be changed after the object exists.
 */
package com.meldelix.model;

import com.meldelix.domain.responsedata.Image;

import java.util.List;

public class NewsAt2MeBean {
	private String remind_id;
	private String read_status;
	private String msg_id;
	private String msg_type;
	private String author_name;
	private Image author_sns_head_img;
	private List<AtsBean> ats;
	private String dead_line;
	private String tags;
	private String create_time;
	private String content;
	private Image first_img_file;

	public String getRemind_id() {
		return remind_id;
	}

	public String getRead_status() {
		return read_status;
	}

	/**
	 * The only setter, so read status is the one field callers can update in place.
	 */
	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public Image getAuthor_sns_head_img() {
		return author_sns_head_img;
	}

	public List<AtsBean> getAts() {
		return ats;
	}

	public String getDead_line() {
		return dead_line;
	}

	public String getTags() {
		return tags;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getContent() {
		return content;
	}

	public Image getFirst_img_file() {
		return first_img_file;
	}

	/**
	 * Each entry exposes just a user name.
	 */
	public static class AtsBean {
		private String user_name;

		public String getUser_name() {
			return user_name;
		}
	}
}
