/*
 * Only passes the service name to BaseParams and declares nothing else.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseParams;

public class ModpwdParams extends BaseParams {
	public ModpwdParams(String service_name) {
		super(service_name);
	}
}
