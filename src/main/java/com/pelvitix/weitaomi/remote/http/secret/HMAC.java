package com.pelvitix.weitaomi.remote.http.secret;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature used by RequestHeader: HmacSHA256 of data keyed by key, as lower-case hex.
 */
public class HMAC {

    public static String digest(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Key and data are both encoded as UTF-8, so the signature depends on that encoding.
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
            byte[] bytes = mac.doFinal(data.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Each byte gives two hex digits, so the 32-byte HmacSHA256 result becomes 64
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
