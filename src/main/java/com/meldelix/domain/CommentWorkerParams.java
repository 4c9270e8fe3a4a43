/*
 * Request and reply shapes for submitting a rating of a worker. ReqBody and ResBody are inner,
 * non-static classes, so a ReqBody has to be made through an instance, as in params.new ReqBody().
 * The dialog code does the same for CardClockinParams.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

import java.util.List;

/**
 * Description:评论工人请求参数
 */

public class CommentWorkerParams extends BaseParams {
    private ResBody body;

    public CommentWorkerParams(String method) {
        super(method);
    }

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    public class ReqBody extends RequestBody {
        private int worker_id;// 工人ID

        private int project_id; // 项目ID

        private String title; // 评论的主题

        /**
         * An int here, whereas CommentWorker and MyComment hold the score as a float, so a value
         * like 4.5 cannot be sent through this field.
         */
        private int rating_score;// 评分

        private String rating_remark; // 评论文字

        /**
         * Two separate image lists, one of data entries and one of file ids. This class does not
         * check which of them is set, or whether either is.
         */
        private List<String> img_data_array; // 图片文件数组

        private List<String> img_file_id_array; // 图片文件ID数组

        public int getWorker_id() {
            return worker_id;
        }

        public void setWorker_id(int worker_id) {
            this.worker_id = worker_id;
        }

        public int getProject_id() {
            return project_id;
        }

        public void setProject_id(int project_id) {
            this.project_id = project_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRating_score() {
            return rating_score;
        }

        public void setRating_score(int rating_score) {
            this.rating_score = rating_score;
        }

        public String getRating_remark() {
            return rating_remark;
        }

        public void setRating_remark(String rating_remark) {
            this.rating_remark = rating_remark;
        }

        public List<String> getImg_data_array() {
            return img_data_array;
        }

        public void setImg_data_array(List<String> img_data_array) {
            this.img_data_array = img_data_array;
        }

        public List<String> getImg_file_id_array() {
            return img_file_id_array;
        }

        public void setImg_file_id_array(List<String> img_file_id_array) {
            this.img_file_id_array = img_file_id_array;
        }

        /**
         * Prints both lists in full through List.toString, so the output grows with the size of
         * img_data_array.
         */
        @Override
        public String toString() {
            return "ReqBody [worker_id=" + worker_id + ", project_id=" + project_id + ", title=" + title
                    + ", rating_score=" + rating_score + ", rating_remark=" + rating_remark + ", img_data_array="
                    + img_data_array + ", img_file_id_array=" + img_file_id_array + "]";
        }

    }


    public class ResBody extends ResponseBody {

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Data has no fields, so the data part of the reply is not kept in this type.
         */
        public class Data {

        }
    }
}
