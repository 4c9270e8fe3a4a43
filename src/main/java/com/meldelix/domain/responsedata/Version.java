/*
 * Update information: an integer version code and a download URL string.
 */
package com.meldelix.domain.responsedata;

public class Version {
	private int version_code;
	private String download_url;

	public int getVersion_code() {
		return version_code;
	}

	public String getDownload_url() {
		return download_url;
	}
}
