// Plain stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in and shopping, not served by any registry):
// how a trade page would be opened.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
