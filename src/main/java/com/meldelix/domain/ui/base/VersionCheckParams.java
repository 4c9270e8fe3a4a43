/*
 * Holds the request and response shapes for a version check call. ReqBody carries the client's
 * integer app version code, and ResBody wraps a Data object whose only field is a Version. Both
 * bodies are inner, non-static classes, so each needs an enclosing params instance, as in
 * params.new ReqBody(). The constructor hands the URL straight to BaseParams.
 */
package com.meldelix.domain.ui.base;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;
import com.meldelix.domain.responsedata.Version;

public class VersionCheckParams extends BaseParams {
    public VersionCheckParams(String url) {
        super(url);
    }

    /**
     * Parsed response; it is null until setBody is called.
     */
    private ResBody body;

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    public class ResBody extends ResponseBody {

        /**
         * data : {"version":{...}}
         */

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public class Data {
            /**
             * version_id
             * app_url
             * index
             * app_version_name
             * required
             * expand_description
             * app_version_code
             * app_path
             */

            public Version version;
        }
    }

    public class ReqBody extends RequestBody {

        /**
         * app_version_code : 14
         */

        private int app_version_code;

        public int getApp_version_code() {
            return app_version_code;
        }

        public void setApp_version_code(int app_version_code) {
            this.app_version_code = app_version_code;
        }
    }
}
