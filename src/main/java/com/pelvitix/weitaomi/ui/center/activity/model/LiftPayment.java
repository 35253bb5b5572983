/*
 * Starts an in-app payment. pay sends the amount, purpose and pay type to the payment-parameters
 * endpoint through NetQuest, passing a LoadingDialog. On success it hands the returned data to the
 * WeChat Pay helper when payType is "1" and to the Alipay helper otherwise. Only the reminder and
 * Succeed callbacks act; the other callbacks are empty. The context is cast to Activity, so
 * callers must pass one.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.pay.alipay.AlipayUtils;
import com.pelvitix.weitaomi.utils.pay.wxpay.WXPayUtils;
import com.pelvitix.weitaomi.utils.pay.wxpay.WXReturnInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiftPayment {

    //获取支付参数
    public static void pay(String money, final String payType, String paidFor,
                           final Context context) {

        // All values are sent as strings, and money goes through exactly as the caller formatted
        // it.
        Map<String, String> map = new HashMap<>();
        map.put("amount", money);  // 支付金额
        map.put("paidFor", paidFor);
        map.put("payType", payType);   //1是微信 其他是支付宝

        // The endpoint constant, path, flag and tag are handed to NetQuest unchanged.
        NetQuest.getRequest(map, Globalport.GET_PAYMENT_PARAMS, "/app/payment/admin/getPaymentParams"
                , true, "getPaymentParams", (Activity) context, new NetQuest.GetCallBack() {

                    @Override
                    public void reminder05Listener(int reminder) {

                    }

                    @Override
                    public void reminder(String message, String result) {
                        // The server's message is shown as a toast; the result string is ignored.
                        ViewUtils.showToast(context, message, 0);
                    }

                    //请求成功回调
                    @Override
                    public void Succeed(JSONObject message) {

                        Log.e("message", "" + message);
                        try {
                            // getJSONObject throws rather than returning null when data is missing
                            // or not an object, so that case goes to the outer catch and no
                            // payment starts.
                            JSONObject data = message.getJSONObject("data");
                            if (data != null) {
                                // payType is compared as a string, so only "1" selects WeChat Pay,
                                // and every other value, including an empty one, goes to Alipay.
                                if (payType.equals("1")) {//微信
                                    WXReturnInfo info = new WXReturnInfo();
                                    // Fields are copied in order. If one is absent, the exception
                                    // is caught here and wechatPay is still called with the fields
                                    // already set.
                                    try {
                                        JSONObject data1 = message.getJSONObject("data");
                                        // The JSON key package is stored through setPackage1,
                                        // because package is a Java keyword and cannot name a
                                        // field.
                                        info.setPackage1(data1.getString("package"));
                                        info.setAppid(data1.getString("appid"));
                                        info.setSign(data1.getString("sign"));
                                        info.setPartnerid(data1.getString("partnerid"));
                                        info.setPrepayid(data1.getString("prepayid"));
                                        info.setNoncestr(data1.getString("noncestr"));
                                        info.setTimestamp(data1.getString("timestamp"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    WXPayUtils.wechatPay(info);

                                    //支付宝
                                } else {
                                    // The appRequest string is handed to AlipayUtils as is; a
                                    // missing key throws into the outer catch.
                                    AlipayUtils alipay = new AlipayUtils(context, data.getString("appRequest"));
                                    alipay.pay();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void result04(String message, String result) {

                    }

                    //请求失败回调
                    @Override
                    public void Error(ANError error) {

                    }

                    @Override
                    public void reminder05(String message, String result) {

                    }
                }, new LoadingDialog(context));
    }

}
