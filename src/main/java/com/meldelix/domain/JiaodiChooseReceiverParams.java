/*
 * A BaseParams subclass whose request is an int project_id and whose response data holds a public
 * list of Company. A result is read as getBody().getData().companys, and any step of that chain is
 * null until something fills it.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Company;

import java.util.List;

public class JiaodiChooseReceiverParams extends BaseParams {
	public JiaodiChooseReceiverParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int project_id;

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		public class Data {
			public List<Company> companys;
		}
	}
}
