/*
 * Describes the create-message call. ReqBody collects the message type, deadline, project, text,
 * remind ids, tags and two image lists. ResBody returns an empty Data object, so the response has
 * no fields of its own beyond those ResponseBody defines. The constructor passes its JSON string
 * to BaseParams unchanged. ReqBody and ResBody are non-static inner classes and need an enclosing
 * CreateMsgStreamParams instance to be created.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

import java.util.ArrayList;

/**
 * ClassName: CreateMsgStreamParams ClassFunction: 新建简报Params 接口描述 新建简报的接口 接口功能描述
 * 新建简报
 * 
 */
public class CreateMsgStreamParams extends BaseParams {
	
	private ResBody body;
	
	public CreateMsgStreamParams(String json) {
		super(json);
	}	
	
	public ResBody getBody() {
		return body;
	}

	public void setBody(ResBody body) {
		this.body = body;
	}

	public class ReqBody extends RequestBody {
		/**
		 * 简报类型 数字 必填 1-普通简报 2-文档简报 3-树洞简报
		 */
		private int msg_type;
		
		/**
		 * 截止时间
		 */
		private long dead_line;

		/**
		 * 所属项目，若有值，是项目内简报；若为空，即为用户受邀群模式的简报。简报类型为树洞时，不填项目id
		 */
		private int project_id;

		/**
		 * 简报内容 字符串 必填 简报内容
		 */
		private String content;	
		
		/**
		 * reminds holds Integer ids and stays null until setReminds is called. The setter stores
		 * the caller's list itself, so later changes to that list show through here.
		 */
		private ArrayList<Integer> reminds;

		/**
		 * dead_line is a long whose unit is not fixed in this code, and it reads 0 when unset.
		 */
		public long getDead_line() {
			return dead_line;
		}

		public void setDead_line(long dead_line) {
			this.dead_line = dead_line;
		}
		
		public int getMsg_type() {
			return msg_type;
		}

		public void setMsg_type(int msg_type) {
			this.msg_type = msg_type;
		}

		/**
		 * project_id is an int, so it cannot be null. When left unset it holds 0.
		 */
		public int getProject_id() {
			return project_id;
		}

		public void setProject_id(int project_id) {
			this.project_id = project_id;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public ArrayList<Integer> getReminds() {
			return reminds;
		}

		public void setReminds(ArrayList<Integer> reminds) {
			this.reminds = reminds;
		}

		/**
		 * 照片列表 图片base64数据列表，是否收到图片数据 云存储 ，再告诉朋友圈图片数据url
		 */
		private ArrayList<String> img_data_array;

		public ArrayList<String> getImg_data_array() {
			return img_data_array;
		}
		
		/**
		 * tag_array and the two image lists are independent, and nothing here requires either
		 * image list to be filled.
		 */
		private ArrayList<String> tag_array;
		
		public ArrayList<String> getTag_array() {
			return tag_array;
		}

		public void setTag_array(ArrayList<String> tag_array) {
			this.tag_array = tag_array;
		}

		public void setImg_data_array(ArrayList<String> img_data_array) {
			this.img_data_array = img_data_array;
		}

		/**
		 * 照片列表 图片base64数据列表, 通过网宿存入云存储, 再告诉朋友圈照片fileid列表
		 */
		private ArrayList<String> img_file_id_array;

		public ArrayList<String> getImg_file_id_array() {
			return img_file_id_array;
		}

		public void setImg_file_id_array(ArrayList<String> img_file_id_array) {
			this.img_file_id_array = img_file_id_array;
		}

		@Override
		public String toString() {
			// The string covers msg_type, project_id, content, reminds and both image lists.
			// dead_line and tag_array do not appear in it.
			return "ReqBody [msg_type=" + msg_type + ", project_id="
					+ project_id + ", content=" + content + ", reminds="
					+ reminds + ", img_data_array=" + img_data_array
					+ ", img_file_id_array=" + img_file_id_array + "]";
		}
	
	}
	
	public class ResBody extends ResponseBody{
		private Data data;
		
		public Data getData() {
			return data;
		}

		public void setData(Data data) {
			this.data = data;
		}

		/**
		 * Declares no fields. Being non-static, it needs an enclosing ResBody to be created.
		 */
		public class Data{
			
		}
	}

}
