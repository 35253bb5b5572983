/*
 * Saves and reads one string per platform key in private shared preferences named by PREF_NAME.
 * The private constructor prevents instances, so only the static methods are used.
 */
package com.pelvitix.weitaomi.social.share.config;

import android.content.Context;

/**
 * 社交配置
 */
public abstract class SocialConfig {
    public static final String PREF_NAME = "pref_social";
    public static final String KEY_USER_QQ = "userQQ";
    public static final String KEY_USER_WX = "userWX";

    private SocialConfig() {
    }

    public static void setSocialInfo(Context context, String platform, String user) {
        // commit writes synchronously on the calling thread. A key that was never saved reads back
        // as null.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(platform, user).commit();
    }

    public static String getSocialInfo(Context context, String platform) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(platform, null);
    }
}
