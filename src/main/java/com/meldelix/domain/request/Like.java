/*
 * One like entry: who liked, as a name and two head images, and when it happened; getters only.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.responsedata.Image;

public class Like {
	private String author_name;
	private Image author_sns_head_img;
	private Image author_idcard_head_img;
	/**
	 * Kept as a String, so no date parsing happens in this class.
	 */
	private String create_time;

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
}
