/*
 * Project detail view: id, name, picture, status, join time, people counts and a list of Company
 * entries, each of which carries its own teams and follow status. Unlike Project it is not
 * Parcelable and exposes getters only.
 */
package com.meldelix.domain.responsedata;

import java.util.List;

public class ProjectDetail {
	private int project_id;
	private String project_name;
	private Image project_picture;
	private int project_status;
	private String join_project_time;
	private int total_people;
	private int total_clock_people;
	private int total_online_people;
	private List<Company> companys;

	public int getProject_id() {
		return project_id;
	}

	public String getProject_name() {
		return project_name;
	}

	public Image getProject_picture() {
		return project_picture;
	}

	public int getProject_status() {
		return project_status;
	}

	public String getJoin_project_time() {
		return join_project_time;
	}

	public int getTotal_people() {
		return total_people;
	}

	public int getTotal_clock_people() {
		return total_clock_people;
	}

	public int getTotal_online_people() {
		return total_online_people;
	}

	public List<Company> getCompanys() {
		return companys;
	}
}
