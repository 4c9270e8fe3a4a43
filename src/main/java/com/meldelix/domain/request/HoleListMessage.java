/*
 * Summary row for one entry in a hole list: content, project name, author, creation time, comment
 * count and a single first image thumbnail, all exposed through getters only.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.ImageThumb;

public class HoleListMessage {
	private String content;
	private String project_name;
	private String author_name;
	private String create_time;
	private int comment_count;
	private ImageThumb first_img;

	public String getContent() {
		return content;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getComment_count() {
		return comment_count;
	}

	public ImageThumb getFirst_img() {
		return first_img;
	}
}
