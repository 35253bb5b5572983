// Small working replacement for Fast Android Networking (not served by any registry): entry point of the
// app's HTTP client. Requests are sent by ANRequest with HttpURLConnection.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ConnectionQuality;
import com.androidnetworking.interfaces.ConnectionQualityChangeListener;

public class AndroidNetworking {

    /** HttpURLConnection needs no client to be set up, so there is nothing to prepare. */
    public static void initialize(Context context) {
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }

    /** Pending requests with this tag answer onError with errorDetail "requestCancelledError". */
    public static void cancel(Object tag) {
        ANRequest.cancel(tag, false);
    }

    public static void cancelAll() {
        ANRequest.cancel(null, true);
    }

    /** Bandwidth is not measured, so the quality stays UNKNOWN and the listener is never told of a change. */
    public static void setConnectionQualityChangeListener(ConnectionQualityChangeListener listener) {
    }

    public static ConnectionQuality getCurrentConnectionQuality() {
        return ConnectionQuality.UNKNOWN;
    }
}
