package com.pelvitix.weitaomi.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限
 */
public class PermissionUtils {

    /**
     * 全部已授权返回0；否则发起申请(结果回到activity的onRequestPermissionsResult)并返回1
     */
    public static int verifyStoragePermissions(Activity activity, String[] permissions, int requestCode) {
        // Returns at the first permission not granted and requests the whole array again. An empty
        // array returns 0.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous. A 1 means only that the request was made, not that
                // it was granted.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return 1;
            }
        }
        return 0;
    }
}
