/*
 * Wraps a progress dialog built from the loading_dialog layout. The view is inflated once in the
 * constructor. The Dialog is created on the first dialogShow and reused after that. Both
 * setmMessage methods return this, so the text can be set in a chain before showing.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;

public class LoadingDialog {

    private Context context;
    private Dialog mDialog;
    private View mView;
    private final TextView mMessage;

    public LoadingDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        mMessage = (TextView)mView.findViewById(R.id.mMessage);
    }

    public LoadingDialog setmMessage(String str) {
        mMessage.setText(str);
        return this;
    }

    /**
     * This overload takes a string resource id rather than literal text.
     */
    public LoadingDialog setmMessage(int str) {
        mMessage.setText(str);
        return this;
    }

    public void dialogShow() {

        // The Dialog is built once, so later shows reuse the same window and view.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }

        // The context must be an Activity. Nothing is shown while that activity is finishing,
        // since its window may already be going away.
        if (!((Activity) context).isFinishing()){
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(false);
        }
    }

    public void dismissDialog() {

        // Does nothing if dialogShow was never called.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
