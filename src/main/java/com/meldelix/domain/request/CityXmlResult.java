/*
 * Holds the city list as a single String, CPCData, with no parsing done here.
 */
package com.meldelix.domain.request;

/**
 * 
 * ClassName: CityXmlResult ClassFunction: 获取城市列表
 * 
 */
public class CityXmlResult {
	/**
	 * 城市列表数据
	 */
	private String CPCData;

	public String getCPCData() {
		return CPCData;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this.
	 */
	public void setCPCData(String cPCData) {
		CPCData = cPCData;
	}

	@Override
	public String toString() {
		return "CityXmlResult{" + "CPCData='" + CPCData + '\'' + '}';
	}
}
