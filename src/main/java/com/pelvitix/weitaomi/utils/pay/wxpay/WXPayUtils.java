package com.pelvitix.weitaomi.utils.pay.wxpay;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付：用服务端参数组装PayReq并交给微信(结果由微信回调页以EventBus Integer发出)
 */
public class WXPayUtils {

    /**
     * Every server field is copied unchanged. The pay result does not come back here: WeChat
     * delivers it to WXPayEntryActivity, which posts it.
     */
    public static void wechatPay(WXReturnInfo info) {
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackage1();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        TaoMeeApplication.getWXApi().sendReq(req);
    }
}
