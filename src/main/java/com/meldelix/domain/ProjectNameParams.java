/*
 * A BaseParams subclass for a paged search: ReqBody takes a city, a page number and size, and a
 * project_name. The response data holds a public list of ProjectName read as
 * getBody().getData().projects.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.ProjectName;

import java.util.List;

public class ProjectNameParams extends BaseParams {
	public ProjectNameParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private String city;
		/**
		 * Page fields that are never set stay 0, while string fields that are never set stay null.
		 */
		private int page_num;
		private int page_size;
		private String project_name;

		public void setCity(String city) {
			this.city = city;
		}

		public void setPage_num(int page_num) {
			this.page_num = page_num;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}

		public void setProject_name(String project_name) {
			this.project_name = project_name;
		}
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		public class Data {
			public List<ProjectName> projects;
		}
	}
}
