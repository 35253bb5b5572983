/*
 * Turns a push notification's custom JSON into navigation inside the app. showDialog parses the
 * extras string, and for status "0" or "1" shows a prompt whose confirm button calls skip. skip
 * copies the JSON fields into a new Bundle and passes it to handleNotification. For status "1"
 * that starts a web-view action with the URL; for status "0" it calls handleNative, which builds
 * an implicit intent from nativeFlag and attaches openFlag as the id extra. Every intent started
 * here carries FLAG_ACTIVITY_NEW_TASK, so a context that is not an activity can still start it.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

//极光推送工具类
public class JPushUtils {

    //弹窗(告知跳转)
    public static void showDialog(Bundle bundle, final Context context) throws JSONException {
        // Malformed JSON, or a missing status or title field, throws JSONException out of
        // showDialog to its caller.
        final JSONObject object = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
        final String status = object.getString("status");
        // Any other status value shows no dialog at all.
        if (status.equals("0") || status.equals("1")) {
            // The context is cast to Activity, so callers of showDialog must pass an activity; the
            // payload's title becomes the dialog's message.
            DialogUtils.showBaseDialog((Activity) context, "温馨提示", object.getString("title")
                    , "去查看", "忽略", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The listener cannot rethrow skip's JSONException, so the exception
                            // is only printed and the tap leads nowhere.
                            try {
                                skip(context, object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    //弹窗点击跳转
    static void skip(final Context context, JSONObject object) throws JSONException {
        String status = object.getString("status");
        String title = object.getString("title");
        // All four fields are required: getString throws if any is absent, even for status "1".
        String nativeFlag = object.getString("nativeFlag");
        String webShowUrl = object.getString("webShowUrl");
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        bundle.putString("title", title);
        bundle.putString("nativeFlag", nativeFlag);
        // openFlag is a string id for main_taobaoke but a long for the two message types, so it
        // must be read with the matching type here and in handleNative.
        switch (nativeFlag) {
            case "main_taobaoke":
                bundle.putString("openFlag", object.getString("openFlag"));
                break;
            case "ActivityMessage":
                bundle.putLong("openFlag", object.getLong("openFlag"));
                break;
            case "NotificationMessage":
                bundle.putLong("openFlag", object.getLong("openFlag"));
                break;
        }
        // handleNotification is public, so a bundle built elsewhere with the same keys follows the
        // same path.
        bundle.putString("webShowUrl", webShowUrl);
        handleNotification(bundle, context);
    }

    //handle the nitification info(处理通知信息)
    public static void handleNotification(Bundle bundle, Context context) {

        Log.e("通知内容", "" + bundle);
        String status = bundle.getString("status");
        // A status other than "0" or "1" starts nothing.
        switch (status) {
            case "0": //status == 0 跳转应用内页面
                handleNative(bundle,context);
                break;
            case "1": //status == 1 跳转网页
                Intent i = new Intent();
                // The system resolves this implicit action to whichever activity declares it, and
                // that activity receives the address in the url extra.
                i.setAction("weitaomi.intent.action.web");
                i.putExtra("url", bundle.getString("webShowUrl"));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                break;
        }
    }

    //status == 0页面跳转
    private static void handleNative(Bundle bundle, Context context) {

        Intent i = new Intent();
        // Example: nativeFlag main_taobaoke gives the action weitaomi.intent.action.main_taobaoke.
        i.setAction("weitaomi.intent.action." + bundle.getString("nativeFlag"));

        switch (bundle.getString("nativeFlag")) {

            case "main_taobaoke": //淘宝客首页
                // Read with getString to match the putString in skip; a mismatched getter would
                // return null.
                i.putExtra("id", bundle.getString("openFlag"));  //参数为商品id
                break;

            case "NotificationMessage": //告知跳转
            case "ActivityMessage": //活动跳转
                long openFlag = bundle.getLong("openFlag");
                Log.e("openFlag",openFlag+"");
                // Here id is a long, so receivers must read it with getLongExtra; in the
                // main_taobaoke branch it is a String.
                i.putExtra("id", bundle.getLong("openFlag"));  //参数为活动id或者通知id
                break;

        }
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
