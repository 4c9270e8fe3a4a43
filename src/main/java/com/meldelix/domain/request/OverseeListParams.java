/*
 * Describes the call that lists people across a project's companies: ReqBody carries an int
 * project_id and ResBody carries an OverseeListResult. The constructor forwards its JSON string to
 * BaseParams, and both bodies are non-static inner classes.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 
 * ClassName: OverseeListParams ClassFunction: 项目不同企业中涉及到的所有人员列表Params
 * 接口描述 项目不同企业中涉及到的所有人员列表获取的接口 
 * 接口功能描述 获取项目不同企业中涉及到的所有人员列表 
 * 
 */
public class OverseeListParams extends BaseParams {

	private ResBody body;
	
	public OverseeListParams(String json) {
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
		 * 
		 */
		private int project_id;
		
		/**
		 * project_id reads 0 when never set, because an int cannot be null.
		 */
		public int getProject_id() {
			return project_id;
		}

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		@Override
		public String toString() {
			// Prints only project_id, the request's single field.
			return "ReqBody{" +
					"project_id=" + project_id +
					'}';
		}
	}
	
	public class ResBody extends ResponseBody{
		private OverseeListResult data;

		public OverseeListResult getData() {
			return data;
		}

		public void setData(OverseeListResult data) {
			this.data = data;
		}
		
	}

}
