/*
 * Base for the request envelopes. The constructor puts the service name and a session id into a
 * new BaseHeader, and getSendMsgAES turns header and body into the encrypted bytes. The sign must
 * be computed before the header is serialized, because it travels inside the header.
 */
package com.meldelix.domain.base;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meldelix.base.BaseApplication;
import com.meldelix.domain.responsedata.User;
import com.meldelix.utils.Cryptos;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utilstv.Md5Utils;
import com.meldelix.utils.SingleSessionId;
import com.meldelix.utilstv.PreferenceUtils;

import java.util.Map;

public class BaseParams {
	
	protected BaseHeader header = new BaseHeader();



	public BaseParams(String servicename) {

		super();
		this.header.setService_name(servicename);
		// Prefers the in-memory session id. Otherwise it parses the saved "profile" preference as
		// a User. With no profile, Gson returns null and the id falls back to "".
		String session_id = null;
		if (SingleSessionId.getInstance().getSession_id() != null) {
			session_id = SingleSessionId.getInstance().getSession_id();
		} else {
			String pro = PreferenceUtils.getPrefString(
					BaseApplication.getInstance(), "profile", null);
			Gson gson = new Gson();
			User user = gson.fromJson(pro, User.class);
			session_id = (user != null) ? user.getSession_id() : "";
		}
		this.header.setSession_id(session_id);
	}
	

	public byte[] getSendMsgAES(RequestBody body) {

		StringBuilder sb = new StringBuilder();

		// sign
		String[] strs = header.sort();
		for(int i=0;i<strs.length;i++){
			String s= strs[i];
			sb.append(s);
		}
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.disableHtmlEscaping();
		Gson gson = gsonBuilder.create();
		String result="";
		// An empty map, as with ReqBody classes that only hold fields, is first converted by
		// GSONUtils.objectToMap. Otherwise the map's entries are serialized directly.
		if(body.size()==0){
			Map bodymap = GSONUtils.objectToMap(body);
			result=gson.toJson(bodymap);
		}else{
			result=gson.toJson(body);
		}

		// header and body
		sb.append(result);
		// The Md5Utils.md5 digest of a fixed constant follows the header values and the body JSON.
		// The digest of that whole string becomes the sign.
		sb.append(Md5Utils.md5("CLIENT_SECRET_PLACEHOLDER"));
		// set signature

		String afterMD5 = sb.toString();
		header.setSign(Md5Utils.md5(afterMD5));

		String afterHeader = JSON.toJSONString(header);
		StringBuilder sendMsg = new StringBuilder();
		// The envelope is assembled by hand, with unquoted header and body keys around the two
		// JSON texts.
		sendMsg.append("{");
		sendMsg.append("header:");
		sendMsg.append(afterHeader);
		sendMsg.append(",");
		sendMsg.append("body:");
		sendMsg.append(result);
		sendMsg.append("}");

		String sendAll = sendMsg.toString();


		byte[] temp = sendAll.getBytes();

		byte[] data = Cryptos.aesEncrypt(temp, Base64.decode(
				"AES_KEY_BASE64_PLACEHOLDER".getBytes(),
				Base64.DEFAULT));

		return data;



	}

	public BaseHeader getHeader() {
		return header;
	}

	public void setHeader(BaseHeader header) {
		this.header = header;
	}

}
