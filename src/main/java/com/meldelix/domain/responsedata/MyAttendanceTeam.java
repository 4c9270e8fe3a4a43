/*
 * Team attendance header holding the company name, company picture and project name as strings,
 * with getters only.
 */
package com.meldelix.domain.responsedata;

public class MyAttendanceTeam {
	private String company_name;
	private String company_picture;
	private String project_name;

	public String getCompany_name() {
		return company_name;
	}

	public String getCompany_picture() {
		return company_picture;
	}

	public String getProject_name() {
		return project_name;
	}
}
