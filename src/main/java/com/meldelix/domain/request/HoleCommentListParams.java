/*
 * Describes the paged comment-list call for one message: ReqBody carries msg_id, page_num and
 * page_size, and ResBody carries a HoleCommentListResult. The constructor forwards its JSON string
 * to BaseParams, and both bodies are non-static inner classes that need an enclosing
 * HoleCommentListParams.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * ClassName: HoleCommentListParams ClassFunction: 树洞评论列表Params 接口描述 树洞评论列表获取的接口
 * 接口功能描述 树洞评论列表
 * 
 */
public class HoleCommentListParams extends BaseParams {

	private ResBody body;

	public HoleCommentListParams(String json) {
		super(json);
	}

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	public class ReqBody extends RequestBody {
		/**
		 * 简报ID 数字 必填 要获取的简报ID
		 */
		private int msg_id;
		
		/**
		 * 分页页码 数字 必填 分页页码
		 */

		private int page_num;
		/**
		 * 分页每页长度 数字 必填 每页长度
		 */

		private int page_size;

		public int getMsg_id() {
			return msg_id;
		}

		public void setMsg_id(int msg_id) {
			this.msg_id = msg_id;
		}

		/**
		 * page_num and page_size are plain ints with no range check. Left unset, both are 0.
		 * Nothing here decides whether page numbering starts at 0 or 1.
		 */
		public int getPage_num() {
			return page_num;
		}

		public void setPage_num(int page_num) {
			this.page_num = page_num;
		}

		public int getPage_size() {
			return page_size;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}

		@Override
		public String toString() {
			// Prints all three request fields in declaration order.
			return "ReqBody [msg_id=" + msg_id + ", page_num=" + page_num
					+ ", page_size=" + page_size + "]";
		}

	}

	public class ResBody extends ResponseBody {
		
		private HoleCommentListResult data;

		public HoleCommentListResult getData() {
			return data;
		}

		public void setData(HoleCommentListResult data) {
			this.data = data;
		}		
	}
}
