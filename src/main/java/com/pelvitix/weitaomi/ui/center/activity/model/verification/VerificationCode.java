/*
 * Checks only the length of an entered verification code, toasting when it is empty or shorter
 * than four characters and returning whether it has at least four.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.verification;

import android.widget.Toast;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class VerificationCode {
    /**
     **********************************************
     * function:验证验证码
     * Note：false 校验未通过，true 校验通过
     * length 验证码长度
     **********************************************
     */
    public static boolean verifyVerificationCode(String message){
        boolean validation = false;
        // Message must be non-null; content is not checked, so "abcd" passes while "123" gets the
        // second toast.
        int length=message.length();
        if(length==0){
            ViewUtils.showToast(TaoMeeApplication.getContext(), "请输入验证码",Toast.LENGTH_SHORT);
        }else if(length<4){
            ViewUtils.showToast(TaoMeeApplication.getContext(), "请输入正确的验证码",Toast.LENGTH_SHORT);
        }
        if (length>=4){
            validation=true;
        }
        return validation;
    }
}
