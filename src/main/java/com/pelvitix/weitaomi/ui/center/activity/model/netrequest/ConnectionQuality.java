/*
 * Registers a connection quality listener with the networking library each time
 * getConnectionQuality is called, and on every change compares the library's current quality with
 * EXCELLENT, POOR and UNKNOWN.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.netrequest;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;

/**
 * 根据用户手机当前网络质量获取相应动作
 */

public class ConnectionQuality {
    public void getConnectionQuality(){

        AndroidNetworking.setConnectionQualityChangeListener(new ConnectionQualityChangeListener() {
            @Override
            public void onChange(com.androidnetworking.common.ConnectionQuality currentConnectionQuality, int currentBandwidth) {
                // The quality is read again from the library rather than taken from the
                // currentConnectionQuality argument, and the bandwidth value is not used.
                com.androidnetworking.common.ConnectionQuality connectionQuality = AndroidNetworking.getCurrentConnectionQuality();
                if (connectionQuality==com.androidnetworking.common.ConnectionQuality.EXCELLENT){

                }else if (connectionQuality==com.androidnetworking.common.ConnectionQuality.POOR){

                }else if (connectionQuality==com.androidnetworking.common.ConnectionQuality.UNKNOWN){

                }
            }
        });
    }
}
