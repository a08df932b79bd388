package com.library.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Gson with default settings: JSON keys are the field names exactly.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, TypeToken<T> type) {
        return gson.fromJson(json, type.getType());
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
