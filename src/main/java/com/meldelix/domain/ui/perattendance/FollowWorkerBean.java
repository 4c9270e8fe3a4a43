/*
 * Request/response bean for a call taking an integer attention_to_userid and project_id; its reply
 * Data declares no fields.
 */
package com.meldelix.domain.ui.perattendance;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class FollowWorkerBean extends BaseBean {

	private ResBody body;

	public FollowWorkerBean(String service_name) {
		super(service_name);
	}

	/**
	 * Null until setBody stores a reply; the request body is never kept on the bean.
	 */
	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	public class ReqBody extends RequestBody {
		private int attention_to_userid;
		private int project_id;

		public int getAttention_to_userid() {
			return attention_to_userid;
		}

		public void setAttention_to_userid(int attention_to_userid) {
			this.attention_to_userid = attention_to_userid;
		}

		public int getProject_id() {
			return project_id;
		}

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}
	}

	public class ResBody extends ResponseBody {

		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		/**
		 * Declares nothing, so only ResponseBody's own members carry reply information.
		 */
		public class Data {
		}
	}
}
