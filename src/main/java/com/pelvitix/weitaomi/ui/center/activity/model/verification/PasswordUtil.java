/*
 * Checks a password's length and, when it fails, shows a short toast saying whether it was empty
 * or under six characters; only the returned boolean tells the caller the outcome.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.verification;

import android.widget.Toast;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class PasswordUtil {
    /**
     **********************************************
     * function:验证密码
     * Note：false 校验未通过，true 校验通过
     * length 密码长度
     **********************************************
     */
    public static boolean verificationPassword(String message){
        boolean validation = false;
        // Message must be non-null; the length counts chars, so "abc12" (5) shows the too-short
        // toast and returns false.
        int length=message.length();
        if(length==0){
            ViewUtils.showToast(TaoMeeApplication.getContext(), "请输入密码",Toast.LENGTH_SHORT);
        }else if(length<6){
            ViewUtils.showToast(TaoMeeApplication.getContext(), "密码不能少于6位",Toast.LENGTH_SHORT);
        }
        if (length>=6){
            validation=true;
        }
        return validation;
    }
}
