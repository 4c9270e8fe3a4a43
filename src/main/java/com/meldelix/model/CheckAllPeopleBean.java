/*
 * Sortable entry with a user id, a username and an int count, exposed through getters only.
 */
package com.meldelix.model;

public class CheckAllPeopleBean extends BaseSortBean {
	private String user_id;
	private String username;
	private int count;

	public String getUser_id() {
		return user_id;
	}

	public String getUsername() {
		return username;
	}

	public int getCount() {
		return count;
	}
}
