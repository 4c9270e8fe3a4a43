/*
 * Describes the unread-remind-list call: ReqBody sends one msg_type value and ResBody returns an
 * UnReadRemindListResult. Both bodies are inner classes of UnReadRemindListParams.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class UnReadRemindListParams extends BaseParams {
	public UnReadRemindListParams(String value) {
		super(value);
	}

	public class ReqBody extends RequestBody {
		/**
		 * 消息类型
		 */
		private int msg_type;

		public int getMsg_type() {
			return msg_type;
		}
		public void setMsg_type(int msg_type) {
			this.msg_type = msg_type;
		}
		/**
		 * Prints the message type only, e.g. ReqBody [msg_type=2]; an unset type prints as 0.
		 */
		@Override
		public String toString() {
			return "ReqBody [msg_type=" + msg_type + "]";
		}
	}

	public class ResBody extends ResponseBody {
		private UnReadRemindListResult data;

		public UnReadRemindListResult getData() {
			return data;
		}
		public void setData(UnReadRemindListResult data) {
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
