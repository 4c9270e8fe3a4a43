/*
 * Request/response bean that sends the integer app_version_code and reads a Version from the
 * reply's data.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseBean;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Version;

public class VersionCheckBean extends BaseBean {
	/**
	 * 获取最新版本app
	 * 输入：当前版本号
	 * 输出：返回高版本的app相关地址
	 */
	private ResBody body;
	
	public VersionCheckBean(String service_name) {
		super(service_name);
	}

	/**
	 * This is an inner, non-static class: build it as bean.new ReqBody() and hand it to
	 * getSendMsgAES. The version code defaults to 0 if it is never set.
	 */
	public class ReqBody extends RequestBody{
		private int app_version_code;

		public int getApp_version_code() {
			return app_version_code;
		}

		public void setApp_version_code(int app_version_code) {
			this.app_version_code = app_version_code;
		}
	}
	
	public class ResBody extends ResponseBody{
		private Data data;

		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}
		
		public class Data{
			public Version version;
		}
		
	}

	/**
	 * Returns the reply holder, which is null until setBody runs.
	 */
	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	
}
