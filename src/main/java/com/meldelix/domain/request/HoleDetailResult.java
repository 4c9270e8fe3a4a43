/*
 * Wraps one HoleDetailMessage under msg for the detail response.
 */
package com.meldelix.domain.request;

/**
 * 
 * ClassName: HoleDetailResult ClassFunction: 树洞简报详情获取Result
 * 
 */
public class HoleDetailResult {
	/**
	 * 树洞简报信息
	 */
	private HoleDetailMessage msg;

	public HoleDetailMessage getMsg() {
		return msg;
	}

	public void setMsg(HoleDetailMessage msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		// Prints msg through its own toString, or null when unset.
		return "HoleDetailResult [msg=" + msg + "]";
	}
}
