// Plain stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in and shopping, not served by any registry):
// sign-in always answers "not signed in" through onFailure.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        callback.onFailure(-1, "not signed in to Taobao");
    }
}
