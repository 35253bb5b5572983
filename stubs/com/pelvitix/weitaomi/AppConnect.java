// Stand-in for the ad SDK's core (AppConnect), which can't be had: no ad server is called. It lists the ads a
// caller hands it through setAdInfoList, as an ad server would send them, and keeps the last clicked ad.
package com.pelvitix.weitaomi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppConnect {
    static boolean Z = true;
    static List V;
    static int U = Color.BLACK;
    static int T = Color.WHITE;
    static SharedPreferences b;
    static String timeParam = "time";
    static String logTag = "AppConnect";
    private static AppConnect instance;
    private static List<AdInfo> handedAds = new ArrayList<AdInfo>();
    String lastClickedAdId;

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public static void setAdInfoList(List<AdInfo> ads) {
        handedAds = new ArrayList<AdInfo>(ads);
        Z = true;
    }

    void initAdInfo() {
        V = getAdInfoList();
        Z = false;
    }

    List getAdInfoList() {
        return new ArrayList<AdInfo>(handedAds);
    }

    void clickAd(Context context, String adId) {
        lastClickedAdId = adId;
        ConnectionFactory.track(context, "click", adId);
    }

    static String hashBytes(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", x & 0xff));
        }
        return hex.toString();
    }
}
