/*
 * Moves each API call off the main thread and back again. exec posts onRequestStart to the main
 * looper, then runs the POST and the envelope parsing on the given pool. deliver posts the outcome
 * back through the same Handler. Both posts go through one main Handler with no delay, so
 * onRequestStart is always queued ahead of the finish or failure callback for that request. The
 * class keeps no per-request state: each call's values travel in the final locals captured by its
 * Runnables.
 */
package com.meldelix.dataservice.service;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.base.BaseApplication;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.AccessTokenException;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.customexception.ToastException;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.http.MyStringRequest2;

import java.nio.charset.Charset;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs an ApiRequest on the pool and reports to the handler on the main thread: body.data of a
 * "0" answer to onRequestFinish, any other result_code (or "-1" / the HTTP status when the call
 * fails) to onRequestFailed. A session error (2011-2013) also sends the app back to login.
 */
public class ApiService {
    /**
     * The same value is passed as both timeout arguments of MyStringRequest2.post.
     */
    private static final int TIMEOUT = 15000;
    private final ThreadPoolExecutor executor;
    /**
     * Bound to the main looper, so every handler callback runs on the UI thread whichever thread
     * called exec.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiService(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    public void exec(final ApiRequest request, final RequestHandler<ApiRequest, ApiResponse> handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onRequestStart(request);
            }
        });
        // Network and parsing run on the pool. Whichever branch runs fills response and code, and
        // then deliver hands them to the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse response;
                String code;
                // Stays null when body.data is missing or is not an object, for example an array
                // or a string, and onRequestFinish then receives null.
                JsonObject data = null;
                try {
                    String text = MyStringRequest2.post(request.getUrl(), request.getSendMsgAES(), TIMEOUT, TIMEOUT);
                    // A reply that is not a JSON object, has no body, or has no result_code throws
                    // in these lines and lands in the generic catch with code -1.
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    response = new ApiResponse(text.getBytes(Charset.forName("UTF-8")), null, json);
                    JsonObject body = json.getAsJsonObject("body");
                    code = body.get("result_code").getAsString();
                    JsonElement d = body.get("data");
                    if (d != null && d.isJsonObject()) {
                        data = d.getAsJsonObject();
                    }
                } catch (MyStringRequest2.StatusException e) {
                    // An HTTP status failure uses the status number as the code, so a 500 reply
                    // reaches onRequestFailed as "500" and then goes on to the SWUtils check.
                    response = new ApiResponse(null, e.toString().getBytes(), null);
                    code = String.valueOf(e.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = new ApiResponse(null, e.toString().getBytes(), null);
                    // -1 marks a transport, parse or envelope failure. It fails the digits-only
                    // test in deliver, so no session handling follows.
                    code = "-1";
                }
                deliver(request, handler, response, code, data);
            }
        });
    }

    private void deliver(final ApiRequest request, final RequestHandler<ApiRequest, ApiResponse> handler,
                         final ApiResponse response, final String code, final JsonObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the exact string "0" counts as success, so "00" or " 0" go down the failure
                // path.
                if ("0".equals(code)) {
                    handler.onRequestFinish(request, response, data);
                    return;
                }
                // The failure callback runs before any app exit below, so the screen always
                // receives the code first.
                handler.onRequestFailed(request, response, code);
                // Only codes made entirely of digits go on to SWUtils, so "-1" and codes
                // containing letters stop after onRequestFailed.
                if (code.matches("\\d+")) {
                    try {
                        // SWUtils reports by throwing. AccessTokenException exits the app and
                        // ToastException is ignored here. A normal return means nothing more is
                        // done.
                        SWUtils.APIException(Integer.valueOf(code));
                    } catch (AccessTokenException e) {
                        BaseApplication.ExitApp();
                    } catch (ToastException e) {
                        // the screen has shown it
                    }
                }
            }
        });
    }
}
