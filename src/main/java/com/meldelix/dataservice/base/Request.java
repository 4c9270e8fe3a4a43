/*
 * A request only has to expose the URL it targets.
 */
package com.meldelix.dataservice.base;

public interface Request {
	public String getUrl();
}
