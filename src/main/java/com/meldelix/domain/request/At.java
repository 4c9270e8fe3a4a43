/*
 * Holds a single user_name, which can be read but has no setter.
 */
package com.meldelix.domain.request;

public class At {
	private String user_name;

	public String getUser_name() {
		return user_name;
	}
}
