/*
 * Adds a string user id and a user name to BaseSortBean, with getters only.
 */
package com.meldelix.domain.responsedata;

import com.meldelix.model.BaseSortBean;

public class Worker extends BaseSortBean {
	private String user_id;
	private String user_name;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}
}
