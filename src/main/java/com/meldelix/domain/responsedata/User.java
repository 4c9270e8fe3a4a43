/*
 * Account record with identity fields, mobile and id-card data, head images held twice (as Image
 * objects and as plain URL strings), a session id, a signature, and integer sex and certification
 * codes. Every field has a getter and setter, and setting one form of a head image leaves the
 * other form untouched.
 */
package com.meldelix.domain.responsedata;

public class User {
	/**
	 * user_id is a String here, while ThinUser holds user_id as an int.
	 */
	private String user_id;
	private String name;
	private String account;
	private String mobile;
	private String idcard_no;
	private Image sns_head_img;
	private Image idcard_head_img;
	/**
	 * These URL strings are separate fields: getSns_head_img_url returns this field and never
	 * reads sns_head_img.getImage_url().
	 */
	private String sns_head_img_url;
	private String idcard_head_img_url;
	private String session_id;
	private String personal_signature;
	/**
	 * sex and certification are raw ints, and no constants here name their values.
	 */
	private int sex;
	private int certification;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdcard_no() {
		return idcard_no;
	}

	public void setIdcard_no(String idcard_no) {
		this.idcard_no = idcard_no;
	}

	public Image getSns_head_img() {
		return sns_head_img;
	}

	public void setSns_head_img(Image sns_head_img) {
		this.sns_head_img = sns_head_img;
	}

	public Image getIdcard_head_img() {
		return idcard_head_img;
	}

	public void setIdcard_head_img(Image idcard_head_img) {
		this.idcard_head_img = idcard_head_img;
	}

	public String getSns_head_img_url() {
		return sns_head_img_url;
	}

	public void setSns_head_img_url(String sns_head_img_url) {
		this.sns_head_img_url = sns_head_img_url;
	}

	public String getIdcard_head_img_url() {
		return idcard_head_img_url;
	}

	public void setIdcard_head_img_url(String idcard_head_img_url) {
		this.idcard_head_img_url = idcard_head_img_url;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getPersonal_signature() {
		return personal_signature;
	}

	public void setPersonal_signature(String personal_signature) {
		this.personal_signature = personal_signature;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getCertification() {
		return certification;
	}

	public void setCertification(int certification) {
		this.certification = certification;
	}
}
