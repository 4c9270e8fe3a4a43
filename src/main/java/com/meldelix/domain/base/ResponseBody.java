/*
 * Common reply fields, a result code and a message, that the ResBody classes inherit beside their
 * own data.
 */
package com.meldelix.domain.base;

public class ResponseBody {
	public String result_code;
	public String result_msg;

}
