/*
 * Resets the WX_ fields of UserModel to empty strings and REGISTER_OR_CHANGE_PASSWORD to 0, so
 * later reads find no values left from an earlier flow.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import com.pelvitix.weitaomi.app.UserModel;

public class ClearWxCache {
    public static void clear() {
        UserModel.WX_TYPE = "";
        UserModel.WX_SEX = "";
        UserModel.WX_IMAGEURL = "";
        UserModel.WX_NICENAME = "";
        UserModel.WX_OPENID = "";
        UserModel.WX_UNIONID = "";
        UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
    }
}
