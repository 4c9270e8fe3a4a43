/*
 * Request/response bean whose request holds a String project_id and target_company_id, matching
 * FollowCompanyBean's request; the reply Data has no fields.
 */
package com.meldelix.domain.ui.workgrouplist;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class UnfollowCompanyBean extends BaseBean {
	private ResBody body;

	public UnfollowCompanyBean(String service_name) {
		super(service_name);
	}
	
	/**
	 * Null until setBody stores a reply.
	 */
	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	/**
	 * Being a non-static inner class, it needs an enclosing bean to exist, e.g. bean.new
	 * ReqBody(). Both ids are null until set.
	 */
	public class ReqBody extends RequestBody {
		private String project_id;
		private String target_company_id;
		public String getTarget_company_id() {
			return target_company_id;
		}

		public void setTarget_company_id(String target_company_id) {
			this.target_company_id = target_company_id;
		}

		public String getProject_id() {
			return project_id;
		}

		public void setProject_id(String project_id) {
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

		public class Data {
		}
	}
	
}
