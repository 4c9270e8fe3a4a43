/*
 * Describes the basic project list call. The request body adds no fields, the response payload is
 * a FindMasterBasicProjectListReslut in ResBody.data, and the constructor forwards its JSON string
 * to BaseParams.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 
 * ClassName: FindMasterBasicProjectListParams 
 * ClassFunction: 基本项目列表获取Params
 * 
 */
public class FindMasterBasicProjectListParams extends BaseParams{

	private ResBody body;
	
	public FindMasterBasicProjectListParams(String json) {
		super(json);
	}

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}
	
	/**
	 * Empty request body. The class is non-static, so its instances need an enclosing params
	 * object.
	 */
	public class ReqBody extends RequestBody{
		
	}
	
	public class ResBody extends ResponseBody{
		private FindMasterBasicProjectListReslut data;

		public FindMasterBasicProjectListReslut getData() {
			return data;
		}

		public void setData(FindMasterBasicProjectListReslut data) {
			this.data = data;
		}
		
	}
}
