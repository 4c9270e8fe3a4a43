/*
 * Describes a device-list call: ReqBody carries seven string fields about a device and its
 * project, and ResBody carries a TileListResult payload. The constructor forwards its JSON string
 * to BaseParams. Both bodies are non-static inner classes, so they need an enclosing NVRParams
 * instance. ResBody is declared before the getter and setter that use it, which Java allows
 * because the order of members does not matter.
 */
package com.meldelix.domain.request;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

/**
 *
 * ClassName:NVRParams
 * ClassFunction: 测试NVR设备列表获取
 */
public class NVRParams extends BaseParams{
    private ResBody body;
    public NVRParams(String json) {
        super(json);
    }
    public class ResBody extends ResponseBody {
        private TileListResult data;

        public TileListResult getData() {
            return data;
        }

        public void setData(TileListResult data) {
            this.data = data;
        }
    }
    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }
    public class ReqBody extends RequestBody{
        /**
         * Every field here is a String, including project_id, which the other params classes in
         * this package keep as an int. Each one stays null until its setter is called.
         */
        private String project_id;
        private String device_account;
        private String device_passwd;
        private String device_name;
        private String device_sn;
        private String stream_type;
        private String device_type;

        /**
         * Getters and setters below pass values through untouched, with no trimming, format checks
         * or defaults.
         */
        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getDevice_account() {
            return device_account;
        }

        public void setDevice_account(String device_account) {
            this.device_account = device_account;
        }

        public String getDevice_passwd() {
            return device_passwd;
        }

        public void setDevice_passwd(String device_passwd) {
            this.device_passwd = device_passwd;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getDevice_sn() {
            return device_sn;
        }

        public void setDevice_sn(String device_sn) {
            this.device_sn = device_sn;
        }

        public String getStream_type() {
            return stream_type;
        }

        public void setStream_type(String stream_type) {
            this.stream_type = stream_type;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        @Override
        public String toString() {
            // Builds the text field by field in declaration order and wraps each value in single
            // quotes, so a null field prints as 'null' inside the quotes. All seven fields appear
            // in the output.
            return "ReqBody{" +
                    "project_id='" + project_id + '\'' +
                    ", device_account='" + device_account + '\'' +
                    ", device_passwd='" + device_passwd + '\'' +
                    ", device_name='" + device_name + '\'' +
                    ", device_sn='" + device_sn + '\'' +
                    ", stream_type='" + stream_type + '\'' +
                    ", device_type='" + device_type + '\'' +
                    '}';
        }
    }

}
