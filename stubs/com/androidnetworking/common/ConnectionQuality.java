// Small working replacement for Fast Android Networking (not served by any registry): the quality class
// of the connection (bandwidth is not measured here, so AndroidNetworking answers UNKNOWN).
package com.androidnetworking.common;

public enum ConnectionQuality {
    /**
     * Fast Android Networking also has MODERATE and GOOD, which this stub lacks.
     */
    POOR,
    EXCELLENT,
    UNKNOWN
}
