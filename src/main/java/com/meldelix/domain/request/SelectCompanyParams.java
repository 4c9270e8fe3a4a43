/*
 * Describes the select-company call: ReqBody sends a single project_id and ResBody returns a
 * SelectCompanyResult holding the company list. The bodies are inner classes, so they are tied to
 * an enclosing SelectCompanyParams instance.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class SelectCompanyParams extends BaseParams {
	public SelectCompanyParams(String value) {
		super(value);
	}

	public class ReqBody extends RequestBody {
		private int project_id;

		public int getProject_id() {
			return project_id;
		}
		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		/**
		 * Prints only project_id, e.g. ReqBody{project_id=12} for project 12.
		 */
		@Override
		public String toString() {
			return "ReqBody{" +
					"project_id=" + project_id +
					'}';
		}
	}

	public class ResBody extends ResponseBody {
		private SelectCompanyResult data;

		public SelectCompanyResult getData() {
			return data;
		}
		public void setData(SelectCompanyResult data) {
			this.data = data;
		}
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}
	public void setBody(ResBody body) {
		this.body = body;
	}

}
