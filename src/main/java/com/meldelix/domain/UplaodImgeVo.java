package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class UplaodImgeVo extends BaseParams {
	public UplaodImgeVo(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
	}

	public class ResBody extends ResponseBody {
		private UploadFileResult data;

		public UploadFileResult getData() {
			return data;
		}
	}
}
