/*
 * Holds three independent lists of picked users, teams and companies. Each list has its own getter
 * and setter and stays null until set.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

/**
 * 
 * ClassName: PickResult ClassFunction: 人员、团队、企业选择结果
 * 
 */
public class PickResult {
	/**
	 * 人员列表
	 */
	private ArrayList<ThinUser> listUser;

	/**
	 * 团队列表
	 */
	private ArrayList<ThinTeam> listTeam;

	/**
	 * 企业列表
	 */
	private ArrayList<ThinCompany> listCompany;
	
	/**
	 * No code here relates the three lists to one another, so any of them may be null or empty
	 * while the others are filled.
	 */
	public ArrayList<ThinUser> getListUser() {
		return listUser;
	}

	public void setListUser(ArrayList<ThinUser> listUser) {
		this.listUser = listUser;
	}

	public ArrayList<ThinTeam> getListTeam() {
		return listTeam;
	}

	public void setListTeam(ArrayList<ThinTeam> listTeam) {
		this.listTeam = listTeam;
	}

	public ArrayList<ThinCompany> getListCompany() {
		return listCompany;
	}

	public void setListCompany(ArrayList<ThinCompany> listCompany) {
		this.listCompany = listCompany;
	}

	@Override
	public String toString() {
		// Prints all three lists in declaration order, each shown as null when unset.
		return "PickResult [listUser=" + listUser + ", listTeam=" + listTeam
				+ ", listCompany=" + listCompany + "]";
	}

}
