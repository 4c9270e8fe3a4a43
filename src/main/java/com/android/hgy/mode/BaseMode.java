/*
 * Message envelope that Gson maps to and from JSON: a header of string metadata and a body with a
 * result code, a message and an untyped data object. isSuccess reads the body's result code, and
 * fromJson turns the raw data object into whatever class the caller asks for. The same envelope
 * type therefore serves every kind of payload.
 */
package com.android.hgy.mode;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

public class BaseMode {
    /**
     * All ten fields are Strings matched to JSON keys by their exact field names under Gson's
     * default naming, so renaming a field changes the key it reads.
     */
    public static class PackHeader {
        private String client_version;
        private String device_model;
        private String device_sn;
        private String lang;
        private String protocol_version;
        private String service_name;
        private String session_id;
        private String sign;
        private String sn;
        private String timestamp;

        public String getClient_version() {
            return client_version;
        }

        public void setClient_version(String client_version) {
            this.client_version = client_version;
        }

        public String getDevice_model() {
            return device_model;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public String getDevice_sn() {
            return device_sn;
        }

        public void setDevice_sn(String device_sn) {
            this.device_sn = device_sn;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getProtocol_version() {
            return protocol_version;
        }

        public void setProtocol_version(String protocol_version) {
            this.protocol_version = protocol_version;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * data is kept as a raw JsonObject so the body does not depend on any payload type; fromJson
     * gives it a type later.
     */
    public static class PackBody {
        private String result_code;
        private String result_msg;
        private JsonObject data;

        public String getResult_code() {
            return result_code;
        }

        public void setResult_code(String result_code) {
            this.result_code = result_code;
        }

        public String getResult_msg() {
            return result_msg;
        }

        public void setResult_msg(String result_msg) {
            this.result_msg = result_msg;
        }

        public JsonObject getData() {
            return data;
        }

        public void setData(JsonObject data) {
            this.data = data;
        }
    }


    public boolean isSuccess() {
        // A missing body counts as failure, and putting the literal "0" first means a null
        // result_code gives false instead of throwing.
        return (body != null) && "0".equals(body.getResult_code());
    }

    /**
     * Returns null when there is no body, no data, or the data cannot be parsed into clazz. A new
     * Gson instance is built on every call.
     */
    public <T> T fromJson(Class<T> clazz) {
        if (body == null || body.getData() == null) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(body.getData(), clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }


    public PackHeader getHeader() {
        return header;
    }

    public void setHeader(PackHeader header) {
        this.header = header;
    }

    public PackBody getBody() {
        return body;
    }

    public void setBody(PackBody body) {
        this.body = body;
    }

    /**
     * The JSON keys these fields map to are "header" and "body".
     */
    private PackHeader header;
    private PackBody body;
}
