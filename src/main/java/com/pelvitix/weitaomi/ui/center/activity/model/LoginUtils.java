/*
 * Keeps a comma-separated list of phone numbers in the phoneSum preferences under the key
 * array_phone. phoneArray adds UserModel.NEW_TELEPHONE unless the stored string already contains
 * it. getPhoneArray splits the stored string back into a list.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvitix.weitaomi.app.UserModel;

import java.util.Arrays;
import java.util.List;

public class LoginUtils {


    // 读取sp里的值与用户的telephone 进行对比 判断读取sp 里面的数据是存入用户数据还是集合数据
    public static void phoneArray(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phoneSum", Context.MODE_PRIVATE);
        // Example: stored "a,b" with new "c" becomes "a,b,c"; stored "a,b" with new "b" stays
        // "a,b".
        String value = sp.getString("array_phone", "");
        String phones;
        if (value.equals("")) {
            phones = UserModel.NEW_TELEPHONE;
        } else if (!containsString(value, UserModel.NEW_TELEPHONE)) {
            phones = value + "," + UserModel.NEW_TELEPHONE;
        } else {
            phones = value;
        }
        //存入数值
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("array_phone", phones);
        // commit writes synchronously, so the list is stored before this method returns.
        ed.commit();
    }

    private static boolean containsString(String value, String s) {
        boolean flag = false;
        if (value.contains(s)) {
            flag = true;
        }
        return flag;
    }

    // 获取电话号码集合
    public static List<String> getPhoneArray(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phoneSum", Context.MODE_PRIVATE);
        String value = sp.getString("array_phone", "");
        if (!value.equals("")) {
            // Spaces are removed before splitting. Arrays.asList gives a fixed-size list, so
            // callers cannot add or remove entries.
            return Arrays.asList(value.replace(" ", "").split(","));
        } else {
            // Returns null, not an empty list, when nothing is stored.
            return null;
        }

    }

}
