/*
 * Runnable built from a payload, two callbacks and optional connect and read timeouts, which
 * default to 15000 ms each. run sends one POST through MyStringRequest2 and then calls one of the
 * callbacks. The payload can be given to a constructor or later through sendMsg, but it must be
 * set before run.
 */
package com.meldelix.http;

import com.meldelix.api.WholeApi;

import org.json.JSONException;

import java.io.IOException;

/**
 * Posts the envelope to the server on the thread that runs it and hands the whole reply text to
 * OnSuccess (whatever its result_code), or a transport failure to OnError, on that same thread.
 */
public class LoadDataTask implements Runnable {
    private static final int TIMEOUT = 15000;

    private byte[] data;
    private MyStringRequest2.OnSuccess onSuccess;
    private MyStringRequest2.OnError onError;
    private int connectTimeout = TIMEOUT;
    private int readTimeout = TIMEOUT;

    public LoadDataTask(MyStringRequest2.OnSuccess onSuccess, MyStringRequest2.OnError onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public LoadDataTask(byte[] data, MyStringRequest2.OnSuccess onSuccess, MyStringRequest2.OnError onError) {
        this(onSuccess, onError);
        this.data = data;
    }

    public LoadDataTask(byte[] data, MyStringRequest2.OnSuccess onSuccess, MyStringRequest2.OnError onError,
                        int connectTimeout, int readTimeout) {
        this(data, onSuccess, onError);
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public void sendMsg(byte[] data) {
        this.data = data;
    }

    @Override
    public void run() {
        String result;
        try {
            // Non-200 replies arrive as StatusException, which is an IOException, so they go to
            // onError like network failures.
            result = MyStringRequest2.post(WholeApi.getApiDomain(), data, connectTimeout, readTimeout);
        } catch (IOException e) {
            if (onError != null) {
                onError.onError(e);
            }
            // Returning here keeps onSuccess from being called after a failure.
            return;
        }
        if (onSuccess != null) {
            // Only a JSONException from the callback is caught and logged; any other exception
            // leaves run.
            try {
                onSuccess.getData(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
