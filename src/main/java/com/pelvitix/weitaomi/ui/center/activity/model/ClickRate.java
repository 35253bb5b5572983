/*
 * Throttles actions across the app through one shared timestamp: isFastDoubleClick returns true
 * and records the time only when at least 3000 ms have passed since the last accepted call, and
 * otherwise shows a toast and returns false.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.widget.Toast;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class ClickRate {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The first call always passes, because lastClickTime starts at 0; a call 1500 ms after an
        // accepted one fails, and one 3000 ms after passes.
        if (0 < timeD && timeD < 3000) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "不能频繁点击,请稍候", Toast.LENGTH_SHORT);
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
