/*
 * Request parameters for a paged tile list: ReqBody carries page_num, page_size, msg_type and a
 * project id, and ResBody's data returns a TileListResult.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class TileListParams extends BaseParams {
	public TileListParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private int page_num;
		private int page_size;
		private int msg_type;
		/**
		 * pro_id is a String here while TileListMessage holds project_id as an int, so a value
		 * taken from a message has to be converted before it is set here.
		 */
		private String pro_id;

		public void setPage_num(int page_num) {
			this.page_num = page_num;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}

		public void setMsg_type(int msg_type) {
			this.msg_type = msg_type;
		}

		public void setPro_id(String pro_id) {
			this.pro_id = pro_id;
		}
	}

	public class ResBody extends ResponseBody {
		private TileListResult data;

		public TileListResult getData() {
			return data;
		}
	}
}
