// Plain stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in and shopping, not served by any registry):
// answer of a trade page.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult tradeResult);

    void onFailure(int code, String msg);
}
