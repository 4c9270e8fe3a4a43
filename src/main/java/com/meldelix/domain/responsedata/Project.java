/*
 * Project record that can travel between Android components as a Parcelable: the Parcel
 * constructor and writeToParcel walk the same thirteen fields in the same order, and CREATOR lets
 * the framework rebuild single instances and arrays. The picture travels as a Serializable Image
 * and every other field as an int or a string. Most fields also have a setter, so a rebuilt
 * project can be edited.
 */
package com.meldelix.domain.responsedata;

import android.os.Parcel;
import android.os.Parcelable;

public class Project implements Parcelable {
	private int project_id;
	private String project_name;
	private Image project_picture;
	private String city_name;
	private String latitude_and_longitude;
	private String project_type;
	private int project_status;
	private String refuse_reason;
	private int total_people;
	private int total_clock_people;
	private int total_online_people;
	private int total_yd_clock_people;
	private String join_project_time;

	/**
	 * No-argument constructor for code that builds a project field by field through its setters.
	 */
	public Project() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. A Parcel is positional, so
	 * swapping two reads, or adding a field to only one side, misaligns every later field: if
	 * project_status were read before project_type, each would take the other's slot.
	 */
	protected Project(Parcel in) {
		project_id = in.readInt();
		project_name = in.readString();
		// The cast is needed because readSerializable returns a Serializable; it pairs with the
		// writeSerializable of project_picture in writeToParcel.
		project_picture = (Image) in.readSerializable();
		city_name = in.readString();
		latitude_and_longitude = in.readString();
		project_type = in.readString();
		project_status = in.readInt();
		refuse_reason = in.readString();
		total_people = in.readInt();
		total_clock_people = in.readInt();
		total_online_people = in.readInt();
		total_yd_clock_people = in.readInt();
		join_project_time = in.readString();
	}

	/**
	 * The field order written here is the contract the Parcel constructor reads back, so any
	 * change must be made to both lists at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(project_id);
		dest.writeString(project_name);
		dest.writeSerializable(project_picture);
		dest.writeString(city_name);
		dest.writeString(latitude_and_longitude);
		dest.writeString(project_type);
		dest.writeInt(project_status);
		dest.writeString(refuse_reason);
		dest.writeInt(total_people);
		dest.writeInt(total_clock_people);
		dest.writeInt(total_online_people);
		dest.writeInt(total_yd_clock_people);
		dest.writeString(join_project_time);
	}

	@Override
	public int describeContents() {
		// Zero tells the framework that the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Parcelable requires this public static CREATOR; createFromParcel delegates to the Parcel
	 * constructor, and newArray returns an array of nulls of the requested size.
	 */
	public static final Creator<Project> CREATOR = new Creator<Project>() {
		@Override
		public Project createFromParcel(Parcel in) {
			return new Project(in);
		}

		@Override
		public Project[] newArray(int size) {
			return new Project[size];
		}
	};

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

	public Image getProject_picture() {
		return project_picture;
	}

	public void setProject_picture(Image project_picture) {
		this.project_picture = project_picture;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getLatitude_and_longitude() {
		return latitude_and_longitude;
	}

	public void setLatitude_and_longitude(String latitude_and_longitude) {
		this.latitude_and_longitude = latitude_and_longitude;
	}

	public String getProject_type() {
		return project_type;
	}

	public void setProject_type(String project_type) {
		this.project_type = project_type;
	}

	public int getProject_status() {
		return project_status;
	}

	public void setProject_status(int project_status) {
		this.project_status = project_status;
	}

	public String getRefuse_reason() {
		return refuse_reason;
	}

	public int getTotal_people() {
		return total_people;
	}

	public void setTotal_people(int total_people) {
		this.total_people = total_people;
	}

	public int getTotal_clock_people() {
		return total_clock_people;
	}

	public void setTotal_clock_people(int total_clock_people) {
		this.total_clock_people = total_clock_people;
	}

	public int getTotal_online_people() {
		return total_online_people;
	}

	public void setTotal_online_people(int total_online_people) {
		this.total_online_people = total_online_people;
	}

	public int getTotal_yd_clock_people() {
		return total_yd_clock_people;
	}

	public String getJoin_project_time() {
		return join_project_time;
	}

	public void setJoin_project_time(String join_project_time) {
		this.join_project_time = join_project_time;
	}
}
