/*
 * A worker card with getters only, so its values are whatever filled the fields. user_id is an
 * int, while sex and age are Strings. Either Image head picture may be null, and the two int
 * clock-in fields default to 0.
 */
package com.meldelix.domain;

import com.meldelix.domain.responsedata.Image;

public class WorkerCard {
	private int user_id;
	private String name;
	private String sex;
	private String age;
	private String work_type_name;
	private String team_name;
	private String company_name;
	private Image sns_head_img;
	private Image idcard_head_img;
	private int today_up_clockin;
	private int tody_down_clockin;

	public int getUser_id() {
		return user_id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getWork_type_name() {
		return work_type_name;
	}

	public String getTeam_name() {
		return team_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public Image getSns_head_img() {
		return sns_head_img;
	}

	public Image getIdcard_head_img() {
		return idcard_head_img;
	}

	public int getToday_up_clockin() {
		return today_up_clockin;
	}

	public int getTody_down_clockin() {
		return tody_down_clockin;
	}
}
