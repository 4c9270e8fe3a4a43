/*
 * Forwards a service name to BaseParams and declares nothing else.
 */
package com.meldelix.domain.ui.workgrouplist;

import com.meldelix.domain.base.BaseParams;

public class ProjectDetailAllParams extends BaseParams {
	public ProjectDetailAllParams(String service_name) {
		super(service_name);
	}
}
