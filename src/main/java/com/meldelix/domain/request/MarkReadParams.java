/*
 * Describes the mark-read call. ReqBody carries a list of remind ids, and ResBody wraps an empty
 * Data class, so the response has no fields of its own beyond those ResponseBody defines. The
 * constructor forwards its JSON string to BaseParams.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

import java.util.List;

/**
 * 
 * ClassName: MarkReadParams 
 * ClassFunction: 标记红点已读
 * 接口描述 标记红点已读的接口
 * 接口功能描述 标记红点已读
 */
public class MarkReadParams extends BaseParams {

	private ResBody body;
	
	public MarkReadParams(String json) {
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
		 * 红点ID 数字 必填 要标记为已读的红点ID列表
		 */
		private List<Integer> remind_ids;

		/**
		 * The list is stored and returned by reference, and a null or empty list is not rejected
		 * here.
		 */
		public List<Integer> getRemind_ids() {
			return remind_ids;
		}

		public void setRemind_ids(List<Integer> remind_ids) {
			this.remind_ids = remind_ids;
		}

		@Override
		public String toString() {
			// Prints the list through its toString, or null when unset.
			return "ReqBody [remind_ids=" + remind_ids + "]";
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

		public class Data{
			
		}
	};
}
