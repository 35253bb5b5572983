/*
 * Runs WeChat sign-in and binding. liftWeChat sends an auth request to the WeChat app, then
 * getOpenidAndAccessToken exchanges the resulting authorization code for an access token and
 * openid. getWeixinUserinfo then loads the profile into UserModel static fields. Based on
 * UserModel.WX_EVENT, it either logs in through the backend or binds the account using those same
 * fields. Outcomes go to the ThirdPlatform callback as true or false. A loading dialog is shown at
 * the start, and most outcome paths dismiss it.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.config.GlobalValues;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXUtils {

    private Activity context;

    private ThirdPlatform thirdState;

    /**
     * The loading dialog is created here because getOpenidAndAccessToken shows it.
     */
    public WXUtils(Activity context, WXUtils.ThirdPlatform thirdState) {
        this.context = context;
        this.thirdState = thirdState;
        dialog = new LoadingDialog(context);
    }

    /**
     * 唤拉微信登陆授权
     */
    public static void liftWeChat(Context context) {
         // The auth request is sent only when ClickRate.isFastDoubleClick returns true.
         if (ClickRate.isFastDoubleClick()) {
             Log.e("liftWeChat", "liftWeChat");
             IWXAPI api = WXAPIFactory.createWXAPI(context, GlobalValues.WX_APP_ID, false);
             SendAuth.Req req = new SendAuth.Req();
             // In WeChat OAuth, the snsapi_userinfo scope lets the token read the user's profile,
             // and state is echoed back with the response.
             req.scope = "snsapi_userinfo";
             req.state = "wechat_sdk_demo_test";
             api.sendReq(req);
         }
    }


    /**
     * 判断是否安装微信
     */
    public static boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
        // Both conditions must hold: WeChat is installed, and its supported API level is at least
        // the SDK's minimum.
        return msgApi.isWXAppInstalled() && msgApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT;
    }

    public static void openWX() {
        IWXAPI api = TaoMeeApplication.getWXApi();
        api.openWXApp();
    }

    //获取openid accessToken值用于后期操作
    public void getOpenidAndAccessToken(String code) {
        // The callbacks below dismiss this dialog on failure. On success it stays open through the
        // later requests.
        dialog.dialogShow();
        String httpUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + GlobalValues.WX_APP_ID + "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        NetQuest.getRequest(null, httpUrl, "", false, "OpenidAndAccessToken", context,
                new NetQuest.GetCallBack() {
                    @Override
                    public void Succeed(JSONObject obj) {
                        try {
                            // A response without access_token or openid throws JSONException,
                            // which dismisses the dialog and reports false.
                            String access_token = obj.getString("access_token");
                            String openid = obj.getString("openid");
                            // The openid is kept globally because createJson later reads it from
                            // UserModel.
                            UserModel.WX_OPENID = openid;
                            getWeixinUserinfo(access_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismissDialog();
                            thirdState.thirdState(false);
                        }
                    }

                    @Override
                    public void result04(String message, String code) {

                    }
                    @Override
                    public void Error(ANError anError) {
                        dialog.dismissDialog();
                        thirdState.thirdState(false);
                    }

                    @Override
                    public void reminder05(String message, String code) {

                    }

                    @Override
                    public void reminder(String message, String code) {
                        // reminder only shows the message as a toast. It does not report a result
                        // through thirdState.
                        ViewUtils.showToast(context, message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void reminder05Listener(int i) {

                    }
                }, null);
    }

    //获取微信用户的信息
    private void getWeixinUserinfo(String access_token, final String openid) {
        String httpUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        NetQuest.getRequest(null, httpUrl, "", false, "WeixinUserinfo", context,
                new NetQuest.GetCallBack() {
                    @Override
                    public void Succeed(JSONObject obj) {
                        // unionid stays empty if parsing fails. Fields read before the failing key
                        // keep their new values, later ones keep their old values, and routing
                        // still runs.
                        String unionid = "";
                        try {
                            unionid = obj.getString("unionid");
                            UserModel.WX_UNIONID = unionid;
                            UserModel.WX_NICENAME = obj.getString("nickname");
                            UserModel.WX_IMAGEURL = obj.getString("headimgurl");
                            Log.e("headimgurl", UserModel.WX_IMAGEURL);
                            UserModel.WX_SEX = obj.getString("sex");
                            UserModel.WX_TYPE = "0";
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Routes by the pending event. WX_SHARE and any unmatched value do no
                        // further request.
                        switch (UserModel.WX_EVENT) {
                            case WxInfo.WX_LOGIN:
                                thirdLogin(unionid, openid);
                                break;
                            case WxInfo.WX_SHARE:
                                //分享
                                break;
                            case WxInfo.WX_BOUND:
                            case WxInfo.WX_SUBSCRIBE:
                            case WxInfo.WX_MAIN:
                            case WxInfo.WX_ACCOUNT:
                                bindWX();
                                break;
                        }
                        // Resets the event to -1, which matches no WxInfo constant, so the next
                        // profile fetch does not reuse this one.
                        UserModel.WX_EVENT = -1;
                    }

                    @Override
                    public void result04(String message, String code) {

                    }

                    @Override
                    public void Error(ANError anError) {
                        dialog.dismissDialog();
                        thirdState.thirdState(false);
                    }

                    @Override
                    public void reminder05(String message, String code) {

                    }

                    @Override
                    public void reminder(String message, String code) {
                        ViewUtils.showToast(context, message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void reminder05Listener(int i) {

                    }

                }, null);
    }

    //绑定微信
    private void bindWX() {
        // The JSON body is built from the UserModel fields that getWeixinUserinfo has just filled.
        NetQuest.postRequest(null, createJson(), true,Globalport.BIND_THIRD_PLAT,
                "/app/member/admin/bindThirdPlat", "bindThirdPlat", null, bindThirdPlat, context);
    }

    private JSONObject createJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("nickname", UserModel.WX_NICENAME);
            object.put("openId", UserModel.WX_OPENID);
            object.put("sex", UserModel.WX_SEX);
            // Type "0" is the same value sent by thirdLogin and stored in WX_TYPE.
            object.put("type", "0");
            object.put("unionId", UserModel.WX_UNIONID);
            object.put("imageUrl", UserModel.WX_IMAGEURL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 第三方平台登录
     */
    private void thirdLogin(String unionid, String openId) {
        // Login sends unionId, openId and type as a string map rather than a JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("unionId", unionid);
        map.put("openId", openId);
        map.put("type", "0");
        NetQuest.postRequest(map, null,
                true,Globalport.THIRD_PLAT_LOGIN, "/app/member/ordinary/thirdPlatLogin",
                "thirdLogin", null, callBack, context);
    }

    /**
     * 第三方平台登录返回数据。
     */
    private NetQuest.SaveValueCallBack callBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String s, Object obj) {
            Log.e("data", (String) obj);
            try {
                // The response is expected to be a JSON string and is saved through
                // SharedPreferencesUtil. A parse failure is only printed, and success is still
                // reported.
                SharedPreferencesUtil.getInstance().initData(context, new JSONObject((String) obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            thirdState.thirdState(true);
            dialog.dismissDialog();
            // After login succeeds, the host activity is closed.
            context.finish();

        }

        @Override
        public void result04(String s, Object o) {
            dialog.dismissDialog();
            thirdState.thirdState(false);
        }

        @Override
        public void Error(ANError anError) {
            dialog.dismissDialog();
            thirdState.thirdState(false);
        }

        @Override
        public void reminder05(String s, Object o) {
            thirdState.thirdState(false);
            dialog.dismissDialog();
        }

        @Override
        public void reminder05Listener(int i) {
            Log.e("05Listener", i + "");
            // Code 0 clears cached WeChat data, and code 1 sets REGISTER_OR_CHANGE_PASSWORD to 2.
            // Other codes are only logged.
            switch (i) {
                case 0:
                    ClearWxCache.clear();
                    break;
                case 1:
                    UserModel.REGISTER_OR_CHANGE_PASSWORD = 2;
                    break;
            }
        }
    };

    /**
     * 第三方平台绑定微信返回值
     */
    private NetQuest.SaveValueCallBack bindThirdPlat = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String s, Object obj) {
            // Unlike login, a successful bind does not finish the activity.
            Log.e("data", obj + "");
            dialog.dismissDialog();
            thirdState.thirdState(true);
        }

        @Override
        public void result04(String s, Object o) {
            dialog.dismissDialog();
            thirdState.thirdState(false);
        }

        @Override
        public void Error(ANError anError) {
            dialog.dismissDialog();
            thirdState.thirdState(false);
        }

        @Override
        public void reminder05(String s, Object o) {
            dialog.dismissDialog();
            thirdState.thirdState(false);
        }

        @Override
        public void reminder05Listener(int i) {

        }
    };

    /**
     * The field is assigned in the constructor. It is declared after the callbacks, which use it
     * only when they run.
     */
    private LoadingDialog dialog;


    /**
     * The callback receives true on success and false on failure.
     */
    public interface ThirdPlatform {
        void thirdState(boolean b);
    }
}
