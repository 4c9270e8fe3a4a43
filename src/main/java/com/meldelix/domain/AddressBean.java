/*
 * A plain holder for one address record linked to a parent by pid. pid, sort_order and type can be
 * set but have no getter, so only id, name and the two pin yin strings can be read back.
 */
package com.meldelix.domain;

public class AddressBean {
	private String id;
	private String pid;
	private String name;
	private String full_pin_yin;
	private String short_pin_yin;
	private int sort_order;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFull_pin_yin() {
		return full_pin_yin;
	}

	public void setFull_pin_yin(String full_pin_yin) {
		this.full_pin_yin = full_pin_yin;
	}

	public String getShort_pin_yin() {
		return short_pin_yin;
	}

	public void setShort_pin_yin(String short_pin_yin) {
		this.short_pin_yin = short_pin_yin;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public void setType(String type) {
		this.type = type;
	}
}
