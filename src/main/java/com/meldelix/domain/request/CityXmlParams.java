/*
 * Describes the city-list call: ReqBody carries a country_code string, ResBody carries the
 * CityXmlResult payload, and the constructor passes its JSON string to BaseParams unchanged. Both
 * bodies are non-static inner classes, so each instance needs an enclosing CityXmlParams.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 
 * ClassName: CityXmlParams ClassFunction:城市列表Params 接口描述 城市列表获取的接口 接口功能描述
 * 获取城市列表
 * 
 */
public class CityXmlParams extends BaseParams {

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	public CityXmlParams(String json) {
		super(json);
	}

	public class ReqBody extends RequestBody {
		/**
		 * country_code stays null until it is set, and no format is checked here.
		 */
		private String country_code;

		public String getCountry_code() {
			return country_code;
		}

		public void setCountry_code(String country_code) {
			this.country_code = country_code;
		}

	}

	public class ResBody extends ResponseBody {
		private CityXmlResult data;

		public CityXmlResult getData() {
			return data;
		}

		public void setData(CityXmlResult data) {
			this.data = data;
		}
	}

}
