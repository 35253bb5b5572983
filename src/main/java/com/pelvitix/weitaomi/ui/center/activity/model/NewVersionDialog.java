/*
 * Shows an update prompt with the version, change notes and file size, and keeps the download link
 * for the positive button. The Dialog is created on first use and reused. Every button closes it.
 * Only the positive button then asks for storage permission through PermissionUtils, and when that
 * returns 0 it hands the link to UpdateManager to show its download dialog. The context must be an
 * Activity because of the cast there.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.utils.permission.PermissionUtils;

public class NewVersionDialog implements View.OnClickListener {

    private Context context;
    private final View mView;
    private Dialog mDialog;
    /**
     * Replaced on each showDialog, so the positive button uses the link from the latest call.
     */
    private String link;
    private final TextView mFileInformation;
    private final TextView mVersionCode;
    private final TextView mVersionInformation;

    public NewVersionDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.new_version_dialog, null);
        mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
        mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
        mVersionInformation = (TextView) mView.findViewById(R.id.mVersionInformation);
        mVersionCode = (TextView) mView.findViewById(R.id.mVersionCode);
        mFileInformation = (TextView) mView.findViewById(R.id.mFileInformation);
        mView.findViewById(R.id.mClose).setOnClickListener(this);
    }

    public void showDialog(String updateDetails, String version, String updateSize, String link) {
        this.link = link;
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }

        // Example: version "2.1" shows as "发现新版本：V2.1".
        mVersionCode.setText("发现新版本：V" + version);
        mVersionInformation.setText(updateDetails);
        mFileInformation.setText("文件信息：" + updateSize);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mNegativeButton:
                closeDialog();
                break;
            case R.id.mPositiveButton:
                closeDialog();
                // Request code 0 is passed to PermissionUtils; if it returns anything other than
                // 0, the download does not start here.
                int code = PermissionUtils.verifyStoragePermissions((Activity) context, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                if (code == 0){
                    Log.e("code","11"+code);
                    // The download dialog is shown through the UpdateManager singleton on this
                    // same context.
                    UpdateManager.getInstance().showDownloadDialog(context, link);
                }
                Log.e("code","22"+code);
                break;
            case R.id.mClose:
                closeDialog();
                break;
        }
    }

}
