// Small working replacement for Fast Android Networking (not served by any registry): told on the main
// thread when the measured connection quality changes.
package com.androidnetworking.interfaces;

import com.androidnetworking.common.ConnectionQuality;

public interface ConnectionQualityChangeListener {
    void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth);
}
