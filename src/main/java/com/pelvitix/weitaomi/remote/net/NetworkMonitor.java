package com.pelvitix.weitaomi.remote.net;

import android.content.Context;

import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetworkUtils;

/**
 * 网络状态监测: set up when the first activity is created and released when the last one is
 * destroyed (TaoMeeApplication).
 */
public class NetworkMonitor {

    private static Context sContext;

    public static void init(Context context) {
        // Only the application context is kept, so this static field does not hold on to an
        // activity.
        sContext = context.getApplicationContext();
    }

    public static void release() {
        sContext = null;
    }

    /**
     * 网络是否可用: whether the active network is connected.
     */
    public static boolean isAvailable() {
        // If called after release, this passes a null context to NetworkUtils.
        return NetworkUtils.isConnectInternet(sContext);
    }
}
