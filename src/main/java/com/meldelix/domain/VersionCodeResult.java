/*
 * Wraps the VersionCode from a version-check reply. toString embeds the nested object's own
 * toString.
 */
package com.meldelix.domain;

public class VersionCodeResult {
	private VersionCode versionCode;
	
	public VersionCode getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(VersionCode versionCode) {
		this.versionCode = versionCode;
	}
	@Override
	public String toString() {
		return "VersionCodeResult [versionCode=" + versionCode + "]";
	}

	
}
