/*
 * Integer codes stored in UserModel.WX_EVENT that decide what WXUtils does after fetching the
 * WeChat profile. WXUtils resets the event to -1 afterwards.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

public class WxInfo {

    public final static int WX_LOGIN = 0;
    public final static int WX_BOUND = 1;
    public final static int WX_SHARE = 2;
    public final static int WX_MAIN = 3;
    public final static int WX_SUBSCRIBE = 4;
    public final static int WX_ACCOUNT = 5;
}
