// Plain stand-in for the JPush SDK (a push-message service, not served by any registry): nothing is
// registered and no push message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** Bundle key of a push message's extra JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Broadcast actions the SDK sends to the app's receiver when a notification arrives and when it is opened. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
