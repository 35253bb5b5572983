package com.pelvitix.weitaomi.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its pay results to this activity (intents handled as in WXEntryActivity). The result
 * code (0 paid, -1 failed, -2 cancelled) is posted on the EventBus as an Integer, which
 * RechargeActivity and WebActivity receive.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // Only pay replies post. This override does not call super, so a login reply arriving here
        // posts nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(Integer.valueOf(resp.errCode));
        }
        finish();
    }
}
