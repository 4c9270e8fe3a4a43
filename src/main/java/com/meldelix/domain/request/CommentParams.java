/*
 * Request parameters for a comment call: the service name goes to the base, ReqBody carries
 * message id, comment text and comment id, and ResBody adds nothing.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class CommentParams extends BaseParams {
	public CommentParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	/**
	 * Non-static inner class, so an instance must be created through an enclosing CommentParams,
	 * as params.new ReqBody().
	 */
	public class ReqBody extends RequestBody {
		private int msg_id;
		private String comment;
		private int comment_id;

		public void setMsg_id(int msg_id) {
			this.msg_id = msg_id;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setComment_id(int comment_id) {
			this.comment_id = comment_id;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
