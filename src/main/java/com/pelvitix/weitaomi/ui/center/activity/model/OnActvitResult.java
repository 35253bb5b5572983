/*
 * Passes a child activity's result up the chain. For request code 0 with result code 1, the
 * calling activity sets its own result to 1. The overload with a callback then also calls call.
 * Any other request or result code does nothing.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;

public class OnActvitResult {

    public  interface ResultCallBack{
        void call();
    }

    public static void onResult(Activity context, int requestCode, int resultCode){

        switch (requestCode) {
            case 0:
                if (resultCode == 1){
                    // This only sets the result; it does not finish the activity.
                    context.setResult(1);
                }
                break;
        }

    }

    public static void onResult(Activity context, int requestCode, int resultCode,ResultCallBack callBack){
        switch (requestCode) {
            case 0:
                if (resultCode == 1){
                    context.setResult(1);
                    // Runs after setResult, so the callback sees the result already set.
                    callBack.call();
                }
                break;
        }
    }
}
