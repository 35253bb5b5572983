package com.pelvitix.weitaomi.ui.center.activity.model;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1 摘要，返回小写十六进制
 */
public class Sha1Encrypt {

    /**
     * info must not be null; its UTF-8 bytes are hashed. The output is always 40 hex characters,
     * or "" if hashing fails.
     */
    public static String encryptToSHA(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending. %02x keeps the
                // leading zero, so byte 0x0a gives "0a", not "a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
