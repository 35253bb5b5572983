/*
 * Sends one HTTP request through AndroidNetworking as soon as it is constructed, and turns the
 * JSON reply into one of three typed results. Each constructor stores the three target classes and
 * the callback, then starts a form GET/POST, a JSON-array body or a JSON-object body request. All
 * of them report to the shared mRespListener. The listener reads the reply's errorCode and parses
 * the whole body into T, V or Z, or maps a transport failure to an HttpError, so the callback gets
 * at most one non-null result plus a status.
 */
package com.pelvitix.weitaomi.remote.http;

import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pelvitix.weitaomi.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：网络请求内容
 */

public class HttpMessage<T, V, Z> {


    /**
     * Target type for a reply whose errorCode is "0".
     */
    private Class<T> mClazz;


    /**
     * Target type for a reply whose errorCode is "05".
     */
    private Class<V> mErrorClazz;

    /**
     * Target type for a reply with any other errorCode.
     */
    private Class<Z> mError04Clazz;

    /**
     * When null, replies are only logged and errors are dropped.
     */
    private HttpCallback<T, V, Z> mCallback;

    /**
     * Fields are assigned before the request starts so the listener can read them when the reply
     * arrives.
     */
    public HttpMessage(String url, HashMap<String, String> head, JSONArray json, Class<T> clazz
            , Class<V> errorClazz, Class<Z> error04Clazz, HttpCallback<T, V, Z> callback) {
        mClazz = clazz;
        mErrorClazz = errorClazz;
        mError04Clazz = error04Clazz;
        mCallback = callback;
        requestNetWorkJson(url, head, json);
    }

    public HttpMessage(String url, HashMap<String, String> head, JSONObject json, Class<T> clazz
            , Class<V> errorClazz, Class<Z> error04Clazz, HttpCallback<T, V, Z> callback) {
        mClazz = clazz;
        mErrorClazz = errorClazz;
        mError04Clazz = error04Clazz;
        mCallback = callback;
        requestNetWorkJsonObject(url, head, json);
    }

    /**
     * Form-style request: the map goes into the query string for GET and into the body for POST.
     */
    public HttpMessage(HttpMethod type, String url, HashMap<String, String> head, HashMap<String, String> data, Class<T> clazz
            , Class<V> errorClazz, Class<Z> error04Clazz, HttpCallback<T, V, Z> callback) {
        mClazz = clazz;
        mErrorClazz = errorClazz;
        mError04Clazz = error04Clazz;
        mCallback = callback;
        requestNetWork(type, url, head, data);
    }


    public void requestNetWork(HttpMethod type, String stringUrl, HashMap<String, String> head, HashMap<String, String> data) {

        // HttpMethod has only GET and POST, so one branch runs for any non-null type.
        if (type.equals(HttpMethod.GET)) {
            AndroidNetworking.get(stringUrl)
                    .addHeaders(head)
                    .addQueryParameter(data)
                    .build()
                    .getAsJSONObject(mRespListener);
        } else if (type.equals(HttpMethod.POST)) {
            AndroidNetworking.post(stringUrl)
                    .addHeaders(head)
                    .addBodyParameter(data)
                    .build()
                    .getAsJSONObject(mRespListener);
        }
    }

    public void requestNetWorkJson(String stringUrl, HashMap<String, String> head, JSONArray json) {
        AndroidNetworking.post(stringUrl)
                .addHeaders(head)
                .addJSONArrayBody(json)
                .build()
                .getAsJSONObject(mRespListener);

    }

    public void requestNetWorkJsonObject(String stringUrl, HashMap<String, String> head, JSONObject json) {
        AndroidNetworking.post(stringUrl)
                .addHeaders(head)
                .addJSONObjectBody(json)
                .build()
                .getAsJSONObject(mRespListener);

    }

    /**
     * Any error-detail string not listed below stays UNKNOWN.
     */
    private HttpError toErrorCode(ANError throwable) {
        HttpError hr = HttpError.UNKNOWN;
        String error = throwable.getErrorDetail();
        if (error.equals("parseError")) {
            hr = HttpError.PARSING;
        } else if (error.equals("responseFromServerError")) {
            hr = HttpError.SERVICE;
        } else if (error.equals("connectionError")) {
            hr = HttpError.CONNECT;
        } else if (error.equals("requestCancelledError")) {
            hr = HttpError.ABORTED;
        }
        return hr;


    }

    /**
     * As a field initialiser this runs before each constructor body, so it is already set when the
     * constructor fires the request.
     */
    JSONObjectRequestListener mRespListener = new JSONObjectRequestListener() {
        @Override
        public void onResponse(JSONObject response) {
            Log.e("response----", response + "");
            if (mCallback != null) {
                // Starts as PARSING and becomes SUCCESS just before dispatch, so the catch can
                // tell a read or parse failure from an exception thrown by the callback itself.
                HttpError error = HttpError.PARSING;
                try {
                    // A reply without errorCode makes getString throw, which ends in the catch and
                    // reports PARSING.
                    String errorCode = response.getString("errorCode");
                    if (errorCode.equals("05")) {
                        // The whole reply is parsed, not one field; for example errorCode "05"
                        // yields (null, v, null, SUCCESS).
                        V v = JsonUtils.fromJson(response + "", mErrorClazz);
                        error = HttpError.SUCCESS;
                        mCallback.onCompleted(null, v, null, error);
                    } else if (errorCode.equals("0")) {
                        T t = JsonUtils.fromJson(response + "", mClazz);
                        error = HttpError.SUCCESS;
                        mCallback.onCompleted(t, null, null, error);
                    } else {
                        Z z = JsonUtils.fromJson(response + "", mError04Clazz);
                        error = HttpError.SUCCESS;
                        mCallback.onCompleted(null, null, z, error);
                    }
                } catch (Exception e) {
                    // An exception from onCompleted is only printed here, so the callback is never
                    // called twice for one reply.
                    if (error == HttpError.PARSING) {
                        mCallback.onCompleted(null, null, null, HttpError.PARSING);
                    }
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(ANError anError) {

            // Connection, server-status and cancellation failures all arrive here, and no result
            // object is built.
            HttpError hr = toErrorCode(anError);

            if (mCallback != null) {
                mCallback.onCompleted(null, null, null, hr);
            }
        }
    };


    /**
     * cancelAll acts on every pending AndroidNetworking request, not only the one this instance
     * started.
     */
    public void cancle() {
        AndroidNetworking.cancelAll();
    }
}
