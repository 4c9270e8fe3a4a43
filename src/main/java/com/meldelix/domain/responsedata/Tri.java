/*
 * Describes a Tri entry for a project: ids, title, sub-item name, creation date and content as
 * text, plus the list of teams that received it. The nested tri_receive_teams type holds one
 * receiving team's id and name as public fields.
 */
package com.meldelix.domain.responsedata;

import java.io.Serializable;
import java.util.List;

public class Tri implements Serializable {
	/**
	 * Fixed serialization version; changing it breaks reading Tri objects serialized before.
	 */
	private static final long serialVersionUID = -7620435178023948212L;

	private int project_id;
	private String project_name;
	private int tri_id;
	private String title;
	private String sub_item_name;
	private String create_date;
	private String content;
	/**
	 * The field and its element type share the name tri_receive_teams; Java keeps type and
	 * variable names apart, so both resolve.
	 */
	private List<tri_receive_teams> tri_receive_teams;

	@Override
	public String toString() {
		return "Tri [project_id=" + project_id + ", project_name=" + project_name + ", tri_id=" + tri_id + ", title="
				+ title + ", sub_item_name=" + sub_item_name + ", create_date=" + create_date + ", content=" + content
				+ ", tri_receive_teams=" + tri_receive_teams + "]";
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

	public int getTri_id() {
		return tri_id;
	}

	public void setTri_id(int tri_id) {
		this.tri_id = tri_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_item_name() {
		return sub_item_name;
	}

	public void setSub_item_name(String sub_item_name) {
		this.sub_item_name = sub_item_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getContent() {
		return content;
	}

	public List<tri_receive_teams> getTri_receive_teams() {
		return tri_receive_teams;
	}

	public void setTri_receive_teams(List<tri_receive_teams> tri_receive_teams) {
		this.tri_receive_teams = tri_receive_teams;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Non-static inner class: each element holds a reference to its enclosing Tri, serializing an
	 * element also serializes that Tri, and new elements need an existing Tri, e.g. tri.new
	 * tri_receive_teams().
	 */
	public class tri_receive_teams implements Serializable{
		private static final long serialVersionUID = -7620435148823948212L;
		public String team_id;
		public String team_name;
	}
}
