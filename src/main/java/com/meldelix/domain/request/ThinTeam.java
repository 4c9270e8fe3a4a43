/*
 * Minimal team reference: an integer team id and a name.
 */
package com.meldelix.domain.request;

public class ThinTeam {
	private int team_id;
	private String team_name;

	public int getTeam_id() {
		return team_id;
	}

	public String getTeam_name() {
		return team_name;
	}
}
