/*
 * Plain data holder for one rating record tied to a master, holding the project, title, score,
 * remark, time and attached images. It has no logic besides accessors and toString. Every field
 * starts at its Java default (0, 0.0 or null) until it is set. MyComment carries the same rating
 * fields but names a worker instead of a master.
 */
package com.meldelix.domain;

import com.meldelix.domain.responsedata.Image;

import java.util.List;

public class CommentWorker {
    private int rating_id;// 评论ID

    private int master_id;// 班组长ID

    private String master_name;// 班组长姓名

    /**
     * Two head images are kept side by side; which one a screen shows is left to the code that
     * reads them.
     */
    private Image master_sns_head_img;// 班组长本地头像

    private Image master_idcard_head_img; // 班组长身份证头像

    private int project_id; // 项目组ID

    private String project_name; // 项目组名称

    private String title;// 评论主题

    private String prop; // 评论属性

    /**
     * A float, so fractional scores such as 4.5 are kept, while CommentWorkerParams.ReqBody sends
     * rating_score as an int.
     */
    private float rating_score; // 评论的分数

    private String rating_remark;// 评论备注

    /**
     * Kept as a plain string and never parsed here.
     */
    private String rating_time;// 评论时间

    /**
     * Stays null, not empty, until set, so callers iterating it need a null check.
     */
    private List<ImageThumb> imgs; // 评论图片列表

    public int getRating_id() {
        return rating_id;
    }

    public void setRating_id(int rating_id) {
        this.rating_id = rating_id;
    }

    public int getMaster_id() {
        return master_id;
    }

    public void setMaster_id(int master_id) {
        this.master_id = master_id;
    }

    public String getMaster_name() {
        return master_name;
    }

    public void setMaster_name(String master_name) {
        this.master_name = master_name;
    }

    public Image getMaster_sns_head_img() {
        return master_sns_head_img;
    }

    public void setMaster_sns_head_img(Image master_sns_head_img) {
        this.master_sns_head_img = master_sns_head_img;
    }

    public Image getMaster_idcard_head_img() {
        return master_idcard_head_img;
    }

    public void setMaster_idcard_head_img(Image master_idcard_head_img) {
        this.master_idcard_head_img = master_idcard_head_img;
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
     * Concatenates every field into one line for logging. Null fields print as "null", and the
     * image fields and the list print through their own toString.
     */
    @Override
    public String toString() {
        return "RecordWorkerListResult [rating_id=" + rating_id + ", master_id=" + master_id + ", master_name="
                + master_name + ", master_sns_head_img=" + master_sns_head_img + ", master_idcard_head_img="
                + master_idcard_head_img + ", project_id=" + project_id + ", project_name=" + project_name + ", title="
                + title + ", prop=" + prop + ", rating_score=" + rating_score + ", rating_remark=" + rating_remark
                + ", rating_time=" + rating_time + ", imgs=" + imgs + "]";
    }
}
