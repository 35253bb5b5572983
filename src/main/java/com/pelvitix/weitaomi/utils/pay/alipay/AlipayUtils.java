/*
 * Stand-in for the Alipay SDK payment call (com.alipay.sdk.app.PayTask), which no registry serves.
 * It never pays: pay() answers "not paid" by posting the EventBus Integer the pay-result
 * subscribers expect (-1 failed), so RechargeActivity/WebActivity show their failure toast.
 */
package com.pelvitix.weitaomi.utils.pay.alipay;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class AlipayUtils {

    /** 支付结果：失败 */
    public static final int PAY_FAILED = -1;

    public AlipayUtils(Context context, String orderInfo) {
    }

    /**
     * Posts PAY_FAILED as a boxed Integer, the type the pay-result subscribers listen for. It
     * posts at once, on the calling thread. The constructor arguments are not kept.
     */
    public void pay() {
        EventBus.getDefault().post(PAY_FAILED);
    }
}
