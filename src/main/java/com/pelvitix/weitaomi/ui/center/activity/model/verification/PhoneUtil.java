/*
 * Validates mainland mobile numbers: verifyMobilePhoneNumber toasts the first check that fails and
 * returns false, while isMobileNO is the silent regex test it delegates to and can also be called
 * alone.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.verification;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class PhoneUtil {

    /**
     **********************************************
     * function:验证手机号
     * Note：false 校验未通过，true 校验通过
     **********************************************
     */
    public static  boolean verifyMobilePhoneNumber(String message){
        boolean validation = false;
        // Null and "" both take this branch, so isMobileNO never sees them from here; a non-empty
        // bad number such as "1381234567" (ten digits) gets the format toast instead.
        if (TextUtils.isEmpty(message)) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "手机号不能为空",Toast.LENGTH_SHORT);
        } else if (!isMobileNO(message)) {
            ViewUtils.showToast(TaoMeeApplication.getContext(), "手机格式不正确",Toast.LENGTH_SHORT);
        }else{
            validation = true;
        }
        return validation;
    }

    /**
     * function:手机号是否合法
     * Note：此方法验证的手机号码只包含国内手机号码，暂时还不支持国际号码的判断
     */
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits exactly, starting with 1 then one of 3 to 9; e.g. 13812345678 and
        // 16812345678 pass, 12812345678 fails.
        String telRegex = "^[1][3456789]\\d{9}$";//"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3、4、5、6、7、8、9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        if (TextUtils.isEmpty(mobiles)){
            return false;
        }
        // matches requires the whole string to fit, so surrounding spaces or a +86 prefix fail.
        return mobiles.matches(telRegex);
    }
}
