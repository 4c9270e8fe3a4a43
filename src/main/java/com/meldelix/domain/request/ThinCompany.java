/*
 * Minimal company reference: a string id and a name, read through getters.
 */
package com.meldelix.domain.request;

public class ThinCompany {
	private String company_id;
	private String company_name;

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany_name() {
		return company_name;
	}
}
