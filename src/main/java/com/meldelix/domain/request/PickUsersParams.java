/*
 * Describes one pick-users call: ReqBody holds the filter values sent out, and ResBody, kept in
 * the body field, carries a PickUserResult back. Both bodies are non-static inner classes, so each
 * must be created through an existing PickUsersParams instance, for example params.new ReqBody().
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class PickUsersParams extends BaseParams {
	public PickUsersParams(String value) {
		super(value);
	}

	public class ReqBody extends RequestBody {
		private int project_id;
		/**
		 * 查询类型
		 */
		private int qry_type;
		/**
		 * company_id is a String while project_id and team_id are ints; unset ints stay 0 and an
		 * unset company_id stays null.
		 */
		private String company_id;
		private int team_id;

		public int getProject_id() {
			return project_id;
		}
		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}
		public int getQry_type() {
			return qry_type;
		}
		public void setQry_type(int qry_type) {
			this.qry_type = qry_type;
		}
		public String getCompany_id() {
			return company_id;
		}
		public void setCompany_id(String company_id) {
			this.company_id = company_id;
		}
		public int getTeam_id() {
			return team_id;
		}
		public void setTeam_id(int team_id) {
			this.team_id = team_id;
		}
	}

	public class ResBody extends ResponseBody {
		private PickUserResult data;

		public PickUserResult getData() {
			return data;
		}
		public void setData(PickUserResult data) {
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
