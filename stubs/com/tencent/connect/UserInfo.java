// Plain stand-in for the Tencent QQ open SDK (QQ sign-in and sharing, not served by any registry):
// asking for the user's profile answers as when the QQ app is not installed (onError).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1));
    }
}
