// Plain stand-in for the Tencent QQ open SDK (QQ sign-in and sharing, not served by any registry):
// answer of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
