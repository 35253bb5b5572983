/*
 * Hosts one SocialComponent, chosen from the static SocialComponent.sData, and forwards the
 * activity's lifecycle events to it. Data without content means login and is dispatched by
 * platform; data with content means share and is dispatched by shareTo. With no data or an
 * unmatched value the activity closes at once.
 */
package com.pelvitix.weitaomi.social.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.social.share.model.QQComponent;
import com.pelvitix.weitaomi.social.share.model.SocialComponent;
import com.pelvitix.weitaomi.social.share.model.WXComponent;

public class SocialActivity extends Activity {
    private SocialComponent mComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    protected void init() {
        final SocialComponent.SocialData data = SocialComponent.sData;

        if (data != null) {
            // The same null-content test WXComponent.init uses to pick login over share, so the
            // two choices agree.
            if (data.content == null) {
                switch (data.platform) {
                    case SocialContext.PLATFORM_QQ:
                        mComponent = new QQComponent(this);
                        break;
                    case SocialContext.PLATFORM_WX:
                        mComponent = new WXComponent(this);
                        break;
                }
            } else {
                switch (data.shareTo) {
                    case SocialContext.SHARE_TO_QQ:
                    case SocialContext.SHARE_TO_QZONE:
                        mComponent = new QQComponent(this);
                        break;
                    case SocialContext.SHARE_TO_WEIXIN:
                    case SocialContext.SHARE_TO_WXLINE:
                        mComponent = new WXComponent(this);
                        break;
                }
            }
        }

        // Closes at once when there is no data or an unknown platform or target, so every later
        // callback must handle a null mComponent.
        if (mComponent == null)
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Tells the component the user backed out before finishing.
        if (mComponent != null)
            mComponent.onNotification(null, SocialContext.ERROR_ABORTED);
        finish();
    }


    @Override
    protected void onResume() {
        // Forwarded before super so the component's abort check sees this resume first.
        if (mComponent != null)
            mComponent.onResume();
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // SDK callbacks come back as a new intent to this running activity.
        if (mComponent != null)
            mComponent.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mComponent != null)
            mComponent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mComponent != null)
            mComponent.reset();
        super.onDestroy();
    }

}
