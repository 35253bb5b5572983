package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pelvitix.weitaomi.app.TaoMeeApplication;

import org.json.JSONException;
import org.json.JSONObject;

//极光推送广播接收者: 应用在前台时收到通知弹窗告知, 点开通知跳转到通知所指页面
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // The extras are parsed as JSON; bad JSON is caught below, and the tap then does
                // nothing.
                JPushUtils.skip(context, new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA)));
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Activity activity = TaoMeeApplication.currentActivity();
                // Without a current activity, the received notification shows no dialog.
                if (activity != null) {
                    JPushUtils.showDialog(bundle, activity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
