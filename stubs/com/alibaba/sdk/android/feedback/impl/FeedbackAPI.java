// Plain stand-in for the Alibaba Baichuan feedback SDK (an outside feedback service, not served by any
// registry): the feedback service cannot be had, so opening it only logs.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {

    private static final String TAG = "FeedbackAPI";

    public static void init(Context context, String appKey) {
    }

    public static void openFeedbackActivity() {
        Log.i(TAG, "feedback service not available");
    }

    public static void setAppExtInfo(JSONObject extInfo) {
    }
}
