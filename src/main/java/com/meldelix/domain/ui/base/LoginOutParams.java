/*
 * Logout request built on BaseParams; its empty ReqBody adds nothing to RequestBody, and it
 * declares no ResBody.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;

public class LoginOutParams extends BaseParams {
	public LoginOutParams(String service_name) {
		super(service_name);
	}

	public class ReqBody extends RequestBody {
	}
}
