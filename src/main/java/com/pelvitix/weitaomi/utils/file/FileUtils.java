package com.pelvitix.weitaomi.utils.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Text files under the app's files dir (paths may hold sub-directories) and bundled assets.
 */
public class FileUtils {

    public static String readFromAsset(Context context, String assetName) {
        try {
            // read closes the asset stream, even on failure.
            return read(context.getAssets().open(assetName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @return the file's text, or null when it does not exist or cannot be read
     */
    public static String readFromFile(Context context, String path) {
        File file = new File(context.getFilesDir(), path);
        // A missing file returns null without logging anything.
        if (!file.exists()) return null;
        try {
            return read(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void writeDataToFile(Context context, String path, String data) {
        File file = new File(context.getFilesDir(), path);
        // Parent directories are created so paths with sub-directories work. The parent is never
        // null, because the file is built from the files dir.
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            // Any existing contents are replaced, not appended to.
            out = new FileOutputStream(file);
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void deleteFile(Context context, String path) {
        // The result is ignored. A missing file is not an error.
        new File(context.getFilesDir(), path).delete();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Bytes are collected first and decoded once at the end. A multi-byte character split
            // across two 4096-byte reads therefore stays whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed on success and on failure.
            in.close();
        }
    }
}
