package com.pelvitix.weitaomi.remote.http.secret;

import android.os.Build;

/**
 * Pseudo device id sent in the "uuid" header: "35" followed by the length (mod 10) of each of
 * thirteen android.os.Build fields.
 */
public class SingTAG {

    public static String getM_szDevIDShort() {
        // "35" comes first, so each digit is appended rather than summed: 15 characters in all.
        // For example, a BRAND of length 12 adds the digit 2.
        return "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10
                + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10
                + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                + Build.USER.length() % 10;
    }
}
