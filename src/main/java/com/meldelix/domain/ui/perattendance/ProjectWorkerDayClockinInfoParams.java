/*
 * Params holder whose ReqBody takes a date, a project id and a user id, all as strings, and whose
 * ResBody.Data reports a total count with a list of string records.
 */
package com.meldelix.domain.ui.perattendance;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

import java.util.List;

public class ProjectWorkerDayClockinInfoParams extends BaseParams {
	public ProjectWorkerDayClockinInfoParams(String service_name) {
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
		private Data data;

		public Data getData() {
			return data;
		}

		public class Data {
			/**
			 * An int, so it stays 0 if never filled.
			 */
			private int total_count;
			private List<String> records;

			public int getTotal_count() {
				return total_count;
			}

			public List<String> getRecords() {
				return records;
			}
		}
	}
}
