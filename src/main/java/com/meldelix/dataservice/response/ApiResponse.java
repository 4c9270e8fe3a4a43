/*
 * Holds one outcome of an API call as ApiService builds it. On success, result holds the UTF-8
 * bytes of the reply, jsonResult holds its parsed object and error is null. On failure, error
 * holds the exception text and the other two are null.
 */
package com.meldelix.dataservice.response;

import com.google.gson.JsonObject;
import com.meldelix.dataservice.base.Response;

/**
 * The server's answer: the raw bytes and the parsed {header, body} envelope.
 */
public class ApiResponse implements Response {
    private final byte[] result;
    private final byte[] error;
    private final JsonObject jsonResult;

    public ApiResponse(byte[] result, byte[] error, JsonObject jsonResult) {
        this.result = result;
        this.error = error;
        this.jsonResult = jsonResult;
    }

    @Override
    public byte[] getResult() {
        return result;
    }

    @Override
    public byte[] getError() {
        return error;
    }

    public JsonObject getJsonResult() {
        return jsonResult;
    }
}
