/*
 * Request envelope for a service call that sends a message type and gets back a tags string. The
 * constructor passes the service name to BaseParams for the shared header.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class TagVo extends BaseParams {

	public class ResBody extends ResponseBody {
		public class Data {
			public String tags;
		}

		private Data data;


		public Data getData() {
			return data;
		}


		public void setData(Data data) {
			this.data = data;
		}

	}

	/**
	 * This is a non-static inner class, so it can only be created through an enclosing TagVo, as
	 * in tagVo.new ReqBody().
	 */
	public class ReqBody extends RequestBody {

		private int msg_type;

		public int getMsg_type() {
			return msg_type;
		}

		public void setMsg_type(int msg_type) {
			this.msg_type = msg_type;
		}


	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	public TagVo(String servicename) {
		super(servicename);
	}

}
