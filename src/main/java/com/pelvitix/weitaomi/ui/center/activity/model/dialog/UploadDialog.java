/*
 * Wraps a Dialog that shows the prograssbar layout with one message label; it is built once per
 * context and then toggled with show and dismiss, and touches outside it never cancel it.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;

/**
 * 加载条
 */

public class UploadDialog {

    private final Dialog mLoadingDialog;
    private final TextView mTvLoadingMsg;

    public UploadDialog(Context context) {
        mLoadingDialog = new Dialog(context, R.style.UpdateDialog);
        View mLoading = LayoutInflater.from(context).inflate(R.layout.prograssbar, null);
        mTvLoadingMsg = (TextView) mLoading.findViewById(R.id.id_tv_loadingmsg);
        mLoadingDialog.setContentView(mLoading);
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        mLoadingDialog.show();
        mLoadingDialog.setCanceledOnTouchOutside(false);
    }

    public void dismiss() {
        mLoadingDialog.dismiss();
    }

    /**
     * The int is a string resource id handed to TextView.setText, and returning this allows calls
     * like new UploadDialog(ctx).setMessage(id).show().
     */
    public UploadDialog setMessage(int str) {
        mTvLoadingMsg.setText(str);
        return this;
    }
}
