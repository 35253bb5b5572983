/*
 * Two static focus helpers. closeInputMethod hides the soft keyboard for the view's window only
 * when hasFocus is false and the input method manager reports active; gotFocus makes a view
 * focusable and requests focus.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class FocusChange {
    public static void closeInputMethod(View view , Context context, boolean hasFocus){
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isOpen = imm.isActive();
            if (isOpen) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }
    public static void gotFocus(View view){
        // Both focusable flags are set first, because requestFocus does not move focus to a view
        // that cannot take focus in the current touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
