/*
 * Login result; expires_in holds an absolute time in epoch milliseconds.
 */
package com.pelvitix.weitaomi.social.share.bean;

public class SLoginInfo {
    public String access_token;
    public long expires_in;
    public String openid;
    public String refresh_token;

    public String nickname;
    public String avatar;
}
