/*
 * Read-only detail of one hole message: author name, two author head images, author hole count,
 * comment count, project name, content, creation time, an At list and image thumbnails. Every
 * field is private with only a getter, so this class offers no way to set any of them.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.responsedata.Image;

import java.util.ArrayList;
import java.util.List;

public class HoleDetailMessage {
	private String author_name;
	private Image author_sns_head_img;
	private Image author_idcard_head_img;
	private int author_hole_count;
	private int comment_count;
	private String project_name;
	private String content;
	private String create_time;
	private List<At> at_list;
	/**
	 * Declared as ArrayList rather than List, so callers get ArrayList methods without a cast.
	 */
	private ArrayList<ImageThumb> imgs;

	public String getAuthor_name() {
		return author_name;
	}

	public Image getAuthor_sns_head_img() {
		return author_sns_head_img;
	}

	public Image getAuthor_idcard_head_img() {
		return author_idcard_head_img;
	}

	public int getAuthor_hole_count() {
		return author_hole_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public List<At> getAt_list() {
		return at_list;
	}

	public ArrayList<ImageThumb> getImgs() {
		return imgs;
	}
}
