package com.pelvitix.weitaomi.ui.center.activity.model.postting;

import android.app.Activity;
import android.content.Intent;

import com.pelvitix.weitaomi.ui.center.activity.model.WXUtils;

/**
 * 微信绑定入口：已绑定则打开绑定信息页，否则拉起微信授权(结果由EventBus的code回到调用页)
 */
public class WxOperate {

    /**
     * boundActivity must be an Activity class that is declared in the manifest.
     */
    public static void wxClick(Activity activity, boolean isBound, Class<?> boundActivity) {
        if (isBound) {
            Intent intent = new Intent();
            intent.setClass(activity, boundActivity);
            activity.startActivity(intent);
        } else {
            WXUtils.liftWeChat(activity);
        }
    }
}
