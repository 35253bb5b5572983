package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.utils.ViewUtils;

/**
 * 截取当前界面并保存到系统相册
 */
public class ImageManager {

    public ImageManager() {
        Activity activity = TaoMeeApplication.currentActivity();
        // With no current activity, nothing is captured and no toast is shown.
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView();
        // A full-window ARGB_8888 copy uses 4 bytes per pixel; for example, 1080x1920 takes about
        // 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                System.currentTimeMillis() + ".jpg", null);
        ViewUtils.showToast(activity, url != null ? "截图已保存到相册" : "截图保存失败", Toast.LENGTH_SHORT);
    }
}
