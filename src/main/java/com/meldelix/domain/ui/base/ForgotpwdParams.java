/*
 * Request parameters for resetting a password: ReqBody carries mobile, sms_holder_sn and
 * validate_code, the same code fields CheckSmsValidateCodeParams sends, plus new_password. ResBody
 * adds nothing.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class ForgotpwdParams extends BaseParams {
	public ForgotpwdParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private String mobile;
		private String sms_holder_sn;
		private String validate_code;
		/**
		 * new_password has a setter only, and this class offers no getter to read it back.
		 */
		private String new_password;

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setSms_holder_sn(String sms_holder_sn) {
			this.sms_holder_sn = sms_holder_sn;
		}

		public void setValidate_code(String validate_code) {
			this.validate_code = validate_code;
		}

		public void setNew_password(String new_password) {
			this.new_password = new_password;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
