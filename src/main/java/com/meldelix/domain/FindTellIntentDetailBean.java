/*
 * Request/response bean for a service call keyed by an integer tri_id, whose reply data carries a
 * single Tri.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Tri;

public class FindTellIntentDetailBean extends BaseBean {

	private ResBody body;
	
	
	public FindTellIntentDetailBean(String service_name) {
		super(service_name);
	}

	/**
	 * This is a non-static inner class, so it is created through an existing bean, e.g. bean.new
	 * ReqBody(). It is passed to getSendMsgAES rather than stored on the bean.
	 */
	public class ReqBody extends RequestBody{
		private int tri_id;

		public int getTri_id() {
			return tri_id;
		}

		public void setTri_id(int tri_id) {
			this.tri_id = tri_id;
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
			public Tri tri;
		}
	}

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	
}
