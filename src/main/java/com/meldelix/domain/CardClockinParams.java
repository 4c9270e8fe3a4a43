/*
 * A BaseParams subclass whose ReqBody holds int user and project ids, an int clockin_type and the
 * coordinates as strings. ResBody adds nothing to ResponseBody, and the response is reached only
 * through getBody.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class CardClockinParams extends BaseParams {
	public CardClockinParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int user_id;
		private int project_id;
		private int clockin_type;
		/**
		 * Longitude and latitude are strings, so their format is whatever the caller supplies, not
		 * something this class decides.
		 */
		private String longitude;
		private String latitude;

		public void setUser_id(int user_id) {
			this.user_id = user_id;
		}

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		public void setClockin_type(int clockin_type) {
			this.clockin_type = clockin_type;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
