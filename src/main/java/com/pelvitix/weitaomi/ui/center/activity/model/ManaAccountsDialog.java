/*
 * Shows an editable nickname dialog built from edittext_dialog and reports the outcome to a
 * DialogListener. showDialog fills the field with the current value and creates the Dialog on
 * first use; the Dialog raises the keyboard when shown. Typing updates the clear icon and the
 * 12-character limit label. The positive button runs confirm, which reports a message id for
 * empty, unchanged or disallowed input, and otherwise passes the trimmed text to DialogConfirm and
 * closes. setListener must be called before any button is tapped, because onClick and confirm call
 * the listener without checking for null.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;

import java.util.Map;

// 管理账号弹窗
public class ManaAccountsDialog implements View.OnClickListener, TextWatcher {

    private Context context;
    private final View mView;
    private final EditText mEt;
    private Dialog dialog;
    private final TextView mTextSize;
    private final ImageView mDelete;
    private DialogListener listener;
    /**
     * The value shown when the dialog opened; confirm compares against it to detect an unchanged
     * name.
     */
    private String mEtContent;
    // 接受传过来的值
    private Map<String, Object> map;


    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }


    // 输入框的空格 以及换行符（回车符）过滤
    private InputFilter filter = new InputFilter() {
        // Drops a space or newline only when it is the whole inserted text; returning null keeps
        // all other input as typed. Example: typing " " inserts nothing, while pasting "a b" is
        // kept.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    //弹窗显示时弹出键盘
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            // Runs once the dialog window is shown; SHOW_IMPLICIT is a request the system may
            // decline.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mEt, InputMethodManager.SHOW_IMPLICIT);
        }

    };


    public ManaAccountsDialog(Context context) {

        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.edittext_dialog, null);
        // The listeners are attached once here, and every showDialog reuses the same view.
        mEt = (EditText) mView.findViewById(R.id.et);
        mTextSize = (TextView) mView.findViewById(R.id.mTextSize);
        mDelete = (ImageView) mView.findViewById(R.id.mDelete);
        mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
        mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mEt.addTextChangedListener(this);
        // setFilters replaces any filters set in the layout, a maximum length included, with just
        // this space filter.
        mEt.setFilters(new InputFilter[]{filter});

    }

    public void showDialog(String mEtContent) {
        this.mEtContent = mEtContent;
        // The Dialog is created on the first call; later calls only refresh the text and show it
        // again.
        if (dialog == null) {

            dialog = new Dialog(context, R.style.Dialog);
            dialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setOnShowListener(showListener);
        }
        // setText fires afterTextChanged, so the clear icon and the limit label match the initial
        // value.
        mEt.setText(mEtContent);
        mEt.setHint(mEtContent);
        // Puts the cursor at the end; mEtContent must not be null.
        mEt.setSelection(mEtContent.length());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mNegativeButton:
                // Cancel notifies the listener before closing.
                listener.DialogCancle();
                closeDialog();
                break;
            case R.id.mPositiveButton:
                confirm();
                break;
            case R.id.mDelete:
                // Clearing also triggers afterTextChanged, which recomputes the icon and label for
                // the empty text.
                mEt.setText("");
                mDelete.setVisibility(View.GONE);
                break;
        }
    }


    private void confirm() {
        String mContent = mEt.getText().toString().trim();

        // Checks run in order: empty, then unchanged, then format, so only the first failing rule
        // is reported.
        if (TextUtils.isEmpty(mContent)) {
            listener.DialogMessage(R.string.inputNewNickname);
        } else if (mEtContent.equals(mContent)) {
            listener.DialogMessage(R.string.nicknameClash);
        } else if (!mContent.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
            listener.DialogMessage(R.string.tip);
        } else {
            // The dialog closes only on this path, so any rejected input leaves it open for
            // correction.
            listener.DialogConfirm(mEt.getText().toString().trim());
            closeDialog();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Length is counted after trimming: 13 characters show the over-limit text and colour, and
        // 12 do not.
        String mContent = s.toString().trim();
        mDelete.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);

        mTextSize.setTextColor(mContent.length() > 12 ?
                context.getResources().getColor(R.color.colorDialogText) :
                context.getResources().getColor(R.color.colorCenterText));

        mTextSize.setText(mContent.length() > 12 ?
                R.string.wordLimit_surpass : R.string.wordLimit);

    }

    /**
     * Callbacks for the host: the accepted text, a cancel, or a string resource id to show as a
     * message.
     */
    public interface DialogListener {

        void DialogConfirm(String mContent);
        void DialogCancle();
        void DialogMessage(int str);


    }


}
