/*
 * A BaseParams subclass whose request body is a single string project_id. ReqBody is a non-static
 * inner class, so it must be created from an AddProjectParams instance.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;

public class AddProjectParams extends BaseParams {
	public AddProjectParams(String service_name) {
		super(service_name);
	}

	public class ReqBody extends RequestBody {
		private String project_id;

		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}
	}
}
