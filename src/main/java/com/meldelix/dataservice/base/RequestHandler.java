/*
 * Lifecycle callbacks for one request: start, progress as a count out of a total, finish with the
 * response and a JSON object, or failure with a message.
 */
package com.meldelix.dataservice.base;

import com.google.gson.JsonObject;

public interface RequestHandler<T extends Request, R extends Response> {
	public void onRequestStart(final T request);
	public void onRequestFinish(final T request, R response, JsonObject resultModel);
	public void onRequestFailed(final T request, R response, String message);

	public void onRequestProgress(final T request, final int progress, int total);
}
