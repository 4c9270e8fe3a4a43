/*
 * A response exposes its result bytes and its error bytes.
 */
package com.meldelix.dataservice.base;

public interface Response{
	public byte[] getResult();

	public byte[] getError();
}
