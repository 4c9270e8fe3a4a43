// Stand-in for the Baidu ApiStore SDK: does the HTTP call; system property apistore.base_url replaces scheme://host:port.
package com.baidu.apistore.sdk;

import android.os.Handler;
import android.os.Looper;

import com.baidu.apistore.sdk.network.Parameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class ApiStoreSDK {

    /** Runs the request on a background thread; the callback is called on the main thread. */
    public static void execute(final String url, final String method, final Parameters params, final ApiCallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                int status = -1;
                String body = null;
                Exception error = null;
                try {
                    String query = encode(params);
                    String target = rebase(url);
                    if (query.length() > 0) {
                        target += (target.contains("?") ? "&" : "?") + query;
                    }
                    // The method argument is ignored here: every call goes out as a GET with the
                    // parameters in the query string, whereas the real SDK sends the request with
                    // the method it is given.
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in != null ? read(in) : null;
                    conn.disconnect();
                    if (status < 200 || status >= 300) {
                        error = new IOException("HTTP " + status);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final int s = status;
                final String b = body;
                final Exception e = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callBack.onSuccess(s, b);
                        } else {
                            callBack.onError(s, b, e);
                        }
                        callBack.onComplete();
                    }
                });
            }
        }.start();
    }

    private static String rebase(String url) throws IOException {
        String base = System.getProperty("apistore.base_url");
        if (base == null || base.isEmpty()) {
            return url;
        }
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + new URL(url).getFile();
    }

    private static String encode(Parameters params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
