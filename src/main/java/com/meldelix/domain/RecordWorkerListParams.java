/*
 * A BaseParams subclass for a paged list by worker: ReqBody holds int worker_id, page_num and
 * page_size. The response data is a RecordWorkerListResult read through getBody().getData(). Each
 * request int stays 0 if its setter is never called.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class RecordWorkerListParams extends BaseParams {
	public RecordWorkerListParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int worker_id;
		private int page_num;
		private int page_size;

		public void setWorker_id(int worker_id) {
			this.worker_id = worker_id;
		}

		public void setPage_num(int page_num) {
			this.page_num = page_num;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}
	}

	public class ResBody extends ResponseBody {
		private RecordWorkerListResult data;

		public RecordWorkerListResult getData() {
			return data;
		}
	}
}
