/*
 * Holds one file_id string. The field is public and also has a getter.
 */
package com.meldelix.domain;

public class UploadFileResult {
	public String file_id;

	public String getFile_id() {
		return file_id;
	}
}
