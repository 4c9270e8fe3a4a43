/*
 * Holds the team list as an ArrayList of ThinTeam, stored and returned by reference.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

/**
 * 
 * ClassName: PickTeamResult ClassFunction: 获取简约的团队信息列表Result
 * 
 */
public class PickTeamResult {
	/**
	 * 团队信息列表
	 */
	private ArrayList<ThinTeam> list;

	public ArrayList<ThinTeam> getList() {
		return list;
	}

	public void setList(ArrayList<ThinTeam> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints the list through ArrayList.toString, or null when unset.
		return "PickTeamResult [list=" + list + "]";
	}

}
