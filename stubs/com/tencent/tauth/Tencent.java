// Plain stand-in for the Tencent QQ open SDK (QQ sign-in and sharing, not served by any registry):
// every call answers as when the QQ app is not installed (onError), so nobody is signed in and nothing is shared.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(notInstalled());
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Both setters ignore their arguments, unlike the SDK, which stores them.
     */
    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    /** No QQ activity is ever started, so no result is ever handled. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    static UiError notInstalled() {
        return new UiError(-1);
    }
}
