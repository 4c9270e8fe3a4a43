/*
 * A read-only pair of an int project_id and its project_name.
 */
package com.meldelix.domain.request;

public class BasicProject {
	private int project_id;
	private String project_name;

	public int getProject_id() {
		return project_id;
	}

	public String getProject_name() {
		return project_name;
	}
}
