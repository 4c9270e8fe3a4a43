/*
 * Paged keyword search: ReqBody sends keyword, page_num and page_size, and ResBody's Data returns
 * a public list of Tris plus an integer totals.
 */
package com.meldelix.domain.ui.pager.jiaodi;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Tris;

import java.util.List;

public class FindMasterTellIntentListParams extends BaseParams {
	public FindMasterTellIntentListParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	/**
	 * Create it as params.new ReqBody(); page fields that are never set stay 0.
	 */
	public class ReqBody extends RequestBody {
		private String keyword;
		private int page_num;
		private int page_size;

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public void setPage_num(int page_num) {
			this.page_num = page_num;
		}

		public void setPage_size(int page_size) {
			this.page_size = page_size;
		}
	}

	public class ResBody extends ResponseBody {
		private Data data;

		public Data getData() {
			return data;
		}

		public class Data {
			public List<Tris> tris;
			/**
			 * totals is stored apart from tris, and nothing here ties it to tris.size().
			 */
			public int totals;
		}
	}
}
