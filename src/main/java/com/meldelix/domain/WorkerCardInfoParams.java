/*
 * Envelope for looking up a worker card. The request holds a QR code tag and a project id, and the
 * reply body wraps a WorkerCardInfoResult. The constructor forwards the service name to
 * BaseParams, which builds the header and picks the session id. Both inner classes are non-static,
 * so they need an enclosing instance to be created.
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class WorkerCardInfoParams extends BaseParams {
    public class ReqBody extends RequestBody {

        public String getQr_code_tag() {
            return qr_code_tag;
        }

        public void setQr_code_tag(String qr_code_tag) {
            this.qr_code_tag = qr_code_tag;
        }

        private String qr_code_tag;

        public int getProject_id() {
            return project_id;
        }

        public void setProject_id(int project_id) {
            this.project_id = project_id;
        }

        /**
         * This int defaults to 0 when never set, and nothing here tells 0 apart from a real id.
         */
        private int project_id;

        @Override
        public String toString() {
            // An unset qr_code_tag prints as the text null.
            return "ReqBody [qr_code_tag=" + qr_code_tag + ", "+"project_id="+project_id+"]";
        }
    }

    public class ResBody extends ResponseBody {

        private WorkerCardInfoResult data;

        public WorkerCardInfoResult getData() {
            return data;
        }

        public void setData(WorkerCardInfoResult data) {
            this.data = data;
        }

    }
    private ResBody body;

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    public WorkerCardInfoParams(String service_name) {
        super(service_name);
    }
}
