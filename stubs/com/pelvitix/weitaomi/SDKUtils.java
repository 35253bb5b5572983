// Stand-in for the ad SDK's core (SDKUtils), which can't be had: screen width, a SharedPreferences store
// (one file per name) and plain device ids.
package com.pelvitix.weitaomi;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

class SDKUtils {
    private final Context context;

    SDKUtils(Context context) {
        this.context = context;
    }

    int initAdWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    String loadStringFromLocal(String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    // now: write at once (commit), as before the process ends; otherwise in the background (apply)
    void saveDataToLocal(String data, String file, String key, boolean now) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putString(key, data);
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    String getUdid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // apps can't read the MAC address since Android 6; this is the value Android answers them with
    String getMac_Address() {
        return "02:00:00:00:00:00";
    }
}
