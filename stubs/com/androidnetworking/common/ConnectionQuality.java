// Small working replacement for Fast Android Networking (not served by any registry): the quality class
// of the last measured download bandwidth (see ANRequest).
package com.androidnetworking.common;

public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
