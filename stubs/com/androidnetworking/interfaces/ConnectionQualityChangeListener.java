// Small working replacement for Fast Android Networking (not served by any registry): would be told when the
// connection quality changes (never, as bandwidth is not measured here).
package com.androidnetworking.interfaces;

import com.androidnetworking.common.ConnectionQuality;

public interface ConnectionQualityChangeListener {
    void onChange(ConnectionQuality currentConnectionQuality, int currentBandwidth);
}
