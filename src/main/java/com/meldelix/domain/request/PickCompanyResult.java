/*
 * Holds the company list as an ArrayList of ThinCompany, stored and returned by reference.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

/**
 * 
 * ClassName: PickCompanyResult ClassFunction: 获取简约的企业信息列表Result
 * 
 */
public class PickCompanyResult {
	/**
	 * 企业信息列表
	 */
	private ArrayList<ThinCompany> list;

	public ArrayList<ThinCompany> getList() {
		return list;
	}

	public void setList(ArrayList<ThinCompany> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Prints the list through ArrayList.toString, or null when unset.
		return "PickCompanyResult [list=" + list + "]";
	}

}
