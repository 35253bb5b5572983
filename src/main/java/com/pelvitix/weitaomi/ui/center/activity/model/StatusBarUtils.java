package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.pelvitix.weitaomi.utils.StatusBarUtil;

/**
 * 设置状态栏颜色(5.0及以上)
 */
public class StatusBarUtils {

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // colorResId is a resource id, not a color int. It is resolved to a color before
        // StatusBarUtil.setColor.
        StatusBarUtil.setColor(activity, ContextCompat.getColor(activity, colorResId), 0);
    }
}
