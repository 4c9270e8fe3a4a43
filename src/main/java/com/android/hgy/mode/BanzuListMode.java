/*
 * Holds a list of Banzu teams, each a team_id and team_name string that the class only reads and
 * never assigns.
 */
package com.android.hgy.mode;

import java.util.List;

public class BanzuListMode {
	private List<Banzu> teamList;

	public List<Banzu> getTeamList() {
		return teamList;
	}

	public static class Banzu {
		private String team_id;
		private String team_name;

		public String getTeam_id() {
			return team_id;
		}

		public String getTeam_name() {
			return team_name;
		}
	}
}
