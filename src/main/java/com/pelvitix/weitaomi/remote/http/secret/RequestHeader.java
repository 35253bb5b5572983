/*
 * Builds the signed header map sent with requests, from a singleton. setHeaders stamps a time in
 * seconds and derives a random key that embeds that time. It then signs time, key and body with
 * HMAC.digest under UserModel.KEY, and adds member, app-version, device and uuid fields.
 */
package com.pelvitix.weitaomi.remote.http.secret;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;

public class RequestHeader {

    /**
     * Holder-class idiom: the instance is created on first call, under the JVM's
     * class-initialisation locking.
     */
    public static RequestHeader getInstance() {
        return SingleInstanceHolder.sInstance;
    }

    private static class SingleInstanceHolder {
        private static RequestHeader sInstance = new RequestHeader();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Per-call values shared between helpers; setHeaders is synchronized so concurrent calls
     * cannot mix one call's time with another's key.
     */
    private String mtime;
    private String randomkey;

    public synchronized HashMap<String, String> setHeaders(String json){


        HashMap<String,String> headers = new HashMap<>();
        // Runs before the digest, which reads UserModel.KEY.
        UserModel.resetKey();
        String auth = getAuthentication(json);
        String uuid = SingTAG.getM_szDevIDShort();

        headers.put("authentication",auth);
        headers.put("time",mtime);
        headers.put("memberId", UserModel.NEW_ID);
        headers.put("from","4");
        headers.put("wtmVersion","Android "+getVersion(TaoMeeApplication.getContext()));
        headers.put("version",Build.MODEL+":"+"Android "+Build.VERSION.RELEASE);
        headers.put("uuid",uuid);
        Log.e("header",headers.toString());

        return headers;
    }

    private String getAuthentication(String body) {
        // Order matters: the random key embeds mtime and the digest reads both, so mtime must be
        // set first.
        mtime = getTime();
        randomkey = getRandomkey();
        String digest = getDigest(body);
        // Produces "randomkey:digest".
        return randomkey + ":" + digest;
    }

    private String getTime() {
        Date now = new Date();
        // Milliseconds divided by 1000 give whole seconds; for example 1234567 ms becomes "1234".
        Long mtime = now.getTime() / 1000;
        return mtime + "";
    }

    private String getRandomkey() {
        // Each part lies in 1000 to 9999, so it always has four digits; 4821, time "1234" and 5067
        // give "482112345067".
        int rand1 = RANDOM.nextInt(9000) + 1000;
        int rand2 = RANDOM.nextInt(9000) + 1000;
        return rand1 + mtime + rand2;
    }

    private  String getDigest(String body) {
        String data = mtime + randomkey + body;
        return HMAC.digest(UserModel.KEY, data);
    }

    public static String getVersion(Context context) {

        // Cached after the first successful lookup. A failed lookup returns a fixed message
        // without caching it, so the next call tries again.
        if (!TextUtils.isEmpty(UserModel.CURRENT_VERSION)) {
            return UserModel.CURRENT_VERSION;
        } else {
            PackageManager manager = context.getApplicationContext().getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                UserModel.CURRENT_VERSION = info.versionName;
                return UserModel.CURRENT_VERSION;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                //没有找到当前版本号
                return "没有找到当前版本号";
            }
        }


    }
}
