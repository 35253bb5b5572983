// Plain stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in and shopping, not served by any registry):
// a trade page given by its URL.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage {

    public AlibcPage(String url) {
    }
}
