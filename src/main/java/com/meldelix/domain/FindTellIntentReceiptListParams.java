/*
 * Request and reply shapes for listing the receipts of one intent, keyed by tri_id, with the
 * entries in Data.tri_users.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.TriUsers;

import java.util.List;

public class FindTellIntentReceiptListParams extends BaseParams {

    public FindTellIntentReceiptListParams(String method) {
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
        /**
         * A String here, unlike the int tri_id of FindTellIntentDetailParams, so callers pass the
         * id as text.
         */
        private String tri_id;// tri_id :意向ID

        public String getTri_id() {
            return tri_id;
        }

        public void setTri_id(String tri_id) {
            this.tri_id = tri_id;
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
            /**
             * Public field with no accessor. It stays null rather than empty until filled, so
             * check it before iterating.
             */
            public List<TriUsers> tri_users;// tri_users :意向回执列表
        }

    }
}
