/*
 * Holds unread counts for two message kinds, hole and tile, with two head images for the sender of
 * the latest unread message of each kind. Both kinds use the same set of fields: an int count, an
 * sns image and an idcard image.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.responsedata.Image;

public class UnReadRemindCountResult {
	// 洞消息未读总数
	private int hole_count;
	// 最后一条未读洞消息发送人头像
	private Image hole_last_principal_sns_head_img;
	/**
	 * Second image for the same latest hole sender, from the idcard source; either image stays
	 * null if never set.
	 */
	private Image hole_last_principal_idcard_head_img;
	// 踢消息未读总数
	private int tile_count;
	// 最后一条未读踢消息发送人的头像
	private Image tile_last_principal_sns_head_img;
	/**
	 * Idcard-source counterpart of the tile sender image, mirroring
	 * hole_last_principal_idcard_head_img.
	 */
	private Image tile_last_principal_idcard_head_img;

	/**
	 * Counts stay 0 if never set, so a 0 here does not show whether a value was supplied.
	 */
	public int getHole_count() {
		return hole_count;
	}
	public void setHole_count(int hole_count) {
		this.hole_count = hole_count;
	}

	public Image getHole_last_principal_sns_head_img() {
		return hole_last_principal_sns_head_img;
	}
	public void setHole_last_principal_sns_head_img(Image hole_last_principal_sns_head_img) {
		this.hole_last_principal_sns_head_img = hole_last_principal_sns_head_img;
	}
	public Image getHole_last_principal_idcard_head_img() {
		return hole_last_principal_idcard_head_img;
	}
	public void setHole_last_principal_idcard_head_img(Image hole_last_principal_idcard_head_img) {
		this.hole_last_principal_idcard_head_img = hole_last_principal_idcard_head_img;
	}
	public int getTile_count() {
		return tile_count;
	}
	public void setTile_count(int tile_count) {
		this.tile_count = tile_count;
	}
	
	public Image getTile_last_principal_sns_head_img() {
		return tile_last_principal_sns_head_img;
	}
	public void setTile_last_principal_sns_head_img(Image tile_last_principal_sns_head_img) {
		this.tile_last_principal_sns_head_img = tile_last_principal_sns_head_img;
	}
	public Image getTile_last_principal_idcard_head_img() {
		return tile_last_principal_idcard_head_img;
	}
	public void setTile_last_principal_idcard_head_img(Image tile_last_principal_idcard_head_img) {
		this.tile_last_principal_idcard_head_img = tile_last_principal_idcard_head_img;
	}
	/**
	 * Lists all six fields in declaration order; image fields print through Image.toString or as
	 * null, e.g. hole_count=3 ... tile_count=0.
	 */
	@Override
	public String toString() {
		return "UnReadRemindCountResult [hole_count=" + hole_count + ", hole_last_principal_sns_head_img="
				+ hole_last_principal_sns_head_img + ", hole_last_principal_idcard_head_img="
				+ hole_last_principal_idcard_head_img + ", tile_count=" + tile_count + ", tile_last_principal_sns_head_img="
				+ tile_last_principal_sns_head_img + ", tile_last_principal_idcard_head_img="
				+ tile_last_principal_idcard_head_img + "]";
	}
}
