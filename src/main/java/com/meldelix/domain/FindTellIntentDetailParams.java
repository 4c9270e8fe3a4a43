/*
 * Request and reply shapes for fetching one intent by its tri_id; the reply's single Tri sits in
 * the public field Data.tri.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Tri;

public class FindTellIntentDetailParams extends BaseParams {

    public FindTellIntentDetailParams(String method) {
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
         * An int here, while FindTellIntentReceiptListParams takes tri_id as a String.
         */
        private int tri_id;// tri_id :意向ID

        public int getTri_id() {
            return tri_id;
        }

        public void setTri_id(int tri_id) {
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
             * Public, with no accessor, and null until filled.
             */
            public Tri tri;// tri :具体意向

        }
    }
}
