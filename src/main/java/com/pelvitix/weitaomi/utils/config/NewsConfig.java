/*
 * Keeps news and onboarding settings in the pref_news preferences file through ConfigEditor. It
 * holds a start-guide flag, two request timestamps, a saved account name, the keyboard height, and
 * an int of bit flags for guides already seen. Each getter gives its own default for a missing
 * key: true for the start guide, 0 for timestamps and height, and DEFAULT_ACCOUNT_NAME for the
 * name.
 */
package com.pelvitix.weitaomi.utils.config;

import android.content.Context;

public class NewsConfig {


    public static final String PREF_NAME = "pref_news";
    /**
     * Bit value 2 in the int stored under KEY_APP_GUIDE. Setting any other bit leaves this one
     * unchanged.
     */
    public static final int GUIDE_FEED_RECOMMEND_SOURCE_FLAG = 1 << 1;
    public static final String KEY_START_NEWS_DETAIL = "newsComment";
    public static final String KEY_APP_GUIDE = "newsUserGuide";     // app用户引导
    public static final String KEY_START_APP_GUIDE = "startGuide";    // app首次进入APP的引导
    public static final String KEY_PROMOTE_REQUEST = "promoteTime";  //请求专区时间
    public static final String KEY_ACCOUNT_NAME_SAVE = "accountName"; //账户信息
    public static final String KEY_ACCOUNT_NAME_REQUEST = "accountNameTime"; //账户信息请求时间
    public static final String KEY_BOARD_HEIGHT_SAVE = "keyboardHeight";
    public final static String DEFAULT_ACCOUNT_NAME = "微淘米平台"; //默认账户名
    public static void setGuideStartWelcome(Context context, boolean isFirstEntry) {
        ConfigEditor.writeBooleanPref(context, PREF_NAME, KEY_START_APP_GUIDE, isFirstEntry);
    }

    public static boolean isGuideStartWelcome(Context context) {
        // Returns true until setGuideStartWelcome stores a value, so a fresh install reports the
        // start guide as not yet passed.
        return ConfigEditor.readBooleanPref(context, PREF_NAME, KEY_START_APP_GUIDE, true);
    }

    public static void setPromoteRequestTime(Context context, long promoteRequest) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_PROMOTE_REQUEST, promoteRequest);
    }

    public static long promoteRequestTime(Context context) {
        // Both request times are stored exactly as the setters receive them; a missing key reads
        // as 0L.
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_PROMOTE_REQUEST, 0L);
    }

    public static void setAccountNameRequestTime(Context context, long promoteRequest) {
        ConfigEditor.writeLongPref(context, PREF_NAME, KEY_ACCOUNT_NAME_REQUEST, promoteRequest);
    }

    public static long accountNameRequestTime(Context context) {
        return ConfigEditor.readLongPref(context, PREF_NAME, KEY_ACCOUNT_NAME_REQUEST, 0L);
    }
    public static void setAccountName(Context context,String accountName) {
        ConfigEditor.writeStringPref(context, PREF_NAME, KEY_ACCOUNT_NAME_SAVE, accountName);
    }
    public static String getAccountName(Context context) {
        // Returns DEFAULT_ACCOUNT_NAME until setAccountName has saved a value.
        return ConfigEditor.readStringPref(context, PREF_NAME, KEY_ACCOUNT_NAME_SAVE,DEFAULT_ACCOUNT_NAME);
    }
    public static int getKeyboardHeight(Context context) {
        return ConfigEditor.readIntPref(context, PREF_NAME, KEY_BOARD_HEIGHT_SAVE,0);
    }

    public static void setKeyboardHeight(Context context, int height) {
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_BOARD_HEIGHT_SAVE, height);
    }
    /**
     * 检查是否显示过从资讯详情页点击评论图标引导抢金币用户引导蒙板
     *
     * @return true表示曾经显示过，否则未曾显示
     */
    public static boolean isGuideNewsDetailComment(Context context) {
        // Tests only the GUIDE_FEED_RECOMMEND_SOURCE_FLAG bit. For example, a stored 3 has bit 2
        // set and returns true, while a stored 1 returns false.
        int preValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        return (preValue & GUIDE_FEED_RECOMMEND_SOURCE_FLAG) != 0;
    }

    /**
     * 设置app用户引导已经跳过
     *
     * @param userGuide 用户引导界面标志
     */
    public static void setAppGuideSkipped(Context context, int userGuide) {
        // Read, OR, then write, so bits set earlier are kept: a stored 1 plus a userGuide of 2
        // becomes 3. Nothing in this class clears a bit.
        int preValue = ConfigEditor.readIntPref(context, PREF_NAME, KEY_APP_GUIDE, 0);
        preValue |= userGuide;
        ConfigEditor.writeIntPref(context, PREF_NAME, KEY_APP_GUIDE, preValue);
    }
}
