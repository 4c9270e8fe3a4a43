/*
 * Contract for a service that executes a request or aborts it, each paired with its
 * RequestHandler.
 */
package com.meldelix.dataservice.base;

public interface DataService<T extends Request, R extends Response> {
	
	/**执行请求*/
	public void exec(final T request, final RequestHandler<T, R> handler);

	/**取消请求*/
	public void abort(final T request, final RequestHandler<T, R> handler, boolean delete);
}
