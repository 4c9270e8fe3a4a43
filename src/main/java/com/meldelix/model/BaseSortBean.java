/*
 * Carries a sortLetters string, which CheckAllPeopleBean and CheckPeopleBean inherit.
 */
package com.meldelix.model;

public class BaseSortBean {
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
