/*
 * Request/response bean whose request carries tri_id as a String and whose reply data holds a list
 * of TriUsers.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.TriUsers;

import java.util.List;

public class FindTellIntentReceiptListBean extends BaseBean {

	/**
	 * Reply holder, null until setBody is called.
	 */
	private ResBody body;
	
	public FindTellIntentReceiptListBean(String service_name) {
		super(service_name);
	}
	
	public class ReqBody extends RequestBody{
		private String tri_id;

		public String getTri_id() {
			return tri_id;
		}

		public void setTri_id(String tri_id) {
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
		
		/**
		 * This is a public field with no default, so tri_users is null until something assigns it;
		 * check it before iterating.
		 */
		public class Data{
			public List<TriUsers> tri_users;
		}
	}

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	
}
