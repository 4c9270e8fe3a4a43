/*
 * Wraps the project-name list call. The constructor hands its JSON string to BaseParams, and the
 * response payload sits in ResBody.data as a BasicListResult.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 
 * ClassName: BasicListParams ClassFunction: 项目名称列表Params 
 * 接口描述 项目名称列表获取的接口
 * 接口功能描述 项目名称列表获取
 * 
 */
public class BasicListParams extends BaseParams {

	private ResBody body;
	
	public BasicListParams(String json) {
		super(json);
	}

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}
	
	/**
	 * Declares no fields, so the request carries only what RequestBody defines.
	 */
	public class ReqBody extends RequestBody{
		
	}
	
	/**
	 * Non-static inner class, so creating one needs an enclosing BasicListParams instance.
	 */
	public class ResBody extends ResponseBody{
		private BasicListResult data;

		public BasicListResult getData() {
			return data;
		}

		public void setData(BasicListResult data) {
			this.data = data;
		}
		
	}

}
