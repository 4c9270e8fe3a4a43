/*
 * Holds the company list for SelectCompanyParams.ResBody; getCompanies returns the stored list
 * itself, or null before setCompanies is called.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

public class SelectCompanyResult {
	private ArrayList<ThinCompany> companies;

	public ArrayList<ThinCompany> getCompanies() {
		return companies;
	}

	public void setCompanies(ArrayList<ThinCompany> companies) {
		this.companies = companies;
	}

	@Override
	public String toString() {
		return "SelectCompanyResult{" +
				"companies=" + companies +
				'}';
	}
}
