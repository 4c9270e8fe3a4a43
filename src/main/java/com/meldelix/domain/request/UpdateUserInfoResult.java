/*
 * Holds the head image returned after a profile update, as an Image object; null until set.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.responsedata.Image;

public class UpdateUserInfoResult {

	private Image sns_head_img;

	public Image getSns_head_img() {
		return sns_head_img;
	}

	public void setSns_head_img(Image sns_head_img) {
		this.sns_head_img = sns_head_img;
	}
}
