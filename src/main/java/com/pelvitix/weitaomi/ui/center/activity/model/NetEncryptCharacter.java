/*
 * Builds a uuid query parameter: it AES-encrypts the current Unix time in seconds followed by
 * UserModel.NEW_ID, then URL-encodes the result as UTF-8.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.model.aes.AES;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class NetEncryptCharacter {

    //加密字符串 uuid
    public static String getUrl() throws UnsupportedEncodingException {
        Date date = new Date();
        // Integer division drops the milliseconds: 12,345 ms becomes 12. The seconds are joined
        // directly to the id with no separator.
        long seconds = date.getTime() / 1000;
        AES aes = new AES(1);
        String encryptUuid = aes.encrypt(String.valueOf(seconds) + UserModel.NEW_ID);
        // URL-encoding lets any reserved characters in the ciphertext pass safely inside a query
        // string.
        return "uuid="+ URLEncoder.encode(encryptUuid,"UTF-8");
    }

}
