/*
 * Holds the people list as an ArrayList of Oversee, stored and returned by reference. The class
 * has no toString override.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

/**
 * 
 * ClassName: OverseeListResult ClassFunction: 项目不同企业中涉及到的所有人员列表Result
 * 
 */
public class OverseeListResult {
	/**
	 * 项目不同企业中涉及到的所有人员信息列表
	 */
	private ArrayList<Oversee> oversees;

	public ArrayList<Oversee> getOversees() {
		return oversees;
	}

	public void setOversees(ArrayList<Oversee> oversees) {
		this.oversees = oversees;
	}

}
