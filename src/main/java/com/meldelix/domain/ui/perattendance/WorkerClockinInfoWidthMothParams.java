/*
 * Params holder whose ReqBody pairs int project and user ids with a year_month string, and whose
 * reply data is a list of string records.
 */
package com.meldelix.domain.ui.perattendance;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

import java.util.List;

public class WorkerClockinInfoWidthMothParams extends BaseParams {
	public WorkerClockinInfoWidthMothParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int project_id;
		private int user_id;
		private String year_month;

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setYear_month(String year_month) {
			this.year_month = year_month;
		}
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		public class Data {
			/**
			 * Public with no getter, unlike the fields around it, so readers access records
			 * directly, and it is null if never filled.
			 */
			public List<String> records;
		}
	}
}
