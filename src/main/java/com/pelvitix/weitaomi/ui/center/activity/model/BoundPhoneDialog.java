/*
 * Dialog for entering a new phone number and a verification code, reporting every outcome through
 * DialogListener. showDialog fills in the current number and builds the Dialog on the first call
 * only, reusing the view inflated in the constructor. The send-code link and the confirm button
 * both validate the number with PhoneUtil, and confirm also checks the code with VerificationCode
 * before calling DialogConfirm and closing. setListener must be called before any button is
 * tapped, since the click handlers call listener directly.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.VerificationCode;

import java.util.Map;

public class BoundPhoneDialog implements View.OnClickListener ,TextWatcher{
    private Context context;
    private Dialog dialog;
    private final View mView;
    private final EditText mEt;
    private final EditText mVerificationCode;
    private final TextView mSendVerificationCode;
    private DialogListener listener;
    private final ImageView mDelete;
    private final RelativeLayout mRlDelete;
    private String mEtContent;

    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }

    /**
     * Inflates the layout once and wires all click and text listeners, so showDialog can be called
     * repeatedly with the same views.
     */
    public BoundPhoneDialog(Context context) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.bound_phone_dialog, null);
        mEt = (EditText) mView.findViewById(R.id.et);
        mVerificationCode = (EditText) mView.findViewById(R.id.et_verificationCode);
        mSendVerificationCode = (TextView) mView.findViewById(R.id.tv_sendVerificationCode);
         mDelete = (ImageView) mView.findViewById(R.id.mDelete);
         mRlDelete = (RelativeLayout) mView.findViewById(R.id.mRlDelete);
        mView.findViewById(R.id.mNegativeButton).setOnClickListener(this);
        mView.findViewById(R.id.mPositiveButton).setOnClickListener(this);
        mRlDelete.setOnClickListener(this);
        mEt.addTextChangedListener(this);
        mSendVerificationCode.setOnClickListener(this);
        // The space and newline filter runs first, then input is capped at 12 characters.
        mEt.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(12)});
    }
    /**
     * content must be non-null, since its length is read. It is kept in mEtContent so confirm can
     * reject an unchanged number, and the cursor is placed at the end of the text.
     */
    public void showDialog(String content) {
        mEtContent = content;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Dialog);
            // The content view fills the dialog width and wraps its height; setting it only while
            // dialog is null avoids adding the view twice.
            dialog.addContentView(mView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            dialog.setOnShowListener(showListener);
        }
        mEt.setText(content);
        mEt.setSelection(content.length());
        dialog.show();
        // Re-applied on every show; tapping outside never closes the dialog, so it ends only
        // through the buttons or the back key.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mNegativeButton:
                // The listener is told about the cancel before the dialog is dismissed.
                listener.DialogCancle();
                closeDialog();
                break;
            case R.id.mPositiveButton:
                confirm();
                break;
            case R.id.mRlDelete:
                // Clearing the text also triggers afterTextChanged, which hides the clear icon by
                // itself; the explicit setVisibility hides it immediately as well.
                mEt.setText("");
                mDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_sendVerificationCode:
                String mPhone = mEt.getText().toString().trim();
                // Compares with the stored NEW_TELEPHONE in UserModel, whereas confirm compares
                // with the text passed to showDialog; both report oldAndNewAccordance.
                if (UserModel.NEW_TELEPHONE.equals(mPhone)) {
                    listener.DialogMessage(R.string.oldAndNewAccordance);
                    break;
                }
                boolean isPhone = PhoneUtil.verifyMobilePhoneNumber(mEt.getText().toString().trim());
                // If PhoneUtil rejects the number, this handler does nothing more.
                if (isPhone) {
                    // The listener gets the trimmed number and the send-code TextView itself.
                    listener.DialogGetCode(mEt.getText().toString().trim(),mSendVerificationCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: number format, then difference from the original number, then code
     * format. Only when all pass is DialogConfirm called and the dialog closed; a wrong code
     * format produces no listener call here.
     */
    private void confirm() {
        String mPhone = mEt.getText().toString().trim();
        String verificationCode = mVerificationCode.getText().toString().trim();
        boolean isPhone = PhoneUtil.verifyMobilePhoneNumber(mPhone);
        if (isPhone) {
            if (mPhone.equals(mEtContent)) {
                listener.DialogMessage(R.string.oldAndNewAccordance);
            } else {
                boolean isVerificationCode = VerificationCode.verifyVerificationCode(verificationCode);
                if (isVerificationCode) {
                    listener.DialogConfirm(mPhone, verificationCode);
                    closeDialog();
                }
            }
        }
    }

    /**
     * When the dialog appears, opens the soft keyboard for whichever field holds focus; flag 1 is
     * InputMethodManager.SHOW_IMPLICIT.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mEt.isFocused()) {
                imm.showSoftInput(mEt, 1);
            } else if (mVerificationCode.isFocused()) {
                imm.showSoftInput(mVerificationCode, 1);
            }
        }
    };

    // 不能输入空格和换行
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only an insertion that is exactly one space or exactly one newline is dropped by
            // returning an empty string; longer inserted text is kept even if it contains them.
            // Returning null accepts the source unchanged.
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear icon is visible only while the trimmed text is non-empty, so a field holding
        // only whitespace also hides it.
        String mContent = editable.toString().trim();
        mDelete.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
    }

    /**
     * Callbacks the host implements: confirm with number and code, cancel, a string resource id to
     * display, and a request to send a code.
     */
    public interface DialogListener {
        void DialogConfirm(String phone, String verificationCode);
        void DialogCancle();
        void DialogMessage(int result);
        void DialogGetCode(String result,TextView textView);
    }
}
