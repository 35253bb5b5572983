/*
 * Lists six network-availability states, grouped by the comments into none, Wi-Fi and mobile.
 */
package com.pelvitix.weitaomi.remote.net;

/**
 * 网络状态
 */

public enum NetworkState {

    /**
     * 没有网络
     */
    NONE_WIFI,
    NONE_MOBILE,
    /**
     * WIFI可用
     */
    WIFI_NONE, WIFI_MOBILE,
    /**
     * Mobile可用
     */
    MOBILE_NONE, MOBILE_WIFI,

    ;
}
