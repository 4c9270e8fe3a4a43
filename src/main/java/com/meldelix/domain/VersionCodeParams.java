/*
 * Envelope for a call that sends the app's version code and receives a VersionCodeResult in the
 * reply. The constructor forwards the service name to BaseParams, which also fills in the session
 * id.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class VersionCodeParams extends BaseParams {
	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	public VersionCodeParams(String servicename) {
		super(servicename);
	}

	public class ReqBody extends RequestBody {
		public int getApp_version_code() {
			return app_version_code;
		}

		public void setApp_version_code(int app_version_code) {
			this.app_version_code = app_version_code;
		}

		/**
		 * This value is a Java field, not a map entry. Unless entries are also put into the map,
		 * the RequestBody stays empty and getSendMsgAES takes its objectToMap branch.
		 */
		private int app_version_code;

		@Override
		public String toString() {
			return "ReqBody [app_version_code=" + app_version_code + "]";
		}
	}

	public class ResBody extends ResponseBody {

		private VersionCodeResult data;

		public VersionCodeResult getData() {
			return data;
		}

		public void setData(VersionCodeResult data) {
			this.data = data;
		}

	}

}
