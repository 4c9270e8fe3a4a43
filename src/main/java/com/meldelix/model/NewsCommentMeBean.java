/*
 * Holds one comment notice: the target message with int id and type, its text and first Image,
 * plus the other party's comment and the reader's own comment as nested objects. read_status is
 * the only field with a setter.
 */
package com.meldelix.model;

import com.meldelix.domain.responsedata.Image;

public class NewsCommentMeBean {
	private String remind_id;
	private String read_status;
	/**
	 * An int here, while NewsAt2MeBean keeps msg_id as a string.
	 */
	private int msg_id;
	private int msg_type;
	private String reply_create_time;
	private String msg_content;
	private Image msg_first_img_file;
	private OtherCommentBean other_comment;
	private MyCommentBean my_comment;

	public String getRemind_id() {
		return remind_id;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public int getMsg_id() {
		return msg_id;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public String getReply_create_time() {
		return reply_create_time;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public Image getMsg_first_img_file() {
		return msg_first_img_file;
	}

	public OtherCommentBean getOther_comment() {
		return other_comment;
	}

	public MyCommentBean getMy_comment() {
		return my_comment;
	}

	public static class MyCommentBean {
		private String author_name;
		private String comment;

		public String getAuthor_name() {
			return author_name;
		}

		public String getComment() {
			return comment;
		}
	}

	/**
	 * Unlike MyCommentBean, it carries a head image, held as its own class with just an image_url
	 * string rather than the Image type.
	 */
	public static class OtherCommentBean {
		private String author_name;
		private AuthorSnsHeadImgBean author_sns_head_img;
		private String comment;

		public String getAuthor_name() {
			return author_name;
		}

		public AuthorSnsHeadImgBean getAuthor_sns_head_img() {
			return author_sns_head_img;
		}

		public String getComment() {
			return comment;
		}

		public static class AuthorSnsHeadImgBean {
			private String image_url;

			public String getImage_url() {
				return image_url;
			}
		}
	}
}
