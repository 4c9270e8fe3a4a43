/*
 * Holds the basic project list as an ArrayList of ThinProject under the name project, stored and
 * returned by reference.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

/**
 * 
 * ClassName: FindMasterBasicProjectListReslut 
 * ClassFunction: 基本项目列表获取Result
 * 
 */
public class FindMasterBasicProjectListReslut {
	/**
	 * 基本项目信息列表
	 */
	private ArrayList<ThinProject> project;

	public ArrayList<ThinProject> getProject() {
		return project;
	}

	public void setProject(ArrayList<ThinProject> project) {
		this.project = project;
	}

	@Override
	public String toString() {
		// Prints the list through ArrayList.toString, or null when unset.
		return "FindMasterBasicProjectListReslut [project=" + project + "]";
	}

}
