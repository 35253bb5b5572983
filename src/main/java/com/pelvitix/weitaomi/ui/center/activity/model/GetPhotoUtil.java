package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * 头像：拍照/相册的请求与结果处理
 * 请求码：1 拍照，160 相册，6 选择方式(SelectPicPopupWindowActivity 返回 3 拍照 / 4 相册)
 */
public class GetPhotoUtil {

    private static final int CODE_CAMERA_REQUEST = 1;
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CHOOSE_REQUEST = 6;
    /** 头像边长上限(像素) */
    private static final int MAX_SIZE = 480;

    public static void handleResultData(Activity activity, Uri cameraUri, int requestCode, int resultCode, Intent data,
                                        Listener listener, ShowBitmap showBitmap) {
        switch (requestCode) {
            // The chooser result only hands control to the listener; resultCode and data are not
            // looked at here.
            case CODE_CHOOSE_REQUEST:
                listener.handle();
                break;
            case CODE_CAMERA_REQUEST:
                // The camera writes to the cameraUri chosen before capture, so data is not read
                // for this request.
                if (resultCode == Activity.RESULT_OK && cameraUri != null) {
                    show(activity, cameraUri, showBitmap);
                }
                break;
            case CODE_GALLERY_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    show(activity, data.getData(), showBitmap);
                }
                break;
        }
    }

    private static void show(Activity activity, Uri uri, ShowBitmap showBitmap) {
        // The URI string is reported before decoding, even if decoding then fails.
        showBitmap.showUrl(uri.toString());
        Bitmap bitmap = decode(activity, uri);
        if (bitmap != null) {
            showBitmap.show(bitmap);
        }
    }

    /**
     * 按比例缩小解码，避免大图占用过多内存
     */
    private static Bitmap decode(Activity activity, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            InputStream is = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            int sample = 1;
            // Halve until both sides are at most twice MAX_SIZE. For example, 1920x1080 gives
            // sample 2 and a 960x540 bitmap. If the bounds are unreadable, sample stays 1.
            while (options.outWidth / sample > MAX_SIZE * 2 || options.outHeight / sample > MAX_SIZE * 2) {
                sample *= 2;
            }
            // New options turn inJustDecodeBounds off for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            is = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            is.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 准备拍照：照片存到外部缓存目录，7.0及以上经FileProvider给出uri
     */
    public static void choseHeadImageFromCameraCapture(Activity activity, ActivityCallBack callBack) {
        // The file name is fixed, so each new photo overwrites the previous one.
        File file = new File(activity.getExternalCacheDir(), "head_image.jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            uri = FileProvider.getUriForFile(activity, "com.pelvitix.weitaomi.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These grants let the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The caller starts the intent and must keep uri to pass back as cameraUri.
        callBack.result(uri, intent);
    }

    public interface Listener {
        void handle();
    }

    public interface ShowBitmap {
        void show(Bitmap bitmap);

        void showUrl(String url);
    }

    public interface ActivityCallBack {
        void result(Uri uri, Intent intent);
    }
}
