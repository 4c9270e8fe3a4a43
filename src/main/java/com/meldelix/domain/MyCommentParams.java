/*
 * A BaseParams subclass for a paged request whose ReqBody holds int page_num and page_size. The
 * response data is a MyCommentResult read as getBody().getData(), and both levels stay null until
 * something fills them.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class MyCommentParams extends BaseParams {
	public MyCommentParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int page_num;
		private int page_size;

		public void setPage_num(int page_num) {
			this.page_num = page_num;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}
	}

	public class ResBody extends ResponseBody {
		private MyCommentResult data;

		public MyCommentResult getData() {
			return data;
		}
	}
}
