/*
 * Logout request built on BaseBean, whose ReqBody declares no fields of its own.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;

public class LoginOutBean extends BaseBean {
	public LoginOutBean(String service_name) {
		super(service_name);
	}

	public class ReqBody extends RequestBody {
	}
}
