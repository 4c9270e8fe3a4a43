/*
 * A mutable holder whose ten String fields line up with the columns of the jiaodidb table that
 * JiaodiDb creates. The table's integer _id is held here as the String id. The projectId column's
 * counterpart is named prijectId, so its accessors are getPrijectId and setPrijectId.
 */
package com.meldelix.domain;

public class Jiaodi {
	private String id;
	private String prijectId;
	private String projectName;
	private String title;
	/**
	 * A plain String, so no date format is checked here.
	 */
	private String date;
	private String subItemName;
	private String content;
	private String teamId;
	private String teamName;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrijectId() {
		return prijectId;
	}

	public void setPrijectId(String prijectId) {
		this.prijectId = prijectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSubItemName() {
		return subItemName;
	}

	public void setSubItemName(String subItemName) {
		this.subItemName = subItemName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
