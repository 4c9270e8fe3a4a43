/*
 * Request and reply shapes for following a user within a project. ReqBody names the project and
 * the followed user's id, and the reply carries no data fields of its own.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 * 关注工人
 */

public class FollowWorkerParams extends BaseParams {

    public FollowWorkerParams(String method) {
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

        private int project_id;// 项目ID
        /**
         * Both ids are ints that default to 0 if never set, and nothing here rejects a 0 id.
         */
        private int attention_to_userid;// 被关注用户ID

        public int getAttention_to_userid() {
            return attention_to_userid;
        }

        public void setAttention_to_userid(int attention_to_userid) {
            this.attention_to_userid = attention_to_userid;
        }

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

        /**
         * Empty, so any data in the reply is not kept in this type; only what ResponseBody itself
         * declares is available.
         */
        public class Data {

        }
    }

}
