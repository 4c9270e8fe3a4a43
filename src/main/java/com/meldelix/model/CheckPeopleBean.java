/*
 * Sortable entry pairing a username with a long datetime value.
 */
package com.meldelix.model;

public class CheckPeopleBean extends BaseSortBean {
	private String username;
	private long datetime;

	public String getUsername() {
		return username;
	}

	public long getDatetime() {
		return datetime;
	}
}
