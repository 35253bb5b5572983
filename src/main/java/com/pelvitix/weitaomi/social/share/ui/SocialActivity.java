package com.pelvitix.weitaomi.social.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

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
            if (data.content == null) {
                switch (data.platform) {
                    case 0:
                        mComponent = new QQComponent(this);
                        break;
                    case 1:
                        mComponent = new WXComponent(this);
                        break;
                }
            } else {
                switch (data.shareTo) {
                    case 0:
                    case 1:
                        mComponent = new QQComponent(this);
                        break;
                    case 2:
                    case 3:
                        mComponent = new WXComponent(this);
                        break;
                }
            }
        }

        if (mComponent == null)
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mComponent != null)
            mComponent.onNotification(null, -1002);
        finish();
    }


    @Override
    protected void onResume() {
        if (mComponent != null)
            mComponent.onResume();
        super.onResume();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
