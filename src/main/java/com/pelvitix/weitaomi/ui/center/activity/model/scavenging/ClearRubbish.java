package com.pelvitix.weitaomi.ui.center.activity.model.scavenging;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存(内部与外部cache目录，含图片缓存)的大小计算与清除
 */
public class ClearRubbish {

    /**
     * 当前缓存大小，如 "1.25M"
     */
    public static String refreshCache(Context context) {
        // getExternalCacheDir() may return null, for example when there is no external storage;
        // getSize counts null as 0.
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 后台清除缓存，完成后在主线程回调新的缓存大小
     */
    public static void clearWaste(final ClearWasteCallback callback, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete(activity.getCacheDir());
                delete(activity.getExternalCacheDir());
                // The size is measured again after deleting, so the callback reports whatever
                // could not be removed.
                final String size = refreshCache(activity);
                // The thread holds the Activity until it finishes, and the callback runs on that
                // Activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.showRubbish(size);
                    }
                });
            }
        }).start();
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles() returns null when the directory cannot be read; such a directory counts as
        // 0.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    /**
     * 删除目录下的内容，保留目录本身
     */
    private static void delete(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // A directory must be emptied first, because File.delete fails on a non-empty
                // directory.
                if (f.isDirectory()) {
                    delete(f);
                }
                f.delete();
            }
        }
    }

    /**
     * The unit is 1024-based. 1536 bytes gives "1.50K", 1310720 gives "1.25M", and 0 gives
     * "0.00K".
     */
    private static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        }
        return df.format(size / 1024.0 / 1024.0) + "M";
    }

    public interface ClearWasteCallback {
        void showRubbish(String sizeSum);
    }
}
