/*
 * Data holder for one worker's summary: id, name, phone, team, building, work type, follow status,
 * two head images and an average score. Getters and setters each copy a single field. toString
 * lists every field in declaration order.
 */
package com.meldelix.domain;

import com.meldelix.domain.responsedata.Image;

public class WorkerCommentInfoResult {

    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    private int user_id;
    private String user_name;
    private String mobile;
    private String team_name;
    private String work_in_building;
    private String work_type_name;
    /**
     * This is an int code whose meanings are not defined here, and it stays 0 until set.
     */
    private int follow_status;
    /**
     * There are two separate Image references, and either may be null on its own; toString then
     * prints null for it.
     */
    private Image sns_head_img;
    private Image idcard_head_img;
    /**
     * The average score is kept as a String, so it is shown exactly as supplied. Callers must
     * parse it before doing arithmetic, and a non-numeric value makes that parsing fail.
     */
    private String avg_score;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getWork_in_building() {
        return work_in_building;
    }

    public void setWork_in_building(String work_in_building) {
        this.work_in_building = work_in_building;
    }

    public String getWork_type_name() {
        return work_type_name;
    }

    public void setWork_type_name(String work_type_name) {
        this.work_type_name = work_type_name;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public Image getSns_head_img() {
        return sns_head_img;
    }

    public void setSns_head_img(Image sns_head_img) {
        this.sns_head_img = sns_head_img;
    }

    public Image getIdcard_head_img() {
        return idcard_head_img;
    }

    public void setIdcard_head_img(Image idcard_head_img) {
        this.idcard_head_img = idcard_head_img;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    /**
     * Built by plain concatenation, so null fields appear as the text null and both images use
     * Image.toString.
     */
    @Override
    public String toString() {
        return "WorkerCommentInfoResult [" +
                "user_id=" + user_id +
                ", user_name=" + user_name +
                ", mobile=" + mobile +
                ", team_name=" + team_name +
                ", work_in_building=" + work_in_building +
                ", work_type_name=" + work_type_name +
                ", follow_status=" + follow_status +
                ", sns_head_img=" + sns_head_img +
                ", idcard_head_img=" + idcard_head_img +
                ", avg_score=" + avg_score +
                "]";
    }

}
