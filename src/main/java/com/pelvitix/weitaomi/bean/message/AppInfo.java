/*
 * Process-wide static slots: an int counter and a set of Activity class references, one per
 * screen. Nothing in this class assigns them, so every Class field reads null until some code
 * stores a class. All values return to their defaults when the process restarts.
 */
package com.pelvitix.weitaomi.bean.message;

import android.app.Activity;

public class AppInfo {
    /**
     * Plain static int with no synchronization or volatile, so increments from several threads are
     * not atomic; it starts at 0 in each process.
     */
    public static int sActivityCreated = 0;  //创建的activty
    /**
     * The bounded wildcard lets only Activity subclasses be stored here, so a value can be used
     * wherever a Class<? extends Activity> is expected.
     */
    public static Class<? extends Activity> ACT_MAIN_VIEW;
    public static Class<? extends Activity> ACT_GOODS_DETAILS;
    public static Class<? extends Activity> ACT_MAIN_HOT;
    public static Class<? extends Activity> ACT_MAIN_MESSAGE_CENTER;
    public static Class<? extends Activity> ACT_MAIN_SINGIN;
    public static Class<? extends Activity> ACT_MAIN_CONNECTION;
    public static Class<? extends Activity> ACT_MESSAGE_ACTIVITY;
    public static Class<? extends Activity> ACT_MESSAGE_INFORM;
    public static Class<? extends Activity> ACT_DETAIL_MESSAGE_ACTIVE;
    public static Class<? extends Activity> ACT_DETAIL_MESSAGE_INFORM;
    public static Class<? extends Activity> ACT_FIRST_LEVEL;
    public static Class<? extends Activity> ACT_SECOND_LEVEL;
    public static Class<? extends Activity> ACT_WHY_LOWER_LEVEL;
    public static Class<? extends Activity> ACT_LOWER_LEVEL_EXPLAIN;
    public static Class<? extends Activity> ACT_TOWARDS_LOWER_LEVEL;
    public static Class<? extends Activity> ACT_SUBSCRIBE_ACCOUNT;
    public static Class<? extends Activity> ACT_ACCOUNT_ARTICLE;
    public static Class<? extends Activity> ACT_ADVERTISEMENT;
    public static Class<? extends Activity> ACT_MAIN_GAME;
    public static Class<? extends Activity> ACT_NEWS_FEED_DETAIL;
    public static Class<? extends Activity> ACT_NEWS_ADMOB_FEED_DETAIL;
    public static Class<? extends Activity> ACT_GAME_DETAIL;
    public static Class<? extends Activity> ACT_BANNER_WEBVIEW;
    public static Class<? extends Activity> ACT_PUBLISH_TASK;
    public static Class<? extends Activity> ACT_RECHARGE;
    public static Class<? extends Activity> ACT_APP_DEBUG;
}
