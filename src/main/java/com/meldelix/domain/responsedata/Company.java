package com.meldelix.domain.responsedata;

import java.util.List;

public class Company {
	private String company_id;
	private String company_name;
	private String company_picture;
	private int follow_status;
	private String project_id;
	private String project_name;
	private int total_online_people;
	private List<Team> teams;

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getCompany_picture() {
		return company_picture;
	}

	public int getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	public String getProject_id() {
		return project_id;
	}

	public String getProject_name() {
		return project_name;
	}

	public int getTotal_online_people() {
		return total_online_people;
	}

	public List<Team> getTeams() {
		return teams;
	}
}
