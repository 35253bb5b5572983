package com.pelvitix.weitaomi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its pay results to this activity. The result code (0 paid, -1 failed, -2 cancelled)
 * is posted on the EventBus as an Integer, which RechargeActivity and WebActivity receive.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaoMeeApplication.getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        TaoMeeApplication.getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(Integer.valueOf(resp.errCode));
        }
        finish();
    }
}
