/*
 * Wraps a Dialog that shows a progress bar and a percentage label inflated from a layout. The view
 * is built once in the constructor. The Dialog is created on the first showDialog call and reused
 * afterwards, and both buttons only dismiss it.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;

public class UpdateVersionDialog implements View.OnClickListener {

    private Context context;

    private View mView;

    /*进度条*/
    private final ProgressBar mProgressBar;

    /*进度*/
    private TextView mSchedule;

    private Dialog mDialog;

    public UpdateVersionDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.update_version_dialog, null);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.mProgressBar);
        mSchedule = (TextView) mView.findViewById(R.id.mSchedule);
        mView.findViewById(R.id.mHiddenWindow).setOnClickListener(this);
        mView.findViewById(R.id.mClose).setOnClickListener(this);
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        // Creating the Dialog once ensures the view is added as content only once. Adding a view
        // that already has a parent throws IllegalStateException.
        if (null == mDialog) {
            mDialog = new Dialog(context, R.style.Dialog);
            mDialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        }
        mDialog.show();
    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        if (null != mDialog) {
            mDialog.dismiss();

        }
    }

    /**
     * Progress is a percentage. For example, 37 sets the bar to 37 and the label to "37%".
     */
    public void updateProgressBar(int progress) {
        Log.e("log", "updateProgressBar");
        mProgressBar.setProgress(progress);
        mSchedule.setText(progress + "%");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mClose:
                closeDialog();
                break;
            case R.id.mHiddenWindow:
                // Execution falls through into default, which only breaks.
                closeDialog();
            default:
                break;
        }

    }
}
