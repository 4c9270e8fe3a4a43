/*
 * An item holding an icon, a count and a title. Icon and title are fixed at construction, and only
 * the count can change later through setNumber.
 */
package com.meldelix.domain;

public class ManageMentItemVo {
	private int icon;
	private int number;
	private String title;

	public ManageMentItemVo(int icon, int number, String title) {
		this.icon = icon;
		this.number = number;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}
}
