// Plain stand-in for the Tencent QQ open SDK (QQ sign-in and sharing, not served by any registry):
// the sign-in token of a QQ user (never given, as nobody signs in).
package com.tencent.connect.auth;

/**
 * Carries no fields, unlike the SDK's token.
 */
public class QQToken {
}
