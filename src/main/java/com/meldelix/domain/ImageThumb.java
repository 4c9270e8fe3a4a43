/*
 * A serializable pair of strings, a full image URL and a thumbnail URL, so it can travel inside
 * serialized objects.
 */
package com.meldelix.domain;

import java.io.Serializable;

public class ImageThumb implements Serializable {
	private String image_url;
	private String image_thumb_url;

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getImage_thumb_url() {
		return image_thumb_url;
	}

	public void setImage_thumb_url(String image_thumb_url) {
		this.image_thumb_url = image_thumb_url;
	}
}
