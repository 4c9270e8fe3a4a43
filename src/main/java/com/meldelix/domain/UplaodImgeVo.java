/*
 * An UploadFileParams subclass that declares its own empty inner ReqBody, which hides any ReqBody
 * of the same name in the parent.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.RequestBody;

public class UplaodImgeVo extends UploadFileParams {
	public UplaodImgeVo(String service_name) {
		super(service_name);
	}

	public class ReqBody extends RequestBody {
	}
}
