/*
 * A BaseParams subclass whose request takes a date, a project id and a user id, all as Strings.
 * The response data is an AttendanceResult read through getBody().getData(). The date format is
 * not checked; it stays as the caller set it.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class AttendanceDetails extends BaseParams {
	public AttendanceDetails(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private String date;
		private String project_id;
		private String user_id;

		public void setDate(String date) {
			this.date = date;
		}

		public void setProject_id(String project_id) {
			this.project_id = project_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}

	public class ResBody extends ResponseBody {
		private AttendanceResult data;

		public AttendanceResult getData() {
			return data;
		}
	}
}
