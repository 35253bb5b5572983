package com.pelvitix.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 给网页同步cookie
 */
public class WebCookie {

    public static void synCookies(Context context, String url, String[] cookies) {
        // The sync manager must exist before CookieSyncManager.getInstance() below, or that call
        // throws IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookies) {
            // Each entry is set as one cookie for url. An empty array only runs the sync.
            cookieManager.setCookie(url, cookie);
        }
        CookieSyncManager.getInstance().sync();
    }
}
