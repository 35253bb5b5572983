package com.pelvitix.weitaomi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands its replies to this activity. The code of a granted login (SendAuth) is posted on
 * the EventBus as a String, which EnterActivity, CenterFragment and MainFragment receive.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent routes WeChat's reply to onReq or onResp below.
        TaoMeeApplication.getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the newest reply when the screen is reused.
        setIntent(intent);
        TaoMeeApplication.getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a granted login posts its code, as a String. Failed or cancelled logins and other
        // reply types close the screen with no post.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(((SendAuth.Resp) resp).code);
        }
        finish();
    }
}
