/*
 * Forwards a service name to BaseParams and declares nothing else.
 */
package com.meldelix.domain.ui.pager.project;

import com.meldelix.domain.base.BaseParams;

public class RemoveProjectParams extends BaseParams {
	public RemoveProjectParams(String service_name) {
		super(service_name);
	}
}
