/*
 * Full record for one tile message: ids, project, content, author identity and head images,
 * creation time, like and comment counts, the viewer's like status, images, embedded comments,
 * likes, At entries, tags and a deadline. Most fields have a getter and setter pair, so callers
 * can update an instance they hold in place. tags and dead_line have getters only.
 * TileDetailMessage reuses this whole shape by extending it.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.responsedata.Image;

import java.util.ArrayList;
import java.util.List;

public class TileListMessage {
	private int msg_id;
	private int project_id;
	private String project_name;
	private String content;
	private int author_id;
	private String author_name;
	private Image author_sns_head_img;
	private Image author_idcard_head_img;
	private String create_time;
	/**
	 * like_count and comment_count are stored apart from the likes and comments lists, and no code
	 * here keeps a count equal to its list's size, so calling one setter leaves the other value
	 * unchanged.
	 */
	private int like_count;
	private int comment_count;
	/**
	 * like_status is a raw int, and this class gives no named values for it.
	 */
	private int like_status;
	/**
	 * imgs and ats are declared as ArrayList while comments and likes are List, so their setters
	 * accept only ArrayList instances.
	 */
	private ArrayList<ImageThumb> imgs;
	private List<Comment> comments;
	private List<Like> likes;
	private ArrayList<At> ats;
	private String tags;
	private String dead_line;

	public int getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(int msg_id) {
		this.msg_id = msg_id;
	}

	public int getProject_id() {
		return project_id;
	}

	public void setProject_id(int project_id) {
		this.project_id = project_id;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(int author_id) {
		this.author_id = author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public Image getAuthor_sns_head_img() {
		return author_sns_head_img;
	}

	public void setAuthor_sns_head_img(Image author_sns_head_img) {
		this.author_sns_head_img = author_sns_head_img;
	}

	public Image getAuthor_idcard_head_img() {
		return author_idcard_head_img;
	}

	public void setAuthor_idcard_head_img(Image author_idcard_head_img) {
		this.author_idcard_head_img = author_idcard_head_img;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getLike_status() {
		return like_status;
	}

	public void setLike_status(int like_status) {
		this.like_status = like_status;
	}

	public ArrayList<ImageThumb> getImgs() {
		return imgs;
	}

	/**
	 * Stores the given list reference directly, so later changes to that list show through
	 * getImgs.
	 */
	public void setImgs(ArrayList<ImageThumb> imgs) {
		this.imgs = imgs;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public List<Like> getLikes() {
		return likes;
	}

	public void setLikes(List<Like> likes) {
		this.likes = likes;
	}

	public ArrayList<At> getAts() {
		return ats;
	}

	public void setAts(ArrayList<At> ats) {
		this.ats = ats;
	}

	public String getTags() {
		return tags;
	}

	public String getDead_line() {
		return dead_line;
	}
}
