/*
 * Forwards a service name to BaseParams and declares nothing else.
 */
package com.meldelix.domain.ui.workgroup;

import com.meldelix.domain.base.BaseParams;

public class FindProjectWorkersListByStatusParams extends BaseParams {
	public FindProjectWorkersListByStatusParams(String service_name) {
		super(service_name);
	}
}
