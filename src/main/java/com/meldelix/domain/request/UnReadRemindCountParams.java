/*
 * Describes the unread-remind-count call: ReqBody adds no fields of its own, so only what
 * RequestBody carries is sent, and ResBody returns an UnReadRemindCountResult.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class UnReadRemindCountParams extends BaseParams {
	public UnReadRemindCountParams(String value) {
		super(value);
	}

	public class ReqBody extends RequestBody {}

	public class ResBody extends ResponseBody {
		private UnReadRemindCountResult data;

		public UnReadRemindCountResult getData() {
			return data;
		}
		public void setData(UnReadRemindCountResult data) {
			this.data = data;
		}
	}

	/**
	 * Null until setBody is called; getBody returns it unchanged.
	 */
	private ResBody body;

	public ResBody getBody() {
		return body;
	}
	public void setBody(ResBody body) {
		this.body = body;
	}
}
