/*
 * BaseBean message shapes keyed by one int project id, whose reply data carries a single
 * ProjectDetail in a public field.
 */
package com.meldelix.domain.ui.workgrouplist;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.ProjectDetail;

public class ProjectDetailAllBean extends BaseBean {
	public ProjectDetailAllBean(String service_name) {
		super(service_name);
	}

	/**
	 * Not assigned in this class; getBody returns null unless the field is set reflectively.
	 */
	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int project_id;

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		public class Data {
			public ProjectDetail project;
		}
	}
}
