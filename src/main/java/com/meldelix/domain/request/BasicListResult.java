/*
 * Holds the project list returned by the project-name list call as an ArrayList of BasicProject,
 * stored and returned by the same reference.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

/**
 * 
 * ClassName: BasicListResult ClassFunction: 项目名称列表获取返回Result
 * 
 */
public class BasicListResult {
	/**
	 * 基本项目信息列表
	 */
	private ArrayList<BasicProject> projects;

	public ArrayList<BasicProject> getProjects() {
		return projects;
	}

	public void setProjects(ArrayList<BasicProject> projects) {
		this.projects = projects;
	}

	@Override
	public String toString() {
		// Prints projects through ArrayList.toString, or null when unset.
		return "BasicListResult [projects=" + projects + "]";
	}

}
