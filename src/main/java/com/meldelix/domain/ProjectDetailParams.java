/*
 * Request and reply shapes for a project-detail call. The request names a master, a project and a
 * list of user ids to remind, and the reply gives a list of companies.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Company;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailParams extends BaseParams {

    public ProjectDetailParams(String method) {
        super(method);
    }

    private ResBody body;

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    public class ReqBody extends RequestBody {
        private String master_id;// 班组长主键ID

        /**
         * remind_ids backs two accessor pairs: the Remind_ids pair and the Tag_array pair read and
         * write this same list.
         */
        private ArrayList<String> remind_ids;// 被提醒的人

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public ArrayList<String> getRemind_ids() {
            return remind_ids;
        }

        public void setRemind_ids(ArrayList<String> remind_ids) {
            this.remind_ids = remind_ids;
        }

        public ArrayList<String> getTag_array() {
            return remind_ids;
        }

        /**
         * Copies the given list into a new ArrayList, so later changes to the caller's list are
         * not seen, while setRemind_ids keeps the caller's reference. A null argument throws
         * NullPointerException from the ArrayList constructor. For example,
         * setTag_array(List.of("3","5")) makes getRemind_ids() return ["3","5"].
         */
        public void setTag_array(List<String> tag_array) {
            this.remind_ids = new ArrayList<>(tag_array);
        }

        private int project_id;

        public int getProject_id() {
            return project_id;
        }

        public void setProject_id(int project_id) {
            this.project_id = project_id;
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

        public class Data {
            public List<Company> companys;// companys :公司列表
        }
    }

}
