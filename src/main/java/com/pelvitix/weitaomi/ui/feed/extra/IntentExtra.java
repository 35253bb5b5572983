/*
 * Shared string keys for putting and reading intent extras; each constant is only the key text, so
 * sender and receiver must use the same constant.
 */
package com.pelvitix.weitaomi.ui.feed.extra;

/**
 * Intent之间数据交换需要的Key常量值
 */
public interface IntentExtra {

    public static final String KEY_TIME = "time";
    public static final String KEY_CATEGARY_ID = "categaryId";
    public static final String KEY_ID = "id";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_IMAGE_URL = "imageurl";
    /**
     * The key text is "name", not "title", so code that reads it by literal must use that string.
     */
    public static final String KEY_TITLE = "name";
    public static final String KEY_TAG = "tag";
    public static final String KEY_MESSAGESHOWURL = "messageShowUrl";
    public static final String KEY_MESSAGE_ID = "messageId";

    public static final String KEY_PRICE = "price";
    public static final String KEY_COUPON = "coupon";
    public static final String KEY_ISWEBSHOW = "isWebshow";
    public static final String KEY_GAME_URL = "gameUrl";


}
