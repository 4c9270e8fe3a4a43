/*
 * Holds the request and reply bodies for one clock-in check call. The method name given to the
 * constructor goes to BaseParams, and the reply body is read through getBody().
 */
package com.meldelix.domain;

import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.base.ResponseBody;

public class CheckClockinList extends BaseParams{


    public CheckClockinList(String method) {
        super(method);
    }

    /**
     *  请求数据
     */
    public class ReqBody extends RequestBody{
        private int project_id;// :项目ID

        private int keyword;

        private String longitude;// :地理位置经度

        private String latitude;// :地理位置纬度

        private int type;


    }

    private ResBody body;

    public ResBody getBody() {
        return body;
    }

    public void setBody(ResBody body) {
        this.body = body;
    }

    /**
     *  解析返回请求
     */

    public class ResBody extends ResponseBody{

        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        /**
         * Data declares no fields, so nothing the reply carries under data is kept in this type.
         */
        public class Data{

        }
    }

}
