/*
 * Static helpers that read and write single typed values in a SharedPreferences file, named by the
 * caller and opened in MODE_PRIVATE. Each call opens the file by name. Each write or remove goes
 * through commit(), which writes synchronously on the calling thread; its boolean result is not
 * used. CoreConfig, NewsConfig and TestConfig store their settings through these helpers, each
 * under its own file name.
 */
package com.pelvitix.weitaomi.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: ConfigEditor
 * @Description: 配置信息
 */
public abstract class ConfigEditor {

    public static String readStringPref(Context context, String prefName,
                                        String key, String defValue) {
        SharedPreferences pref = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }

    public static void writeStringPref(Context context, String preName,
                                       String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(preName,
                Context.MODE_PRIVATE);
        pref.edit().putString(key, value).commit();
    }

    /**
     * getLong returns a primitive that is boxed here, so the returned Long is never null.
     */
    public static Long readLongPref(Context context, String prefName,
                                    String key, long defValue) {
        SharedPreferences pref = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return pref.getLong(key, defValue);
    }

    public static void writeLongPref(Context context, String preName,
                                     String key, long value) {
        SharedPreferences pref = context.getSharedPreferences(preName,
                Context.MODE_PRIVATE);
        pref.edit().putLong(key, value).commit();
    }

    public static int readIntPref(Context context, String prefName,
                                  String key, int defValue) {
        SharedPreferences pref = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return pref.getInt(key, defValue);
    }

    public static void writeIntPref(Context context, String preName,
                                    String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(preName,
                Context.MODE_PRIVATE);
        pref.edit().putInt(key, value).commit();
    }

    /**
     * Package-private, so only classes in this package, such as NewsConfig and TestConfig, use the
     * boolean helpers. defValue is unboxed for getBoolean, so it must not be null.
     */
    static Boolean readBooleanPref(Context context, String prefName,
                                   String key, Boolean defValue) {
        SharedPreferences pref = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);
    }

    static void writeBooleanPref(Context context, String preName,
                                 String key, Boolean value) {
        SharedPreferences pref = context.getSharedPreferences(preName,
                Context.MODE_PRIVATE);
        pref.edit().putBoolean(key, value).commit();
    }

    /**
     * Deletes the key, so later reads of it return the caller's default again.
     */
    public static void remove(Context context, String preName, String key) {
        SharedPreferences pref = context.getSharedPreferences(preName,
                Context.MODE_PRIVATE);
        pref.edit().remove(key).commit();
    }
}
