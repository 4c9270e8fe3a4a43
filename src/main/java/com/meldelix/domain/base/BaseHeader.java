/*
 * Header sent with each request. Construction fills in the device id, the model and a fresh sn at
 * once, and the timestamp is fixed when the object is created. BaseParams later sets the session,
 * the service name and the sign. sort() supplies the ordered values that start the signature
 * string.
 */
package com.meldelix.domain.base;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.meldelix.utils.UIUtils;

import java.util.Arrays;
import java.util.UUID;

public class BaseHeader {


	private String device_sn = "";

	private String device_model = "";

	private String session_id = "";

	/**
	 * Taken once, when the header is built, as decimal milliseconds. A header built long before
	 * sending therefore carries that earlier time.
	 */
	private String timestamp = System.currentTimeMillis() + "";

	private String sn = "";

	private String sign = "";

	private String client_version = "3.0";
	private String protocol_version = "1.0";

	private String lang = "zh_cn";
	private String service_name = "";

	/**
	 * Each construction queries the telephony service and generates a new UUID, so every header
	 * gets a distinct sn.
	 */
	public BaseHeader() {
		super();
		this.setDevice_sn();
		this.setSn();
		this.setDeviceModel();
	}

	public String getDevice_sn() {
		return device_sn;
	}

	public void setDevice_sn(String device_sn) {
		this.device_sn = device_sn;
	}

	public String getDevice_model() {
		return device_model;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getClient_version() {
		return client_version;
	}

	public void setClient_version(String client_version) {
		this.client_version = client_version;
	}

	public String getProtocol_version() {
		return protocol_version;
	}

	public void setProtocol_version(String protocol_version) {
		this.protocol_version = protocol_version;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public void setDevice_sn() {
		TelephonyManager tm = (TelephonyManager) UIUtils.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		this.setDevice_sn(deviceId);
	}

	public void setSn() {
		this.setSn(UUID.randomUUID().toString());
	}

	public void setDeviceModel() {
		this.setDevice_model(Build.MODEL);
	}

	/**
	 * Sorts sn, timestamp, service name and session id in natural String order. For example,
	 * {"b1", "12345", "user.get", ""} becomes {"", "12345", "b1", "user.get"}. An empty session id
	 * therefore comes first, and a null one would make the sort throw.
	 */
	public String[] sort() {
		String[] strs = { this.getSn(), this.getTimestamp(),
				this.getService_name(), this.getSession_id() };
		Arrays.sort(strs);
		return strs;
	}
}
