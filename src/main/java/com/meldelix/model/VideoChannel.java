/*
 * Serializable channel entry pairing an int number with a name.
 */
package com.meldelix.model;

import java.io.Serializable;

public class VideoChannel implements Serializable {
	private int no;
	private String name;

	public int getNo() {
		return no;
	}

	public String getName() {
		return name;
	}
}
