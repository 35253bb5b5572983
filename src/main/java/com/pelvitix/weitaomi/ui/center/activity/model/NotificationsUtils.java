package com.pelvitix.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * 通知权限是否打开
 */
public class NotificationsUtils {

    /**
     * Reports only the app-wide notification switch from system settings.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
