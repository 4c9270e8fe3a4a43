/*
 * Wraps one HttpURLConnection POST. The byte body is sent as application/octet-stream, any status
 * other than 200 becomes a StatusException carrying that code, and a 200 body is read in full and
 * decoded as UTF-8. OnSuccess and OnError are the callback shapes LoadDataTask uses.
 */
package com.meldelix.http;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One POST of the encrypted envelope; the answer comes back as UTF-8 text.
 */
public class MyStringRequest2 {

    public interface OnSuccess {
        void getData(String s) throws JSONException;
    }

    public interface OnError {
        void onError(Exception e);
    }

    /** A reply other than HTTP 200. */
    public static class StatusException extends IOException {
        /**
         * The HTTP status, for example 500, which gives the message "HTTP 500".
         */
        public final int code;

        public StatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    public static String post(String url, byte[] data, int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            // Both timeouts are in milliseconds, and 0 means wait without limit.
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new StatusException(code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until end of stream, so the whole reply is held in memory
            // before decoding.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } finally {
            // Runs on every path, including thrown exceptions, so the connection is always
            // disconnected.
            conn.disconnect();
        }
    }
}
