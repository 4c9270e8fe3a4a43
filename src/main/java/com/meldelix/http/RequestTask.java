/*
 * Adapts SuccessCallback and ErrorCallback to a LoadDataTask with default timeouts and runs it
 * inline on the current thread, so both callbacks fire on the thread running this task.
 */
package com.meldelix.http;

import org.json.JSONException;

/**
 * A LoadDataTask for RequestQueue, reporting through SuccessCallback / ErrorCallback.
 */
public class RequestTask implements Runnable {
    private final SuccessCallback successCallback;
    private final ErrorCallback errorCallback;
    /**
     * Set through setData before run; the LoadDataTask is built from it only when run starts.
     */
    private byte[] data;

    public RequestTask(SuccessCallback successCallback, ErrorCallback errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void run() {
        new LoadDataTask(data, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String s) throws JSONException {
                successCallback.onSuccess(s);
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                errorCallback.onError(e);
            }
        }).run();
    }
}
