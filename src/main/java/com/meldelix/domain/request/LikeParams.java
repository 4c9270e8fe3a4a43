/*
 * Request parameters for a like call: ReqBody holds the message id set through setMsg_id, and
 * ResBody adds no fields.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class LikeParams extends BaseParams {
	public LikeParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	/**
	 * Needs an enclosing LikeParams to be created, as likeParams.new ReqBody().
	 */
	public class ReqBody extends RequestBody {
		private int msg_id;

		public void setMsg_id(int msg_id) {
			this.msg_id = msg_id;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
