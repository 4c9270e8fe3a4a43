/*
 * One contact entry, sortable through BaseSortBean and serializable, whose identity is its mobile
 * number alone. Two entries with different names but the same mobile_no are equal and collapse to
 * one in a HashSet. user_name and backroundColor are public, so they can change without going
 * through the setters.
 */
package com.meldelix.domain;

import com.meldelix.model.BaseSortBean;

import java.io.Serializable;
import java.util.Objects;

public class ContactsInfo extends BaseSortBean implements Serializable {
	private String user_id;
	public String user_name;
	private String mobile_no;
	private String role;
	private String active_status;
	private String company;
	private String isAdd;
	private String isInProject;
	private int color;
	public int backroundColor;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getActive_status() {
		return active_status;
	}

	public String getCompany() {
		return company;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public String getIsInProject() {
		return isInProject;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public void setIsInProject(String isInProject) {
		this.isInProject = isInProject;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setBackroundColor(int backroundColor) {
		this.backroundColor = backroundColor;
	}

	@Override
	public boolean equals(Object o) {
		// Two contacts with null numbers count as equal. A subclass instance also passes the
		// instanceof test.
		return o instanceof ContactsInfo && Objects.equals(mobile_no, ((ContactsInfo) o).mobile_no);
	}

	@Override
	public int hashCode() {
		// Matches equals by hashing only mobile_no, and a null number hashes to 0.
		return Objects.hashCode(mobile_no);
	}
}
