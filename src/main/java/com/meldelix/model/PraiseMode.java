/*
 * Holds one like notice: the liked message with int id and type, its text and first Image, the
 * liker's name and head image, and the like time. read_status is the only field with a setter.
 */
package com.meldelix.model;

import com.meldelix.domain.responsedata.Image;

public class PraiseMode {
	private String remind_id;
	private String read_status;
	private int msg_id;
	private int msg_type;
	private String liker_name;
	/**
	 * A nested class holding only image_url, not the Image type used for msg_first_img_file.
	 */
	private LikerSnsHeadImgBean liker_sns_head_img;
	private String like_create_time;
	private String msg_content;
	private Image msg_first_img_file;

	public String getRemind_id() {
		return remind_id;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public String getLiker_name() {
		return liker_name;
	}

	public LikerSnsHeadImgBean getLiker_sns_head_img() {
		return liker_sns_head_img;
	}

	public String getLike_create_time() {
		return like_create_time;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public Image getMsg_first_img_file() {
		return msg_first_img_file;
	}

	public static class LikerSnsHeadImgBean {
		private String image_url;

		public String getImage_url() {
			return image_url;
		}
	}
}
