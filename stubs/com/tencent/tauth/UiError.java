// Plain stand-in for the Tencent QQ open SDK (QQ sign-in and sharing, not served by any registry):
// the error a QQ call answers.
package com.tencent.tauth;

public class UiError {

    public int errorCode;

    /**
     * Only a code here; the SDK constructor also takes message and detail.
     */
    public UiError(int errorCode) {
        this.errorCode = errorCode;
    }
}
