/*
 * Message shapes built on BaseBean: ReqBody carries a single project id as a string, and ResBody
 * declares nothing beyond ResponseBody.
 */
package com.meldelix.domain.ui.pager.project;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class RemoveProjectBean extends BaseBean {
	public RemoveProjectBean(String service_name) {
		super(service_name);
	}

	/**
	 * Nothing in this class assigns this field, so getBody returns null unless the field is set
	 * reflectively.
	 */
	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private String project_id;

		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
