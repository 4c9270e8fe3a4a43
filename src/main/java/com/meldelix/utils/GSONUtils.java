package com.meldelix.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.domain.base.RequestBody;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's JSON into beans. "data" means the body.data object of an answer.
 */
public class GSONUtils {
    private static final Gson gson = new Gson();
    private static int totalPage;

    /** The pages of the last answer read by getMsg. */
    public static int getTotalPage() {
        return totalPage;
    }

    /** data[key] of a whole answer text as a list; also keeps data.pages for getTotalPage. */
    public static <T> List<T> getMsg(String response, Class<T> cls, String key) {
        JsonObject data = JsonParser.parseString(response).getAsJsonObject()
                .getAsJsonObject("body").getAsJsonObject("data");
        JsonElement pages = data.get("pages");
        totalPage = pages != null && pages.isJsonPrimitive() ? pages.getAsInt() : 0;
        return getListBean(data, cls, key);
    }

    public static <T> List<T> getListBean(JsonObject data, Class<T> cls, String key) {
        JsonElement array = data.get(key);
        if (array == null || !array.isJsonArray()) {
            return new ArrayList<T>();
        }
        return toList(array.getAsJsonArray(), cls);
    }

    /** As above, for data kept as text. */
    public static <T> List<T> getListBean(String data, Class<T> cls, String key) {
        return getListBean(JsonParser.parseString(data).getAsJsonObject(), cls, key);
    }

    /** A JSON array text as a list. */
    public static <T> List<T> getListBean(String array, Class<T> cls) {
        return parseJsonArray(array, cls);
    }

    public static <T> List<T> parseJsonArray(String array, Class<T> cls) {
        return toList(JsonParser.parseString(array).getAsJsonArray(), cls);
    }

    public static <T> T parseJsonOBJ(JsonObject data, Class<T> cls) {
        return gson.fromJson(data, cls);
    }

    public static <T> T parseJsonOBJ(String data, Class<T> cls) {
        return gson.fromJson(data, cls);
    }

    /** data[key] as a bean, or null when data has no such object. */
    public static <T> T parseJsonOBJ(JsonObject data, Class<T> cls, String key) {
        JsonElement obj = data.get(key);
        return obj == null || !obj.isJsonObject() ? null : gson.fromJson(obj, cls);
    }

    /** The fields of a ReqBody (set through its setters) as a map. */
    public static Map objectToMap(RequestBody body) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Class<?> c = body.getClass(); c != RequestBody.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    map.put(field.getName(), field.get(body));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    private static <T> List<T> toList(JsonArray array, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        for (JsonElement e : array) {
            list.add(gson.fromJson(e, cls));
        }
        return list;
    }
}
