/*
 * Holds one attendance entry for a user: who the worker is, their team and project, two head
 * images, a read status for today and the last clock-in time as text. Only plain getters, setters
 * and toString are present, so no field is checked or derived.
 */
package com.meldelix.domain.responsedata;

public class MyAttendanceUser{

	/**
	 * project_id is a String here, unlike the int project_id of ProjectName and the request
	 * bodies, so values moved between them need converting.
	 */
	private String project_id;
	private int user_id;
	private String user_name;
	private String team_name;
	private Image sns_head_img;
	private Image idcard_head_img;
	private String project_name;
	private int today_tri_read_status;
	/**
	 * Kept as text exactly as given; no date parsing happens in this class.
	 */
	private String last_clockin_time;

	/**
	 * A fresh instance prints project_id=null, user_id=0, today_tri_read_status=0 and null for the
	 * other fields.
	 */
	@Override
	public String toString() {
		return "MyAttendanceUser [project_id=" + project_id + ", user_id=" + user_id + ", user_name=" + user_name
				+ ", team_name=" + team_name + ", sns_head_img=" + sns_head_img + ", idcard_head_img=" + idcard_head_img
				+ ", project_name=" + project_name + ", today_tri_read_status=" + today_tri_read_status
				+ ", last_clockin_time=" + last_clockin_time + "]";
	}
	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public int getToday_tri_read_status() {
		return today_tri_read_status;
	}
	public void setToday_tri_read_status(int today_tri_read_status) {
		this.today_tri_read_status = today_tri_read_status;
	}
	public int getUser_id() {
		return user_id;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public Image getSns_head_img() {
		return sns_head_img;
	}
	public void setSns_head_img(Image sns_head_img) {
		this.sns_head_img = sns_head_img;
	}
	public Image getIdcard_head_img() {
		return idcard_head_img;
	}
	public void setIdcard_head_img(Image idcard_head_img) {
		this.idcard_head_img = idcard_head_img;
	}
	public String getProject_name() {
		return project_name;
	}
	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}
	public String getLast_clockin_time() {
		return last_clockin_time;
	}
	public void setLast_clockin_time(String last_clockin_time) {
		this.last_clockin_time = last_clockin_time;
	}
}
