package com.pelvitix.weitaomi.utils.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelvitix.weitaomi.R;

/**
 * Bottom comment editor with a send button; the unsent text is kept in sCommentText.
 */
public class CommentEditDialog extends DialogFragment {

    /** Draft kept between openings of the editor. */
    public static String sCommentText;

    private String mHint;
    private onSendCommentListener mListener;

    /**
     * Both setters must run before the dialog is created, because mHint and mListener live only in
     * this instance's fields.
     */
    public void setEditTextHint(String hint) {
        mHint = hint;
    }

    public void setOnSendCommentListener(onSendCommentListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_comment_edit);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // STATE_VISIBLE opens the keyboard together with the bottom, full-width editor.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText editText = (EditText) dialog.findViewById(R.id.comment_edit);
        editText.setHint(mHint);
        // Restores the draft and puts the cursor after it. This runs before the watcher is added,
        // so the restore does not write the draft back.
        if (sCommentText != null) {
            editText.setText(sCommentText);
            editText.setSelection(sCommentText.length());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit updates the shared static draft, so dismissing without sending keeps
                // the text for the next opening. Nothing in this class clears it, not even a send.
                sCommentText = s.toString();
            }
        });
        dialog.findViewById(R.id.comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, send does nothing. The text is passed as it is, with no empty
                // check or trimming here.
                if (mListener != null) {
                    mListener.onSendComment(editText.getText().toString());
                }
            }
        });
        return dialog;
    }

    public interface onSendCommentListener {
        void onSendComment(String text);
    }
}
