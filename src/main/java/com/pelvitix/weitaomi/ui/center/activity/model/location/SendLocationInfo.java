/*
 * Turns a Location into a readable address by sending a reverse-geocoding GET request and passing
 * "province,city,district,township" to LocationInfo.succeed. A null location sends nothing and
 * calls nothing. A transport failure is shown through ErrorRequest and then reported to onError. A
 * reply that fails the status checks or lacks an address field ends with no callback at all.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.location;

import android.location.Location;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.ui.center.activity.model.ErrorRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理位置信息管理
 */

public class SendLocationInfo {
    /**
     * 向第三方发送位置信息
     *
     * @param location
     */
    public static void sendLocationToThirdParty(Location location, final LocationInfo callBack) {
        if (null != location) {

            //纬度
            Log.e("经度", location.getLatitude() + "");

            //经度
            Log.e("纬度", location.getLongitude() + "");

            // The location parameter puts longitude before latitude, so a fix at latitude 30.5 and
            // longitude 114.3 is sent as location=114.3,30.5.
            AndroidNetworking.get("https://restapi.amap.com/v3/geocode/regeo?location=" + location.getLongitude() + "," + location.getLatitude() + "&extensions=base&output=json&key=YOUR_AMAP_KEY&radius=100")
                    .setTag("test")
                    .setPriority(Priority.LOW)
                    .build()
                    .getAsString(new StringRequestListener() {
                        // These fields carry the parsed reply from the first try block to the
                        // check below; if the body is not valid JSON, or a key is missing, that
                        // field and every later one stay null.
                        JSONObject object;
                        String status, infocode, info;

                        @Override
                        public void onResponse(String response) {
                            Log.e("response", response);
                            try {
                                object = new JSONObject(response);
                                status = object.getString("status");
                                infocode = object.getString("infocode");
                                info = object.getString("info");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The equals calls are made on the literals, so a null field makes the
                            // test false instead of throwing; all three values must match before
                            // the address is read.
                            if ("1".equals(status)
                                    && "10000".equals(infocode)
                                    && "OK".equals(info)) {
                                try {
                                    JSONObject regeocode = object.getJSONObject("regeocode");
                                    JSONObject addressComponent = regeocode.getJSONObject("addressComponent");
                                    String province = addressComponent.getString("province");
                                    String city = addressComponent.getString("city");
                                    String district = addressComponent.getString("district");
                                    String township = addressComponent.getString("township");
                                    // For example, components A, B, C and D arrive as "A,B,C,D";
                                    // if any of the four keys is missing, the exception is
                                    // swallowed and succeed is not called.
                                    callBack.succeed(province + "," + city + "," + district + "," + township);
                                } catch (JSONException e) {

                                }

                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            ErrorRequest.showError(anError, TaoMeeApplication.getContext());
                            callBack.onError(anError);

                        }
                    });
        }
    }


    public interface LocationInfo {
        void succeed(String address);

        void onError(ANError anError);
    }

}
