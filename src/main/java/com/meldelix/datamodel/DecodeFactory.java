/*
 * Builds model objects from JSON text with one shared Gson instance. The JSONObject and JsonObject
 * overloads turn their input into a string and pass it to decode(String); the JsonObject overload
 * first strips fields whose value is an empty array. Empty input or malformed JSON yields a no-arg
 * instance, which is marked as failed when it is a ResultModel. Any other failure returns null.
 */
package com.meldelix.datamodel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DecodeFactory {
    private static final Gson gson = new GsonBuilder().serializeNulls().create();

    public static <T> T decode(JSONObject json, Class<T> cls) {
        return decode(json.toString(), cls);
    }

    public static <T> T decode(JsonObject json, Class<T> cls) {
        String jsonString = null;
        if (json != null) {
            jsonString = json.toString();
            // 过滤掉值为空数组的字段
            Pattern p = Pattern.compile(",\"[a-zA-Z_]+?\":\\[\\]");
            Matcher m = p.matcher(json.toString());
            if (m.find()) {
                jsonString = m.replaceAll("");
            }
        }
        return decode(jsonString, cls);
    }

    public static <T> T decode(String jsonString, Class<T> cls) {
        try {
            // TextUtils.isEmpty is also true for null, which is the path a null JsonObject takes.
            // cls needs a callable no-arg constructor here, or the method falls through to return
            // null.
            if (TextUtils.isEmpty(jsonString)) {
                T t = cls.getDeclaredConstructor().newInstance();
                if (t instanceof ResultModel) {
                    ((ResultModel) t).result_code = -1024;
                    ((ResultModel) t).result_msg = "model decode error";
                }
                return t;
            }
            return gson.fromJson(jsonString, cls);
        }catch (JsonParseException e){
            e.printStackTrace();
            try {
                T t = cls.getDeclaredConstructor().newInstance();
                if (t instanceof ResultModel) {
                    ((ResultModel) t).result_code = -1024;
                    ((ResultModel) t).result_msg = "model decode error";
                }
                return t;
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
