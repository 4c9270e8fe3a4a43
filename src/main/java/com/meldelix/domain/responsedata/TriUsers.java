/*
 * One user row with a name, a team name, an integer read status and two head images, read through
 * getters only.
 */
package com.meldelix.domain.responsedata;

public class TriUsers {
	private String user_name;
	private String team_name;
	private int read_status;
	private Image sns_head_img;
	private Image idcard_head_img;

	public String getUser_name() {
		return user_name;
	}

	public String getTeam_name() {
		return team_name;
	}

	public int getRead_status() {
		return read_status;
	}

	public Image getSns_head_img() {
		return sns_head_img;
	}

	public Image getIdcard_head_img() {
		return idcard_head_img;
	}
}
