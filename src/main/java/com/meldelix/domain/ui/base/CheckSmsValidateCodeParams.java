/*
 * Request parameters for checking an SMS code: ReqBody sends mobile, validate_code and
 * sms_holder_sn, the same name as the field ForgotPwdSmsValidateCodeParams reads back in its Data.
 * ResBody adds nothing.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class CheckSmsValidateCodeParams extends BaseParams {
	public CheckSmsValidateCodeParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	/**
	 * Non-static inner class, so build it as params.new ReqBody().
	 */
	public class ReqBody extends RequestBody {
		private String mobile;
		private String validate_code;
		private String sms_holder_sn;

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setValidate_code(String validate_code) {
			this.validate_code = validate_code;
		}

		public void setSms_holder_sn(String sms_holder_sn) {
			this.sms_holder_sn = sms_holder_sn;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
