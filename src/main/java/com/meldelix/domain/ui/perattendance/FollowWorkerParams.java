/*
 * Describes the follow-worker call. ReqBody names the user to follow and the project, both as
 * ints. ResBody wraps a Data class that declares no fields, so nothing from the reply's data
 * object is kept here. ReqBody and ResBody are inner classes, so building one needs an existing
 * FollowWorkerParams, as in params.new ReqBody().
 */
package com.meldelix.domain.ui.perattendance;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class FollowWorkerParams extends BaseParams {
    public FollowWorkerParams(String url) {
        super(url);
    }

    private ResBody body;

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    public class ResBody extends ResponseBody {

        /**
         * data : {}
         */

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public class Data {
        }
    }

    /**
     * Both IDs are ints here and default to 0 when unset, unlike the company and team follow
     * calls, which send them as Strings.
     */
    public class ReqBody extends RequestBody {

        /**
         * attention_to_userid : 10481
         * project_id : 20689
         */

        private int attention_to_userid;
        private int project_id;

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
}
