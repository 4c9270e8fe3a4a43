/*
 * Carries an update of the user's own profile: ReqBody holds the signature, head image, real name
 * and sex to send, and ResBody returns an UpdateUserInfoResult whose head image comes back as an
 * Image rather than the String that was sent. The bodies are inner classes created through an
 * UpdateUserInfoParams instance.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 更新个人信息的请求参数封装
 */
public class UpdateUserInfoParams extends BaseParams {
	public UpdateUserInfoParams(String value) {
		super(value);
	}

	/**
	 * String fields stay null and sex stays 0 until set, so a partly filled body still carries
	 * those defaults.
	 */
	public class ReqBody extends RequestBody {
		/**
		 * 签名
		 */
		private String personal_signature;
		/**
		 * 头像
		 */
		private String sns_head_img;
		/**
		 * 姓名
		 */
		private String realname;
		/**
		 * 性别
		 */
		private int sex;

		public String getPersonal_signature() {
			return personal_signature;
		}
		public void setPersonal_signature(String personal_signature) {
			this.personal_signature = personal_signature;
		}
		public String getSns_head_img() {
			return sns_head_img;
		}
		public void setSns_head_img(String sns_head_img) {
			this.sns_head_img = sns_head_img;
		}
		public String getRealname() {
			return realname;
		}
		public void setRealname(String realname) {
			this.realname = realname;
		}
		public int getSex() {
			return sex;
		}
		public void setSex(int sex) {
			this.sex = sex;
		}
		/**
		 * String fields are printed inside single quotes and sex as a bare number, e.g. sex=1;
		 * null strings print as 'null'.
		 */
		@Override
		public String toString() {
			return "ReqBody{" +
					"personal_signature='" + personal_signature + '\'' +
					", sns_head_img='" + sns_head_img + '\'' +
					", realname='" + realname + '\'' +
					", sex=" + sex +
					'}';
		}
	}

	public class ResBody extends ResponseBody {
		private UpdateUserInfoResult data;

		public UpdateUserInfoResult getData() {
			return data;
		}
		public void setData(UpdateUserInfoResult data) {
			this.data = data;
		}
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}
	public void setBody(ResBody body) {
		this.body = body;
	}
}
