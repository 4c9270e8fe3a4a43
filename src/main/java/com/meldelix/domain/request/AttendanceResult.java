/*
 * Carries a user's attendance result: a total count plus a list of RecordsBean entries, each with
 * a photo, a time value and a sign. Values go in through setters and come back out unchanged.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.responsedata.Image;

import java.util.List;

/**
 * 
 * ClassName: AttendanceResult ClassFunction: 打卡记录结果
 * 
 */
public class AttendanceResult {
	/**
	 * total_count:用户项目内总的打卡记录数
	 */
	private int total_count;// 打卡总次数

	/**
	 * 打卡记录信息列表
	 */
	private List<RecordsBean> records;

	/**
	 * total_count is set apart from records, and nothing here keeps it equal to records.size().
	 * records stays null until setRecords is called.
	 */
	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public List<RecordsBean> getRecords() {
		return records;
	}

	public void setRecords(List<RecordsBean> records) {
		this.records = records;
	}

	/**
	 * Static nested class, so entries can be created without an AttendanceResult instance.
	 */
	public static class RecordsBean {
		/**
		 * clock_in_time 打卡时间
		 * onduty_offduty_sign 上下班标志：0-签到 1-签退
		 * clockin_photo  打卡照片
		 */
		
		/**
		 * 打卡照片
		 */
		private Image clockin_photo;

		/**
		 * 打卡时间
		 */
		private long clock_in_time;

		/**
		 * 上下班标志:0-签到 1-签退
		 */
		private int onduty_offduty_sign;

		public Image getClockin_photo() {
			return clockin_photo;
		}

		public void setClockin_photo(Image clockin_photo) {
			this.clockin_photo = clockin_photo;
		}

		public long getClock_in_time() {
			return clock_in_time;
		}

		public void setClock_in_time(long clock_in_time) {
			this.clock_in_time = clock_in_time;
		}

		public int getOnduty_offduty_sign() {
			return onduty_offduty_sign;
		}

		public void setOnduty_offduty_sign(int onduty_offduty_sign) {
			this.onduty_offduty_sign = onduty_offduty_sign;
		}

		@Override
		public String toString() {
			// Concatenation prints clockin_photo through its own toString, or prints null when no
			// photo is set.
			return "RecordsBean{" + "clock_in_time=" + clock_in_time
					+ ", onduty_offduty_sign=" + onduty_offduty_sign
					+ ", clockin_photo=" + clockin_photo + '}';
		}
	}

}
