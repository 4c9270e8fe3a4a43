/*
 * Shapes for the call RecordFragment sends as hgeClockinComponent.findProjectWorkerInfo: ReqBody
 * takes int project and user ids, and ResBody wraps one WorkerInfo.
 */
package com.meldelix.domain.ui.perattendance;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.WorkerInfo;

public class WorkerAttendanceParams extends BaseParams {
	public WorkerAttendanceParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		/**
		 * These are ints, so callers that hold string ids must parse them first, as RecordFragment
		 * does with Integer.parseInt.
		 */
		private int project_id;
		private int user_id;

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}
	}

	public class ResBody extends ResponseBody {
		private WorkerInfo data;

		public WorkerInfo getData() {
			return data;
		}
	}
}
