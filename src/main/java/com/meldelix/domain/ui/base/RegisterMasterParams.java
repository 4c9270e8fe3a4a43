/*
 * Request parameters for registration: ReqBody carries mobile, name, validate_code, sms_holder_sn
 * and password, and ResBody adds nothing to ResponseBody.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class RegisterMasterParams extends BaseParams {
	public RegisterMasterParams(String service_name) {
		super(service_name);
	}

	/**
	 * This field has no setter, so getBody returns null until something assigns it.
	 */
	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	/**
	 * Setters only, so nothing outside can read these values back through this class; create it as
	 * params.new ReqBody().
	 */
	public class ReqBody extends RequestBody {
		private String mobile;
		private String name;
		private String validate_code;
		private String sms_holder_sn;
		private String password;

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setValidate_code(String validate_code) {
			this.validate_code = validate_code;
		}

		public void setSms_holder_sn(String sms_holder_sn) {
			this.sms_holder_sn = sms_holder_sn;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
