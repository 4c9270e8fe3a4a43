/*
 * A BaseParams subclass whose request carries an int project_id and worker_id. The response data
 * is a WorkerCommentInfoResult read as getBody().getData(). Both ids stay 0 when their setters are
 * not called.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class WorkerCommentInfoParams extends BaseParams {
	public WorkerCommentInfoParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int project_id;
		private int worker_id;

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		public void setWorker_id(int worker_id) {
			this.worker_id = worker_id;
		}
	}

	public class ResBody extends ResponseBody {
		private WorkerCommentInfoResult data;

		public WorkerCommentInfoResult getData() {
			return data;
		}
	}
}
