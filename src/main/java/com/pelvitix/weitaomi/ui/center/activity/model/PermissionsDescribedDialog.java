/*
 * Explains a runtime permission before asking for it again. When the platform reports that a
 * rationale should be shown for the given permission, it opens a confirm dialog with the content
 * and calls countersign on confirm. Otherwise nothing is shown and the callback is not called.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

public class PermissionsDescribedDialog {


    public interface PermissionsDescribedCallBack {

        void countersign();

    }

    public static void permissionsDescribed(final Activity context, String permissionsName, String content, final PermissionsDescribedCallBack callBack) {

        // This Activity method exists from API 23. It returns true after the user has declined the
        // permission without choosing not to be asked again.
        if (context.shouldShowRequestPermissionRationale(permissionsName)) {
            Log.e("permissionsDescribed", "11");
            DialogUtils.showBaseDialog(context, "温馨提示", content, "确定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    callBack.countersign();
                }
            });
        }

    }

}
