/*
 * Holds a reply's result code, message and raw JSON data object; DecodeFactory sets code -1024 and
 * a decode-error message when decoding fails.
 */
package com.meldelix.datamodel;

import com.google.gson.JsonObject;

public class ResultModel {

    public int result_code;
    public JsonObject data;
    public String result_msg;

    @Override
    public String toString() {
        return "ResultModel{" +
                "result_code=" + result_code +
                ", data=" + data +
                ", result_msg='" + result_msg + '\'' +
                '}';
    }
}
