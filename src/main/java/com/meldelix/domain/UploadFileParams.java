/*
 * Envelope for an upload call whose reply body carries an UploadFileResult. It declares no request
 * body type of its own, and its constructor only forwards the service name.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.ResponseBody;

public class UploadFileParams extends BaseParams {

	private ResBody body;
	
	public class ResBody extends ResponseBody {
		private UploadFileResult data;
		public UploadFileResult getData() {
			return data;
		}
		public void setData(UploadFileResult data) {
			this.data = data;
		}
	}

	public ResBody getBody() {
		return body;
	}
	
	public void setBody(ResBody body) {
		this.body = body;
	}

	public UploadFileParams(String servicename) {
		super(servicename);
	}

}
