/*
 * Builds the common header every service bean shares, and turns a request body into a signed,
 * AES-encrypted message. The session id comes from the SingleSessionId singleton when it is set,
 * otherwise from the user that UserDao loads.
 */
package com.meldelix.domain.base;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.responsedata.User;
import com.meldelix.utils.Cryptos;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.LogUtils;
import com.meldelix.utilstv.Md5Utils;
import com.meldelix.utils.SingleSessionId;
import com.meldelix.utils.UIUtils;

public class BaseBean {
	// 公共头部
	protected BaseHeader header = new BaseHeader();

	public BaseBean(String service_name) {
		header.setService_name(service_name);
		if (SingleSessionId.getInstance().getSession_id() != null) {
			LogUtils.sf("单例模式：");
			header.setSession_id(SingleSessionId.getInstance().getSession_id());
		} else {
			UserDao uDao = new UserDao(UIUtils.getContext());
			User user = uDao.getUser();
			header.setSession_id(user.getSession_id());
			LogUtils.sf("数据库存储：");
		}
		// Either source may give null, and the empty string keeps the field present.
		if (header.getSession_id() == null) {
			header.setSession_id("");
		}
	}

	/***
	 * 签名并AES加密后的完整报文（header + body）
	 */
	public byte[] getSendMsgAES(RequestBody body) {
		String[] sort = header.sort();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sort.length; i++) {
			sb.append(sort[i]);
		}
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		String bodyJson = gson.toJson(body.size() == 0 ? GSONUtils.objectToMap(body) : body);
		// The sign input is the sorted header strings, then the body JSON, then the MD5 of a fixed
		// string; its MD5 becomes the header sign.
		String sign = sb.toString() + bodyJson
				+ Md5Utils.md5("APP_SIGN_KEY_PLACEHOLDER");
		// The sign is set before headJson is built so that it travels inside the header; each call
		// overwrites the previous sign.
		header.setSign(Md5Utils.md5(sign));

		String headJson = gson.toJson(header);
		String send = new String("{header:" + headJson + ",body:" + bodyJson
				+ "}");
		byte[] encrypted = Cryptos.aesEncrypt(send.getBytes(),
				Base64.decode("AES_KEY_BASE64_PLACEHOLDER".getBytes(),
						Base64.DEFAULT));
		return encrypted;
	}

	public BaseHeader getHeader() {
		return header;
	}

	public void setHeader(BaseHeader header) {
		this.header = header;
	}

}
