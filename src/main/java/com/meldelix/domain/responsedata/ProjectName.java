/*
 * Describes a project: its numeric id, name, picture, address, introduction and developer company.
 * It holds more than a name, and every value is stored and returned unchanged.
 */
package com.meldelix.domain.responsedata;

public class ProjectName {
	private int project_id;
	private String project_name;
	/**
	 * The picture is an Image, while address, intro and company are plain Strings; all stay null
	 * until set.
	 */
	private Image project_picture;
	private String project_addr;
	private String project_intro;
	private String project_dev_company;

	/**
	 * Prints all six fields in order, e.g. project_id=0 and nulls for a fresh instance.
	 */
	@Override
	public String toString() {
		return "ProjectName [project_id=" + project_id + ", project_name=" + project_name + ", project_picture="
				+ project_picture + ", project_addr=" + project_addr + ", project_intro=" + project_intro
				+ ", project_dev_company=" + project_dev_company + "]";
	}
	public int getProject_id() {
		return project_id;
	}
	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public Image getProject_picture() {
		return project_picture;
	}
	public void setProject_picture(Image project_picture) {
		this.project_picture = project_picture;
	}
	public String getProject_addr() {
		return project_addr;
	}
	public void setProject_addr(String project_addr) {
		this.project_addr = project_addr;
	}
	public String getProject_intro() {
		return project_intro;
	}
	public void setProject_intro(String project_intro) {
		this.project_intro = project_intro;
	}
	public String getProject_dev_company() {
		return project_dev_company;
	}
	public void setProject_dev_company(String project_dev_company) {
		this.project_dev_company = project_dev_company;
	}

}
