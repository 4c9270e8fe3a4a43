/*
 * BaseBean message shapes for a worker list filtered by status: ReqBody takes a string company id
 * plus int project, team and status values, and ResBody.Data holds a public list of Worker.
 */
package com.meldelix.domain.ui.workgroup;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Worker;

import java.util.List;

public class FindProjectWorkersListByStatusBean extends BaseBean {
	public FindProjectWorkersListByStatusBean(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private String company_id;
		private int project_id;
		private int team_id;
		/**
		 * Int fields left unset keep 0, so a ReqBody built without calling setStatus holds status
		 * 0.
		 */
		private int status;

		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		public void setTeam_id(int team_id) {
			this.team_id = team_id;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		public class Data {
			public List<Worker> workers;
		}
	}
}
