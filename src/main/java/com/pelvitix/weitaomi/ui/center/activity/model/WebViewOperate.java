package com.pelvitix.weitaomi.ui.center.activity.model;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 销毁WebView，避免内存泄漏
 */
public class WebViewOperate {

    /**
     * A null webView is ignored. After this call the instance must not be used again.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            // Detach first so destroy() runs on a view that is no longer in the hierarchy.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
