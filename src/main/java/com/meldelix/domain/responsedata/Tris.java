package com.meldelix.domain.responsedata;

public class Tris {
	private int tri_id;
	private String title;
	private String project_name;
	private String content;
	private String create_date;

	public int getTri_id() {
		return tri_id;
	}

	public String getTitle() {
		return title;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}
}
