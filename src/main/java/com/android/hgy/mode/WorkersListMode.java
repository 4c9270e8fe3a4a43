/*
 * Groups workers by company and team: WorkersListMode holds WorkerCompany entries, each company
 * lists WorkerTeam entries, and each team lists WorkerMode users with id, realName, headImg and
 * team.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.List;

public class WorkersListMode {
	private List<WorkerCompany> workers;

	public List<WorkerCompany> getWorkers() {
		return workers;
	}

	public static class WorkerCompany {
		private String companyName;
		private List<WorkerTeam> teams;

		public String getCompanyName() {
			return companyName;
		}

		public List<WorkerTeam> getTeams() {
			return teams;
		}
	}

	public static class WorkerTeam {
		private String teamName;
		private List<WorkerMode> users;

		public String getTeamName() {
			return teamName;
		}

		public List<WorkerMode> getUsers() {
			return users;
		}
	}

	/**
	 * Only this leaf type is Serializable, and team is its one field with a setter, so the team
	 * can be set on an instance after it is built.
	 */
	public static class WorkerMode implements Serializable {
		private String id;
		private String realName;
		private String headImg;
		private String team;

		public String getId() {
			return id;
		}

		public String getRealName() {
			return realName;
		}

		public String getHeadImg() {
			return headImg;
		}

		public String getTeam() {
			return team;
		}

		public void setTeam(String team) {
			this.team = team;
		}
	}
}
