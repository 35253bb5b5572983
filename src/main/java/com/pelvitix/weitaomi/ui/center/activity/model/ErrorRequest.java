/*
 * Turns an AndroidNetworking ANError into feedback. For error code 0, the detail string selects a
 * toast for a connection or parse error, a log line for a cancelled request, and nothing for any
 * other detail. Any other code is only logged with its code, body and detail.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class ErrorRequest {
    private static final String TAG = "onError";
    public static void showError(ANError error, Context context){
        int errorCode = error.getErrorCode();
        String errorDetail = error.getErrorDetail();
        if (errorCode == 0) {
            if ("connectionError".equals(errorDetail)){
                ViewUtils.showToast(context.getApplicationContext(),"无法访问到服务器",0);
            }else if (("parseError").equals(errorDetail)){
                ViewUtils.showToast(context.getApplicationContext(),"参数异常",0);
            }else if (("requestCancelledError").equals(errorDetail)){
                Log.e("errorDetail","取消操作");
            }
        }else {
            Log.d(TAG, "onError errorCode : " + error.getErrorCode());
            Log.d(TAG, "onError errorBody : " + error.getErrorBody());
            Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
        }
    }
}
