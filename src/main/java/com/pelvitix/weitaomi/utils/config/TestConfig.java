/*
 * Stores test-build settings in the pref_test preferences file through ConfigEditor: two domain
 * indexes, a server debug-mode flag and a log level. Each getter returns a fixed default when its
 * key is missing: 0 for both indexes and the log level, and false for debug mode.
 */
package com.pelvitix.weitaomi.utils.config;

import android.content.Context;

/**
 * 测试版本配置信息
 * 
 *
 */
public class TestConfig {

    public static final String PREF_NAME = "pref_test";

    public static final String KEY_DOMAIN_INDEX = "domainIndex";

    public static final String KEY_DOMAIN_WEB_INDEX = "domainWebIndex";

    public static final String KEY_DEBUG_MODE = "debugMode";

    public static final String KEY_LOG_LEVEL = "logLevel";

    /** 获取域名信息索引 */
    public static int getDomainIndex(Context context) {
        // The index is stored and returned as given, with no range check in this class.
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DOMAIN_INDEX, 0);
    }

    /** 设置域名信息索引 */
    public static void setDomainIndex(Context context, int domainIndex) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DOMAIN_INDEX, domainIndex);
    }

    /** 获取网页域名信息索引 */
    public static int getDomainWebIndex(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_DOMAIN_WEB_INDEX, 0);
    }

    /** 设置网页域名信息索引 */
    public static void setDomainWebIndex(Context context, int domainIndex) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_DOMAIN_WEB_INDEX, domainIndex);
    }

    /** 获取服务器调试模式 */
    public static boolean isDebugMode(Context context) {
        // Debug mode reads as false until setDebugMode stores a value.
        return ConfigEditor.readBooleanPref(context, PREF_NAME, KEY_DEBUG_MODE, false);
    }

    /** 设置服务器调试模式 */
    public static void setDebugMode(Context context, boolean enabled) {
        ConfigEditor.writeBooleanPref(context, PREF_NAME, KEY_DEBUG_MODE, enabled);
    }

    /** 获取日志输出级别 */
    public static int getLogLevel(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_LOG_LEVEL, 0);
    }

    /** 设置日志输出级别 */
    public static void setLogLevel(Context context, int level) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_LOG_LEVEL, level);
    }
}
