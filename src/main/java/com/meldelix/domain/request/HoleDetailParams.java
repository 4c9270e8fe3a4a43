/*
 * Describes the message-detail call: ReqBody carries one msg_id and ResBody carries a
 * HoleDetailResult. The constructor forwards its JSON string to BaseParams.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 
 * ClassName: HoleDetailParams ClassFunction:树洞简报详情获取Params
 * 接口描述 树洞简报详情获取的接口 
 * 接口功能描述 通过树洞简报ID获取树洞简报详情 
 * 
 */
public class HoleDetailParams extends BaseParams {

	private ResBody body;
	
	public HoleDetailParams(String json) {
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
		 * 简报ID 数字 必填 要获取的简报ID
		 */
		private int msg_id;
		
		/**
		 * msg_id is an int, so an unset id reads 0 rather than null.
		 */
		public int getMsg_id() {
			return msg_id;
		}

		public void setMsg_id(int msg_id) {
			this.msg_id = msg_id;
		}

		@Override
		public String toString() {
			// The label reads HoleDetail rather than ReqBody, so logged output shows that name.
			return "HoleDetail [msg_id=" + msg_id + "]";
		}
		
		
	}
	
	public class ResBody extends ResponseBody{
		
		private HoleDetailResult data;

		public HoleDetailResult getData() {
			return data;
		}

		public void setData(HoleDetailResult data) {
			this.data = data;
		}		
	}
}
