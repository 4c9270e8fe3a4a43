/*
 * A BaseParams subclass whose ReqBody holds a title, sub_item_name, release_time, an int
 * project_id, the content and a list of receiver_teams strings. ResBody adds nothing to
 * ResponseBody.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

import java.util.List;

public class PublishSmgParams extends BaseParams {
	public PublishSmgParams(String service_name) {
		super(service_name);
	}

	private ResBody body;

	public ResBody getBody() {
		return body;
	}

	public class ReqBody extends RequestBody {
		private String title;
		private String sub_item_name;
		/**
		 * A plain String, so its format is whatever the caller sets.
		 */
		private String release_time;
		private int project_id;
		private String content;
		private List<String> receiver_teams;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setSub_item_name(String sub_item_name) {
			this.sub_item_name = sub_item_name;
		}

		public void setRelease_time(String release_time) {
			this.release_time = release_time;
		}

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * Stores the caller's list itself, not a copy, so later changes to that list show up in
		 * this body.
		 */
		public void setReceiver_teams(List<String> receiver_teams) {
			this.receiver_teams = receiver_teams;
		}
	}

	public class ResBody extends ResponseBody {
	}
}
