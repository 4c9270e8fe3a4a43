/*
 * A BaseParams for one service name that adds no request or response body shapes of its own.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;

public class LoginUserParams extends BaseParams {
	public LoginUserParams(String service_name) {
		super(service_name);
	}
}
