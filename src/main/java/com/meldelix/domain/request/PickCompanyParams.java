/*
 * Describes the company-pick call: ReqBody carries the project id, a query type, and an optional
 * company id and team id, and ResBody carries a PickCompanyResult. The constructor forwards its
 * JSON string to BaseParams, and both bodies are non-static inner classes.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 
 * ClassName: PickCompanyParams ClassFunction: 企业选择列表获取Params 
 * 接口描述 根据项目ID 和查询类型，返回可以选择的企业列表
 * 接口功能描述 获取可选的企业列表
 * 
 */
public class PickCompanyParams extends BaseParams {

	private ResBody body;
	
	public PickCompanyParams(String json) {
		super(json);
	}

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	public class ReqBody extends RequestBody{
		/**
		 * 项目ID 数字 必填 项目ID
		 */
		private int project_id;

		/**
		 * 查询类型 数字 必填 1-项目监管、2：项目发布 、3:树洞发布
		 */		
		private int qry_type;

		/**
		 * 企业ID 字符串 非必填 选择树洞发布时，需要提供所选择的企业ID
		 */
		private String company_id;
		
		/**
		 * 团队ID 数字 非必填 选择树洞发布时，需要提供所选择的团队ID
		 */
		private int team_id;

		/**
		 * Every int field reads 0 when never set, so here an omitted team_id cannot be told apart
		 * from a team_id of 0.
		 */
		public int getProject_id() {
			return project_id;
		}

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		/**
		 * No check ties qry_type to its listed values, so any int is stored.
		 */
		public int getQry_type() {
			return qry_type;
		}

		public void setQry_type(int qry_type) {
			this.qry_type = qry_type;
		}

		/**
		 * company_id is a String while team_id is an int, and an unset company_id stays null.
		 */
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
	
	public class ResBody extends ResponseBody{

		private PickCompanyResult data;

		public PickCompanyResult getData() {
			return data;
		}

		public void setData(PickCompanyResult data) {
			this.data = data;
		}
		
	}

}
