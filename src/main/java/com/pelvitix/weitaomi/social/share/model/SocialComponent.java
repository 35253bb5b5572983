/*
 * Base class for platform components that carry out a login or share handed over through the
 * static sData. Callers store the request with initLogin or initShare. A subclass built afterwards
 * finds the request, keeps the activity and runs init; if sData is null, it finishes the activity
 * straight away. Results go out through onComplete or onNotification, each of which hands the
 * callback over at most once. reset recycles the content bitmap and clears sData.
 */
package com.pelvitix.weitaomi.social.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pelvitix.weitaomi.social.share.base.ShareContent;
import com.pelvitix.weitaomi.social.share.base.SocialCallback;
import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.social.share.bean.SLoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * 社交组件
 */
public abstract class SocialComponent {

    protected static final int REQUEST_LOGIN = 256;
    protected static final int REQUEST_UINFO = 257;
    protected static final int REQUEST_SHARE = 258;
    protected static final int REQUEST_CLOSE = 259;

    protected Activity mActivity;
    protected int mRequestCode;
    protected SLoginInfo mLoginInfo;
    /**
     * Holds the one pending request shared between the starting code and the component. A new
     * initLogin or initShare replaces it.
     */
    public static SocialData sData;

    public static void initLogin(int platform, SocialCallback callback) {
        if (sData != null && sData.content != null) { //防止上次没有被回收
            sData.content.reset();
        }
        sData = new SocialData(platform, callback);
    }

    public static void initShare(int shareTo, ShareContent content, SocialCallback callback) {
        sData = new SocialData(shareTo, content, callback);
    }


    public SocialComponent(Activity context) {
        // A null sData, for example after reset, leaves nothing to run, so the activity closes
        // without calling init.
        if (sData == null) {
            context.finish();
        } else {
            mActivity = context;
            init();
        }
    }

    /**
     * Runs inside this constructor, before any subclass field initializers. A field that init sets
     * must therefore have no initializer, or the initializer would overwrite it.
     */
    protected abstract void init();

    /**
     * 通知
     */
    public void onNotification(Object info, int errorcode) {
        if (sData != null && sData.callback != null) {
            // The callback is cleared before it is invoked, so a second result for the same
            // request reports nothing.
            SocialCallback callback = sData.callback;
            sData.callback = null;
            callback.onCompleted(info, errorcode);
        }
    }


    /**
     * 完成
     */
    protected void onComplete(Object info, boolean success) {
        onComplete(info, success ? SocialContext.ERROR_SUCCESS : SocialContext.ERROR_FAILURE);
    }

    /**
     * 完成
     */
    protected void onComplete(Object info, int errorcode) {
        if (sData != null && sData.callback != null) {
            SocialCallback callback = sData.callback;
            sData.callback = null;
            callback.onCompleted(info, errorcode);
        }
        // Finishes the host activity after reporting, even when no callback was left.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    public void onResume() {
    }

    public void handleIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * 回收
     */
    public void reset() {
        if (sData != null && sData.content != null) {
            sData.content.reset();
        }
        sData = null;
    }

    public static long toTimestamp(long time) { //保守时间提前1分钟
        // Turns seconds-from-now into absolute epoch milliseconds, one minute early as a margin.
        // Example: 3600 gives now + 3,600,000 − 60,000 = now + 3,540,000 ms.
        return System.currentTimeMillis() + time * 1000 - 60000L;
    }

    public static long toTimestamp(String timeStr) { //保守时间提前1分钟
        // Long.parseLong throws NumberFormatException on text that is not a number.
        return toTimestamp(Long.parseLong(timeStr));
    }

    public static String writeBitmapToFile(Bitmap bitmap) {
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weitaomi/cache/";
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dirFile.mkdirs();
            }
            // The name is the current millisecond count in hex, so two writes in the same
            // millisecond share one file.
            String filePath = String.format(Locale.ROOT, "%s%x.jpeg", dir, System.currentTimeMillis());
            FileOutputStream fos = new FileOutputStream(new File(filePath));
            // Quality 100 JPEG. Any exception on the way returns null, leaving the caller with no
            // path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return filePath;
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Any lookup failure, such as an unknown package name, counts as not installed.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * One request. The login constructor leaves shareTo at 0 and content null; the share
     * constructor leaves platform at 0.
     */
    public static class SocialData {
        public int platform;
        public int shareTo;
        public ShareContent content;
        public SocialCallback callback;

        public SocialData(int shareTo, ShareContent content, SocialCallback callback) {
            this.shareTo = shareTo;
            this.content = content;
            this.callback = callback;
        }

        public SocialData(int platform, SocialCallback callback) {
            this.platform = platform;
            this.callback = callback;
        }
    }

}
