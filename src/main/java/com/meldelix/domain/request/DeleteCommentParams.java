/*
 * Request parameters for deleting a comment: the service name goes to the base, ReqBody holds only
 * comment_id, and ResBody is empty.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class DeleteCommentParams extends BaseParams {
	public DeleteCommentParams(String service_name) {
		super(service_name);
	}

	/**
	 * This field has no setter, so getBody returns null until something assigns it.
	 */
	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int comment_id;

		public void setComment_id(int comment_id) {
			this.comment_id = comment_id;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
