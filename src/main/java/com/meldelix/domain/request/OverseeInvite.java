/*
 * Holds an invitation result as three strings, moblie, realname and company_id, each with a plain
 * getter and setter.
 */
package com.meldelix.domain.request;

/**
 * 
 * ClassName: OverseeInvite ClassFunction: 人员邀请返回结果
 * 
 */
public class OverseeInvite {
	/*
	 * moblie 邀请人手机号 
	 * realname  邀请人姓名 
	 * company_id 邀请人所属企业ID
	 */
	
	/**
	 *邀请人手机号
	 */
	private String moblie;
	
	/**
	 * 邀请人姓名
	 */
	private String realname;
	
	/**
	 * 邀请人所属企业ID
	 */
	private String company_id;

	public String getMoblie() {
		return moblie;
	}

	public void setMoblie(String moblie) {
		this.moblie = moblie;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	/**
	 * company_id is a String here, unlike the int ids in other classes of this package.
	 */
	public String getCompany_id() {
		return company_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	@Override
	public String toString() {
		// Prints all three fields in single quotes, and a null value prints as 'null'.
		return "OverseeInvite{" +
				"moblie='" + moblie + '\'' +
				", realname='" + realname + '\'' +
				", company_id='" + company_id + '\'' +
				'}';
	}
}
