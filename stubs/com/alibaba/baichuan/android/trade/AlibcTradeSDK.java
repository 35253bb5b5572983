// Plain stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in and shopping, not served by any registry):
// starts at once; Taobao sign-in is never available, so no trade page is opened and nothing is bought.
package com.alibaba.baichuan.android.trade;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;

public class AlibcTradeSDK {

    public static void asyncInit(Context context, AlibcTradeInitCallback callback) {
        // Answers synchronously here, unlike the Baichuan SDK's asyncInit, which answers later.
        callback.onSuccess();
    }

    public static void setShouldUseAlipay(boolean shouldUseAlipay) {
    }

    public static void setSyncForTaoke(boolean syncForTaoke) {
    }

    public static void setTaokeParams(AlibcTaokeParams params) {
    }

    public static void destory() {
    }
}
