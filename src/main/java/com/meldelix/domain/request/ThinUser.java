/*
 * Minimal user reference: an integer id, a name, two head images and an integer role, all
 * read-only through getters.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.responsedata.Image;

public class ThinUser {
	private int user_id;
	private String user_name;
	private Image user_sns_head_img;
	private Image user_idcard_head_img;
	/**
	 * role is a raw int, and no constants here name its values.
	 */
	private int role;

	public int getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public Image getUser_sns_head_img() {
		return user_sns_head_img;
	}

	public Image getUser_idcard_head_img() {
		return user_idcard_head_img;
	}

	public int getRole() {
		return role;
	}
}
