/*
 * Only forwards the service name to BaseParams and declares nothing else.
 */
package com.meldelix.domain.ui.pager.attendance;

import com.meldelix.domain.base.BaseParams;

public class MyAttendancePersonalParams extends BaseParams {
	public MyAttendancePersonalParams(String service_name) {
		super(service_name);
	}
}
