/*
 * Login entry screen offering registration, phone login and WeChat login. Registration and phone
 * login simply start their activities. WeChat login sets a shared marker in UserModel, launches
 * WeChat, and receives the resulting code as a String over EventBus. The activity stays registered
 * from onCreate to onDestroy, and onEvent exchanges the code for an openid and access token only
 * while the marker says the login started here, then records the sign-in in analytics.
 */
package com.pelvitix.weitaomi.ui.center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.login.LoginInActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.WXUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.WxInfo;
import com.pelvitix.weitaomi.ui.center.activity.register.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录入口
 */
public class EnterActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_enter);
        setListeners();
        EventBus.getDefault().register(this);
    }
    private void setListeners() {
    	findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.wx_login).setOnClickListener(this);
        findViewById(R.id.phone_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register: {
                // The shared value is set to 0 on each press, before the register screen opens.
                UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
                Intent mRegisterIntent = new Intent();
                mRegisterIntent.setClass(this, RegisterActivity.class);
                startActivity(mRegisterIntent);
                break;
            }
            case R.id.wx_login: {
                // WX_LOGIN marks this screen as the one that started the WeChat login, so
                // onEvent handles the result.
                UserModel.WX_EVENT = WxInfo.WX_LOGIN;
                WXUtils.liftWeChat(this);
                break;
            }
            case R.id.phone_login: {
                Intent mLoginIntent = new Intent();
                mLoginIntent.setClass(this, LoginInActivity.class);
                startActivity(mLoginIntent);
                break;
            }
            case R.id.iv_back:{
            	finish();
            	break;
            }
            default:
            	break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String code) {
        switch (UserModel.WX_EVENT) {
            case WxInfo.WX_LOGIN: {
                WXUtils utils = new WXUtils(this, new WXUtils.ThirdPlatform() {
                    @Override
                    public void thirdState(boolean isSucceed) {
                        // Records a profile sign-in under "WX" with UserModel.NEW_ID whether
                        // isSucceed is true or false.
                        MobclickAgent.onProfileSignIn("WX", UserModel.NEW_ID);
                    }
                });
                utils.getOpenidAndAccessToken(code);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that EventBus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
