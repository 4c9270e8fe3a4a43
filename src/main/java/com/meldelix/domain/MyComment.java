/*
 * Plain data holder for one rating record tied to a worker: project, title, score, remark, time
 * and images, plus the worker's name, trade and two head images. It has only accessors and
 * toString, and fields start at Java defaults (0, 0.0 or null) until set. It mirrors CommentWorker
 * field for field, except that its person fields describe a worker and it adds work_type_name.
 */
package com.meldelix.domain;

import com.meldelix.domain.responsedata.Image;

import java.util.List;

public class MyComment {
    private int rating_id;// 评论ID

    private int worker_id;// 工人ID

    private String worker_name;// 工人姓名

    private String work_type_name;// 工种名

    /**
     * Both head-image fields are kept; choosing which one to display is left to the code that
     * reads them.
     */
    private Image worker_sns_head_img;// 工人本地头像

    private Image worker_idcard_head_img; // 工人身份证头像

    private int project_id; // 项目组ID

    private String project_name; // 项目组名称

    private String title;// 评论主题

    /**
     * A free string; this class gives its values no meaning.
     */
    private String prop; // 评论属性

    /**
     * A float, so values like 3.5 are kept, unlike the int score in CommentWorkerParams.ReqBody.
     */
    private float rating_score; // 评论的分数

    private String rating_remark;// 评论备注

    /**
     * Kept as a plain string and never parsed here.
     */
    private String rating_time;// 评论时间

    /**
     * Null until set, not an empty list, so readers need a null check before looping.
     */
    private List<ImageThumb> imgs; // 评论图片列表

    public int getRating_id() {
        return rating_id;
    }

    public void setRating_id(int rating_id) {
        this.rating_id = rating_id;
    }

    public int getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(int worker_id) {
        this.worker_id = worker_id;
    }

    public String getWorker_name() {
        return worker_name;
    }

    public void setWorker_name(String worker_name) {
        this.worker_name = worker_name;
    }

    public String getWork_type_name() {
        return work_type_name;
    }

    public void setWork_type_name(String work_type_name) {
        this.work_type_name = work_type_name;
    }

    public Image getWorker_sns_head_img() {
        return worker_sns_head_img;
    }

    public void setWorker_sns_head_img(Image worker_sns_head_img) {
        this.worker_sns_head_img = worker_sns_head_img;
    }

    public Image getWorker_idcard_head_img() {
        return worker_idcard_head_img;
    }

    public void setWorker_idcard_head_img(Image worker_idcard_head_img) {
        this.worker_idcard_head_img = worker_idcard_head_img;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public float getRating_score() {
        return rating_score;
    }

    public void setRating_score(float rating_score) {
        this.rating_score = rating_score;
    }

    public String getRating_remark() {
        return rating_remark;
    }

    public void setRating_remark(String rating_remark) {
        this.rating_remark = rating_remark;
    }

    public String getRating_time() {
        return rating_time;
    }

    public void setRating_time(String rating_time) {
        this.rating_time = rating_time;
    }

    public List<ImageThumb> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageThumb> imgs) {
        this.imgs = imgs;
    }

    /**
     * Joins every field into one line. Null fields print as "null", and the images and the list
     * are printed by their own toString.
     */
    @Override
    public String toString() {
        return "MyComment [rating_id=" + rating_id + ", worker_id=" + worker_id + ", worker_name=" + worker_name
                + ", work_type_name=" + work_type_name + ", worker_sns_head_img=" + worker_sns_head_img
                + ", worker_idcard_head_img=" + worker_idcard_head_img + ", project_id=" + project_id
                + ", project_name=" + project_name + ", title=" + title + ", prop=" + prop + ", rating_score="
                + rating_score + ", rating_remark=" + rating_remark + ", rating_time=" + rating_time + ", imgs=" + imgs
                + "]";
    }


}
