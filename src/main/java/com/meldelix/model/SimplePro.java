/*
 * Carries one project's id, name, main contractor, city code and name, coordinate string and type
 * between Android components as a Parcelable. writeToParcel flattens the fields into a Parcel, and
 * CREATOR rebuilds an instance through the Parcel constructor, so the two must agree field by
 * field. The getters and setters only read and replace single fields.
 */
package com.meldelix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimplePro  implements Parcelable{
    private int project_id;
    private String project_name;
    private String main_contractor;
    private String city_code;
    private String city_name;
    private String latitude_and_longitude;
    private String project_type;

    /**
     * Reads one int and then six strings, in exactly the order writeToParcel writes them. If a
     * field is added, removed or reordered on one side only, every later read lands on the wrong
     * value.
     */
    protected SimplePro(Parcel in) {
        project_id = in.readInt();
        project_name = in.readString();
        main_contractor = in.readString();
        city_code = in.readString();
        city_name = in.readString();
        latitude_and_longitude = in.readString();
        project_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(project_id);
        dest.writeString(project_name);
        dest.writeString(main_contractor);
        dest.writeString(city_code);
        dest.writeString(city_name);
        dest.writeString(latitude_and_longitude);
        dest.writeString(project_type);
    }

    /**
     * Android unmarshals instances through this static field. createFromParcel delegates to the
     * protected constructor, and newArray returns a typed array whose slots all start as null.
     */
    public static final Creator<SimplePro> CREATOR = new Creator<SimplePro>() {
        @Override
        public SimplePro createFromParcel(Parcel source) {
            return new SimplePro(source);
        }

        @Override
        public SimplePro[] newArray(int size) {
            return new SimplePro[size];
        }
    };

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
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

    public String getMain_contractor() {
        return main_contractor;
    }

    public void setMain_contractor(String main_contractor) {
        this.main_contractor = main_contractor;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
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

    @Override
    public String toString() {
        // Leaves out latitude_and_longitude and project_type, so two instances can print the same
        // text while differing in those fields.
        return "SimplePro{" +
                "project_id=" + project_id +
                ", project_name='" + project_name + '\'' +
                ", main_contractor='" + main_contractor + '\'' +
                ", city_code='" + city_code + '\'' +
                ", city_name='" + city_name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which matches the int and
        // strings written above.
        return 0;
    }
}
