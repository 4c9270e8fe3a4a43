/*
 * Wraps a single TileDetailMessage; toString prints it as msg=..., or msg=null when none was set.
 */
package com.meldelix.domain.request;

public class TileDetailResult {
	private TileDetailMessage msg;

	public TileDetailMessage getMsg() {
		return msg;
	}
	public void setMsg(TileDetailMessage msg) {
		this.msg = msg;
	}
	@Override
	public String toString() {
		return "TileDetailResult [msg=" + msg + "]";
	}

}
