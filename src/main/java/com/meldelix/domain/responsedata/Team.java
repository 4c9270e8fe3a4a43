/*
 * Holds one team's summary: id, name, follow status, head counts for total, clocked-in and online
 * people, and a check flag. It is Serializable, so instances can be written with Java
 * serialization and passed where Serializable is required.
 */
package com.meldelix.domain.responsedata;

import java.io.Serializable;

public class Team implements Serializable{
	/**
	 * Fixed serialization version; changing it makes previously serialized Team data fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -7620435178027228252L;

	private int follow_status;
	private String team_id;
	private String team_name;
	private int total_people;
	private int total_clock_people;
	private int total_online_people;
	/**
	 * Stored as an int rather than a boolean, so callers compare it to numbers; it stays 0 until
	 * set.
	 */
	private int isCheck;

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
	/**
	 * follow_status is left out of this output.
	 */
	@Override
	public String toString() {
		return "Team [team_id=" + team_id + ", team_name=" + team_name + ", total_people=" + total_people
				+ ", total_clock_people=" + total_clock_people + ", total_online_people=" + total_online_people + ", isCheck=" + isCheck + "]";
	}
}
