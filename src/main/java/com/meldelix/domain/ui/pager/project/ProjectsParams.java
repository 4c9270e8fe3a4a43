/*
 * Project list built on BaseParams: an empty ReqBody, and a ResBody whose Data holds a public
 * projects list of Project entries.
 */
package com.meldelix.domain.ui.pager.project;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Project;

import java.util.List;

public class ProjectsParams extends BaseParams {
	public ProjectsParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		/**
		 * getData returns null until data is assigned, and projects is read directly as a public
		 * field.
		 */
		public class Data {
			public List<Project> projects;
		}
	}
}
