package com.pelvitix.weitaomi.social.local;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 本地分享: shares an image with a text to WeChat Moments through WeChat's own timeline share
 * screen, without the SDK. Without WeChat the start throws, which the callers catch.
 */
public class LocalShare {

    public static void shareToWeChat(Activity activity, Bitmap bitmap, String text) {
        // insertImage saves the bitmap to the system gallery; WeChat reads the image through the
        // returned URI.
        String imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // This targets WeChat's timeline share activity by name, so startActivity throws when that
        // activity is absent.
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        // WeChat's timeline screen reads the caption from the extra "Kdescription".
        intent.putExtra("Kdescription", text);
        activity.startActivity(intent);
    }
}
