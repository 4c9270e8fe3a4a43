/*
 * Holds one worker's profile and clock-in summary: identity, mobile, building, follow status, two
 * head images, first and last clock-in times, totals, and this month's clock-in records as
 * strings. All values are kept as given; nothing here counts records or derives the totals, so
 * clockin_total_count and the size of this_month_clockin_records need not agree.
 */
package com.meldelix.domain.responsedata;

import java.util.List;

public class WorkerInfo {

	private int user_id;
	private String user_name;
	private String mobile;
	private String work_in_building;
	private int follow_status;
	private Image sns_head_img;
	private Image idcard_head_img;
	/**
	 * Clock-in times are plain Strings and are not parsed or compared here.
	 */
	private String first_clockin_time;
	private String last_clockin_time;
	/**
	 * clockin_total_count is an int while clockin_total_days is a String, so the day total is kept
	 * as text and must be parsed before any arithmetic.
	 */
	private int clockin_total_count;
	private String clockin_total_days;
	/**
	 * Null until set; the getter returns the stored list, so changes a caller makes to it show up
	 * in this object.
	 */
	private List<String> this_month_clockin_records;

	public String getWork_in_building() {
		return work_in_building;
	}

	public void setWork_in_building(String work_in_building) {
		this.work_in_building = work_in_building;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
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

	public void setClockin_total_days(String clockin_total_days) {
		this.clockin_total_days = clockin_total_days;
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

	public String getFirst_clockin_time() {
		return first_clockin_time;
	}

	public void setFirst_clockin_time(String first_clockin_time) {
		this.first_clockin_time = first_clockin_time;
	}

	public String getLast_clockin_time() {
		return last_clockin_time;
	}

	public void setLast_clockin_time(String last_clockin_time) {
		this.last_clockin_time = last_clockin_time;
	}

	public int getClockin_total_count() {
		return clockin_total_count;
	}

	public void setClockin_total_count(int clockin_total_count) {
		this.clockin_total_count = clockin_total_count;
	}

	public String getClockin_total_days() {
		return clockin_total_days;
	}

	public List<String> getThis_month_clockin_records() {
		return this_month_clockin_records;
	}

	public void setThis_month_clockin_records(List<String> this_month_clockin_records) {
		this.this_month_clockin_records = this_month_clockin_records;
	}
	/**
	 * Prints every field in declaration order; the records list prints through List.toString, e.g.
	 * [a, b], or as null.
	 */
	@Override
	public String toString() {
		return "WorkerInfo [user_id=" + user_id + ", user_name=" + user_name + ", mobile=" + mobile
				+ ", work_in_building=" + work_in_building + ", follow_status=" + follow_status + ", sns_head_img="
				+ sns_head_img + ", idcard_head_img=" + idcard_head_img + ", first_clockin_time=" + first_clockin_time
				+ ", last_clockin_time=" + last_clockin_time + ", clockin_total_count=" + clockin_total_count
				+ ", clockin_total_days=" + clockin_total_days + ", this_month_clockin_records="
				+ this_month_clockin_records + "]";
	}
}
