/*
 * Serializable model for one selectable tag, holding its label text, whether it is checked, and an
 * id that neither constructor sets.
 */
package com.meldelix.adapter;

import java.io.Serializable;

public class Tag implements Serializable {
	private static final long serialVersionUID = -112345887432355532L;
	public String tag;
	public boolean ischecked;
	public String id;

	public Tag() {
	}

	public Tag(String tag, boolean ischecked) {
		super();
		this.tag = tag;
		this.ischecked = ischecked;
	}

}
