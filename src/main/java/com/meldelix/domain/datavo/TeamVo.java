/*
 * Holds one team's summary for transfer or Java serialization: an id and a name as strings, plus
 * counts, a follow status, a project id and a check flag as ints. Each field has a plain getter
 * and setter with no validation, and toString prints all eight fields in declaration order.
 */
package com.meldelix.domain.datavo;

import java.io.Serializable;

/**
 * 
 * ClassName:TeamVo ClassFunction: Vo of Team
 * 
 */
public class TeamVo implements Serializable{

	/**
	 * Fixed version id that Java serialization compares on reading, so changing it makes TeamVo
	 * instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -7620435178027228252L;

	private String team_id;
	
	private String team_name;
	
	/**
	 * The three counts are independent ints, and nothing here keeps total_clock_people or
	 * total_online_people at or below total_people.
	 */
	private int total_people;
	
	private int total_clock_people;
	
	private int total_online_people;
	
	private int follow_status;
	
	/**
	 * project_id is an int while team_id is a String, and an unset int reads 0 rather than null.
	 */
	private int project_id;
	
	private int isCheck;

	public int getProject_id() {
		return project_id;
	}

	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}

	public int getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	public String getTeam_id() {
		return team_id;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public int getTotal_people() {
		return total_people;
	}

	public void setTotal_people(int total_people) {
		this.total_people = total_people;
	}

	public int getTotal_clock_people() {
		return total_clock_people;
	}

	public void setTotal_clock_people(int total_clock_people) {
		this.total_clock_people = total_clock_people;
	}

	public int getTotal_online_people() {
		return total_online_people;
	}
	
	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public void setTotal_online_people(int total_online_people) {
		this.total_online_people = total_online_people;
	}

	@Override
	public String toString() {
		return "TeamVo [team_id=" + team_id + ", team_name=" + team_name
				+ ", total_people=" + total_people + ", total_clock_people="
				+ total_clock_people + ", total_online_people="
				+ total_online_people + ", follow_status=" + follow_status
				+ ", project_id=" + project_id + ", isCheck=" + isCheck + "]";
	}


}
