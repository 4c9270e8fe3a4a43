/*
 * Requests an SMS code for a mobile number; the reply's nested Data exposes sms_holder_sn as a
 * public field.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class ForgotPwdSmsValidateCodeParams extends BaseParams {
	public ForgotPwdSmsValidateCodeParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private String mobile;

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		/**
		 * Inner to ResBody, so an instance needs a ResBody, and getData returns null if data was
		 * never assigned.
		 */
		public class Data {
			public String sms_holder_sn;
		}
	}
}
