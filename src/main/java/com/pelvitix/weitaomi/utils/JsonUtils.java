package com.pelvitix.weitaomi.utils;

import com.google.gson.Gson;

/**
 * JSON to bean and back. Gson reads the data type of each Messages.RespInfo subclass from its
 * generic superclass, and builds array classes and non-static inner classes as well.
 */
public class JsonUtils {

    /**
     * One Gson instance is shared by all calls, since Gson can be used from several threads once
     * built.
     */
    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return sGson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }
}
