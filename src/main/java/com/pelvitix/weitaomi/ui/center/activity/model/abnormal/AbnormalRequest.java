/*
 * Classifies a server reply by its errorCode string and calls at most one ReturnedValueCallback
 * method: "0" goes to succeed, "04" to error04, "05" and "06" to reminder05, and the listed
 * parameter and relation codes to restsError with the message alone. The errorCode and message
 * keys are both required; if either is absent, the JSONException is printed and no callback runs.
 * A code that the switch does not list also produces no callback.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.abnormal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理一些常见特殊的返回错误码
 */

public class AbnormalRequest {
    public static void conductResponse(JSONObject response, ReturnedValueCallback callback) {
        try {
            String errorCode = response.getString("errorCode");
            String message = response.getString("message");
            String data = "";
            // The data key is optional; when it is absent the exception is swallowed and the
            // callbacks receive an empty string.
            try {
                data = response.getString("data");
            } catch (JSONException e) {
            }
            switch (errorCode) {
                case "0":
                    callback.succeed(message, data);
                    break;

                case "01":                        //01 	缺失参数
                case "02":                        //02 	缺失参数
                case "03":                        //03 	缺失参数
                case "11":                        //11 	关联关系不存在
                case "040001":                        //040001	App参数列表缺失
                case "040003":                        //040003	protocal固定值错误
                case "040002":                        //040002	nonceStr为空
                case "040004":                        //040004	signatrue为空
                    callback.restsError(message);
                    break;

                case "04":                        //04    str是官方提示语
                    callback.error04(message, data);
                    break;

                case "05":                        //05    status=1时str有强制升级和非强制升级   status=3时str是关停公告
                    callback.reminder05(message, data);
                    break;

                // 06 shares the reminder05 path with 05, so an implementer cannot tell the two
                // codes apart by method.
                case "06":                        //06    str是非强制升级

                    callback.reminder05(message, data);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    public interface ReturnedValueCallback {

        //直接成功
        void succeed(String message, String data);

        //04    str是官方提示语
        void error04(String message, String data);

        //05    status=1时str有强制升级和非强制升级   status=3时str是关停公告
        void reminder05(String message, String data);

        //其它错误（01、02、03、11、040001~040004）
        void restsError(String message);
    }


}
