package com.pelvitix.weitaomi.ui.center.activity.model.aes;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，密文用Base64(无换行)表示。
 * type 0：抢米币商城(key/uid/username cookie)；type 1：自家网页的uuid参数(NetEncryptCharacter)。
 * 密钥不在客户端源码中，下面是占位值，须换成与服务端一致的16字节密钥和向量。
 */
public class AES {

    /** 抢米币商城 */
    private static final String YOUR_AES_KEY_MIBI = "YOUR_AES_KEY_MIB";
    private static final String YOUR_AES_IV_MIBI = "YOUR_AES_IV_MIBI";
    /** 自家网页uuid */
    private static final String YOUR_AES_KEY_UUID = "YOUR_AES_KEY_UID";
    private static final String YOUR_AES_IV_UUID = "YOUR_AES_IV_UUID";

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private SecretKeySpec keySpec;
    private IvParameterSpec ivSpec;

    /**
     * Any type other than 1 falls back to the 抢米币商城 key and IV.
     */
    public AES(int type) {
        String key = type == 1 ? YOUR_AES_KEY_UUID : YOUR_AES_KEY_MIBI;
        String iv = type == 1 ? YOUR_AES_IV_UUID : YOUR_AES_IV_MIBI;
        // AES accepts only 16, 24 or 32 byte keys, and CBC needs a 16 byte IV. Other lengths make
        // init throw, so every call returns "".
        keySpec = new SecretKeySpec(key.getBytes(), "AES");
        ivSpec = new IvParameterSpec(iv.getBytes());
    }

    /**
     * 加密，失败返回""
     */
    public String encrypt(String content) {
        try {
            // Cipher instances are not thread-safe, so each call builds its own.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解密，失败返回""
     */
    public String decrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // A wrong key, bad padding and bad Base64 all return "". The caller cannot tell these
            // apart from an empty plaintext.
            return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
