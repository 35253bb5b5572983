package com.pelvitix.weitaomi.ui.center.activity.model.updateapk;

import android.Manifest;
import android.app.Activity;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.remote.http.secret.RequestHeader;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.NewVersionDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.permission.PermissionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新：请求最新版本，有新版本时先确认存储权限(结果回到调用页的onRequestPermissionsResult，
 * 授权后调用handleVer)，再弹出NewVersionDialog下载安装。
 * type 为调用来源(1 设置页点击“检查更新”，2 权限说明确认后重新检查)，两者请求相同。
 */
public class UpdateApkUtils {

    private Activity activity;
    private String version, updateDetails, updateSize, link;
    private NewVersionDialog dialog;

    /**
     * type is not stored. Every caller gets the same behaviour.
     */
    public UpdateApkUtils(Activity activity, int type) {
        this.activity = activity;
    }

    /**
     * This only sends the request. The dialog appears from the callback, and only when a newer
     * version exists.
     */
    public void showUpdateDialog() {
        // The path argument must stay equal to NEWEST_VERSION without its domain.
        NetQuest.getRequest(null, Globalport.NEWEST_VERSION, "/app/version/ordinary/getNewestVersion", true,
                "checkVersion", activity, callBack, new LoadingDialog(activity));
    }

    public void requestVersion(int type) {
        showUpdateDialog();
    }

    /**
     * 已有存储权限：显示新版本信息
     */
    public void handleVer() {
        // link is null until a response has parsed in full, so an early call from the permission
        // result does nothing.
        if (link == null) {
            return;
        }
        // One dialog is created and then reused for later checks on this instance.
        if (dialog == null) {
            dialog = new NewVersionDialog(activity);
        }
        dialog.showDialog(updateDetails, version, updateSize, link);
    }

    private NetQuest.GetCallBack callBack = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject o) {
            // A missing field throws before link is set, and link is then forced to null. The
            // response is treated as "already latest".
            try {
                JSONObject data = o.getJSONObject("data");
                version = data.getString("version");
                updateDetails = data.getString("updateDetails");
                updateSize = data.getString("updateSize");
                link = data.getString("link");
            } catch (JSONException e) {
                e.printStackTrace();
                link = null;
            }
            // The check is plain string equality with the installed version. Any version text that
            // differs, even an older one, counts as new.
            if (link == null || version.equals(RequestHeader.getVersion(activity))) {
                ViewUtils.showToast(activity, "已是最新版本", Toast.LENGTH_SHORT);
                return;
            }
            // Only code 0, permission already granted, continues here. Any other code leaves the
            // handleVer call to the caller.
            int code = PermissionUtils.verifyStoragePermissions(activity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            if (code == 0) {
                handleVer();
            }
        }

        @Override
        public void result04(String message, String data) {
        }

        @Override
        public void reminder05(String message, String data) {
        }

        @Override
        public void reminder05Listener(int id) {
        }

        @Override
        public void reminder(String message, String data) {
        }

        @Override
        public void Error(ANError anError) {
        }
    };
}
