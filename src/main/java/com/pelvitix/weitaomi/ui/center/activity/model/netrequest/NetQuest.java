/*
 * Sends POST and GET requests through the networking library, optionally with headers that
 * RequestHeader builds from encryptUrl, and shows the given LoadingDialog while each request is in
 * flight. Before sending, the activity class and the tag are passed to TaoMeeApplication.setTags.
 * Replies are routed by errorCode: POST replies go through AbnormalRequest.conductResponse in
 * postHandler, and GET replies through getHandler's own switch. In both paths, code 05 opens a
 * Reminder05Dialog whose choice reaches reminder05Listener. Transport failures dismiss the dialog,
 * show ErrorRequest's message and call Error, and cancleRequest cancels requests by tag.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.netrequest;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.remote.http.secret.RequestHeader;
import com.pelvitix.weitaomi.ui.center.activity.model.ErrorRequest;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.Reminder05Dialog;
import com.pelvitix.weitaomi.ui.center.activity.model.abnormal.AbnormalRequest;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求类
 */

public class NetQuest {

    /**
     * 请求
     *
     * @param p
     * @param url
     * @param tag
     * @param dialog
     */
    public static void postRequest(Map<String, String> p, JSONObject o, boolean isAddHeader, String url, String encryptUrl, String tag, LoadingDialog dialog, final SaveValueCallBack saveValueCallBack, Activity activity) {
        Log.e("loginUrl", url);
        Log.e("encryptUrl", encryptUrl);
        // The dialog is shown before the request is queued, and both the reply path and the
        // failure path close it again; a null dialog skips both steps.
        showDialog(dialog, true);
        // For POST the same tag is also set on the request itself, so cancleRequest(tag) reaches
        // it.
        TaoMeeApplication.setTags(activity.getClass(), tag);
        // With isAddHeader false, null is passed as the headers.
        AndroidNetworking.post(url)
                .addHeaders(isAddHeader ? RequestHeader.getInstance().setHeaders(encryptUrl) : null)
                .addBodyParameter(p)
                .addJSONObjectBody(o)
                .setTag(tag)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // postHandler closes the dialog after routing the reply.
                        postHandler(response, saveValueCallBack, activity, dialog);
                        Log.e("response", response + "");
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failure closes the dialog before the user-facing message and the Error
                        // callback.
                        showDialog(dialog, false);
                        ErrorRequest.showError(anError, activity);
                        saveValueCallBack.Error(anError);
                    }
                });

    }

    /**
     * 判断是否展示dialog
     *
     * @param dialog
     * @param isShow
     */
    private static void showDialog(LoadingDialog dialog, boolean isShow) {
        // A null dialog is allowed and turns both branches into no-ops, for calls that need no
        // loading indicator.
        if (isShow) {
            if (dialog != null)
                dialog.dialogShow();
        } else {
            if (dialog != null)
                dialog.dismissDialog();
        }
    }


    /**
     * get请求
     *
     * @param p
     */
    public static void getRequest(final Map<String, String> p, String url, String encryptUrl, boolean isAddHeader, String tag, final Activity activity, final GetCallBack callBack, final LoadingDialog dialog) {
        Log.e("httpUrl", url);
        Log.e("encryptUrl", encryptUrl);
        Log.e("id", UserModel.NEW_ID);
        System.currentTimeMillis();
        TaoMeeApplication.setTags(activity.getClass(), tag);
        showDialog(dialog, true);
        // GET requests carry the fixed tag "test" rather than the tag argument, which goes only to
        // setTags. cancleRequest therefore reaches them only through "test", together with any
        // other request tagged that way.
        AndroidNetworking.get(url)
                .setTag("test")
                .addHeaders(isAddHeader ? RequestHeader.getInstance().setHeaders(encryptUrl) : null)
                .addQueryParameter(p)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        getHandler(obj, callBack, dialog, activity);
                        Log.e("obj", obj + "");
                    }

                    @Override
                    public void onError(ANError anError) {
                        showDialog(dialog, false);
                        ErrorRequest.showError(anError, activity);
                        callBack.Error(anError);
                    }
                });
    }


    /**
     * get请求 数据处理
     */
    private static void getHandler(JSONObject response, GetCallBack callBack, LoadingDialog dialog, Activity activity) {
        // Each key is read in its own try block, so a missing key keeps its empty-string default
        // without losing the others.
        String errorCode = "";
        try {
            errorCode = response.getString("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String message = "";
        try {
            message = response.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = "";
        try {
            data = response.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        switch (errorCode) {
            // A reply with no errorCode keeps the empty default and counts as success, like "0";
            // for example, {"data":"x"} reaches Succeed with the whole object.
            case "":
                callBack.Succeed(response);
                break;
            case "0":  //返回正确
                callBack.Succeed(response);
                break;
            case "04":  //04 str是官方提示语
                ViewUtils.showToast(activity, message, Toast.LENGTH_SHORT);
                callBack.result04(message, data);
                break;
            case "05":  //05 status=1时str有强制升级和非强制升级   status=3时str是关停公告
                // The callback runs before the dialog is built. Any exception from building or
                // showing Reminder05Dialog is caught and printed, so the loading dialog below is
                // still dismissed.
                callBack.reminder05(message, data);
                try {
                    Reminder05Dialog dialog05 = new Reminder05Dialog(data, activity, message);
                    dialog05.setListener(new Reminder05Dialog.Dialog05CallBack() {

                        @Override
                        public void listener05(int type) {
                            callBack.reminder05Listener(type);
                        }
                    });
                    dialog05.DialogShow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "06":  //06 非强制升级
            // 06 and every code not matched above, such as 01 or 11, toast the message and then go
            // to reminder.
            default:
                ViewUtils.showToast(activity, message, Toast.LENGTH_SHORT);
                callBack.reminder(message, data);
                break;
        }
        // Dismissal comes after the routing, so the loading dialog is still shown while the
        // callbacks run.
        showDialog(dialog, false);

    }

    /**
     * POST请求 数据处理
     */
    private static void postHandler(JSONObject response, final SaveValueCallBack saveValueCallBack, final Activity activity, LoadingDialog dialog) {
        // conductResponse decides which method runs. Codes it does not list, and replies missing
        // errorCode or message, reach none of the methods.
        AbnormalRequest.conductResponse(response, new AbnormalRequest.ReturnedValueCallback() {
            @Override
            public void error04(String message, String data) {
                // data is a String passed to the generic SaveValueCallBack through a raw
                // reference, so T receives a String in every call from this class.
                saveValueCallBack.result04(message, data);
                ViewUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            }

            @Override
            public void succeed(String message, String data) {
                saveValueCallBack.Succeed(message, data);
            }

            @Override
            public void reminder05(String message, String data) {
                // As in the GET path, the callback comes before the dialog, and dialog failures
                // are caught so the loading dialog still closes.
                saveValueCallBack.reminder05(message, data);
                try {
                    Reminder05Dialog dialog = new Reminder05Dialog(data, activity, message);
                    dialog.setListener(new Reminder05Dialog.Dialog05CallBack() {

                        @Override
                        public void listener05(int type) {
                            saveValueCallBack.reminder05Listener(type);
                        }
                    });
                    dialog.DialogShow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void restsError(String message) {
                // Parameter and relation errors only toast the message; the SaveValueCallBack
                // receives no call for them.
                ViewUtils.showToast(activity, message, Toast.LENGTH_SHORT);
            }
        });
        // This runs whether or not conductResponse made a callback, so the dialog closes after any
        // reply.
        showDialog(dialog, false);
    }

    /**
     * get网络请求后的回调
     */
    public interface GetCallBack {
        //成功的返回
        void Succeed(JSONObject o);

        //04    str是官方提示语
        void result04(String message, String data);

        //05    status=1时str有强制升级和非强制升级   status=3时str是关停公告
        void reminder05(String message, String data);

        //关停公告-异地登录结果
        void reminder05Listener(int id);

        //其它返回码（含06 非强制升级）
        void reminder(String message, String data);


        //Error
        void Error(ANError anError);
    }

    /**
     * post网络请求后 的回调
     */
    public interface SaveValueCallBack<T> {
        //成功的返回
        void Succeed(String message, T data);

        //关停公告-异地登录
        void reminder05Listener(int i);

        //04    str是官方提示语
        void result04(String message, T data);

        //05    status=1时str有强制升级和非强制升级   status=3时str是关停公告
        void reminder05(String message, T data);

        //Error
        void Error(ANError anError);
    }

    /**
     * 取消某个暂不需要的网络请求
     *
     * @param activity
     */
    public static void cancleRequest(String tag) {
        // Passes the tag to AndroidNetworking.cancel, which matches requests by the tag given to
        // setTag.
        AndroidNetworking.cancel(tag);
    }
}
