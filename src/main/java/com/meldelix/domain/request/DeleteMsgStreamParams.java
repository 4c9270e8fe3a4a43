/*
 * Describes the delete-message call. ReqBody carries the message id as an int, and ResBody wraps
 * an empty Data class, so the response has no fields of its own beyond those ResponseBody defines.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 
 * ClassName: DeleteMsgStreamParams 
 * ClassFunction: 删除简报Params
 *
 */
public class DeleteMsgStreamParams extends BaseParams {
	private ResBody body;
	
	public DeleteMsgStreamParams(String json) {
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
		 * 简报ID 数字 必填 简报ID
		 */
		private int msg_id;

		/**
		 * msg_id reads 0 when it has never been set.
		 */
		public int getMsg_id() {
			return msg_id;
		}

		public void setMsg_id(int msg_id) {
			this.msg_id = msg_id;
		}
	}
	
	public class ResBody extends ResponseBody{
		private Data data;
		
		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		/**
		 * Empty nested class. It is non-static, so it needs an enclosing ResBody to be created.
		 */
		public class Data{
			
		}
	}	
}
