/*
 * Runs a QQ login or share from the request in SocialComponent.sData, acting as its own Tencent
 * IUiListener. mRequestCode records the current stage, so onComplete knows what kind of response
 * it holds. A login response is parsed first; then a user-info request reuses this same listener,
 * and its reply fills the nickname and avatar before the final callback. Errors, cancels and
 * non-JSON responses all end in SocialComponent.onComplete, which reports once and finishes the
 * activity. onActivityResult passes activity results to the Tencent SDK, which then calls this
 * listener.
 */
package com.pelvitix.weitaomi.social.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.social.share.bean.SLoginInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯
 */
@SuppressWarnings("unused")
public final class QQComponent extends SocialComponent implements IUiListener {

    private Tencent mTencent;
    private String mFilePath;


    public QQComponent(Activity context) {
        super(context);
    }

    /**
     * Called from SocialComponent's constructor, so mTencent exists before login or share runs.
     */
    @Override
    protected void init() {
        mTencent = Tencent.createInstance(SocialContext.QQ_APPID, mActivity.getApplicationContext());
        // initLogin leaves content null and initShare sets it, so null content means a login
        // request.
        if (sData.content == null) {
            login();
        } else {
            share();
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Set before the SDK call, so that onComplete treats the first JSON response as a login
        // result.
        mRequestCode = REQUEST_LOGIN;
        mTencent.login(mActivity, "all", this);
    }

    /**
     * 分享
     */
    public void share() {
        mRequestCode = REQUEST_SHARE;
        Bundle params = new Bundle();
        int shareType = 1; // 图文
        if (sData.content.bitmap != null) { //图片（本地地址）
            // The bitmap is written to a JPEG file because the SDK takes a local path here; reset
            // deletes the file later. If writing fails, the path is null.
            mFilePath = writeBitmapToFile(sData.content.bitmap);
            params.putString("imageLocalUrl", mFilePath);
            shareType = 5; //图片
            // A local image with no link uses imageUrl as the target link.
            if (sData.content.shareUrl == null && sData.content.imageUrl != null) { //分享地址
                params.putString("targetUrl", sData.content.imageUrl);
            }
        } else if (sData.content.imageUrl != null) { //图片（网络地址）
            params.putString("imageUrl", sData.content.imageUrl);
            if (sData.content.shareUrl == null) {
                params.putString("targetUrl", sData.content.imageUrl);
            } else {
                params.putString("targetUrl", sData.content.shareUrl);
            }
            shareType = 5;//图片
            // A title turns the image share (type 5) into a text-and-image share (type 1).
            if (sData.content.title != null) { //标题
                params.putString("title", sData.content.title);
                shareType = 1;
            }
        } else if (sData.content.shareUrl != null) { // 链接
            // For link-only content, the summary is added only when a title is present.
            params.putString("targetUrl", sData.content.shareUrl);
            if (sData.content.title != null) { //标题
                params.putString("title", sData.content.title);
                if (sData.content.summary != null) { //描述
                    params.putString("summary", sData.content.summary);
                }
            }
        }
        // For QQ (not QZONE), a non-null shareUrl overrides targetUrl, adds the title and summary,
        // and sets type 1. Example: a bitmap, shareUrl and title sent to QQ start as type 5 in the
        // bitmap branch and end as 1 here. The same content sent to QZONE stays type 5 with no
        // title.
        if (sData.shareTo != SocialContext.SHARE_TO_QZONE) {
            if (sData.content.shareUrl != null) { // 链接
                params.putString("targetUrl", sData.content.shareUrl);
                if (sData.content.title != null) { //标题
                    params.putString("title", sData.content.title);
                    shareType = 1;
                }
                if (sData.content.summary != null) { //描述
                    params.putString("summary", sData.content.summary);
                    shareType = 1;
                }
            }
        }
        // The same Bundle goes to shareToQQ for both targets; only cflag differs, 1 for QZONE and
        // 2 for QQ.
        if (sData.shareTo == SocialContext.SHARE_TO_QZONE) {
            params.putInt("cflag", 1);
        } else {
            params.putInt("cflag", 2);
        }
        params.putString("appName", mActivity.getString(R.string.app_name));
        params.putInt("req_type", shareType);
        mTencent.shareToQQ(mActivity, params, this);
    }

    @Override
    public void onComplete(Object response) {
        if (response instanceof JSONObject) {
            try {
                switch (mRequestCode) {
                    // Moves to REQUEST_UINFO before fetching the user info, because the same
                    // listener receives that reply.
                    case REQUEST_LOGIN:
                        mRequestCode = REQUEST_UINFO;
                        parseLoginInfo((JSONObject) response);
                        UserInfo userInfo = new UserInfo(mActivity, mTencent.getQQToken());
                        userInfo.getUserInfo(this);
                        break;
                    case REQUEST_UINFO:
                        notifySUserInfo((JSONObject) response);
                        break;
                    case REQUEST_SHARE:
                        // Share success passes the raw SDK response on to the callback.
                        onComplete(response, SocialContext.ERROR_SUCCESS);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key in a login or user-info reply ends the request as ERROR_FAILURE.
                onComplete(null, SocialContext.ERROR_FAILURE);
            }
        } else {
            // A response that is not a JSONObject is treated as failure at any stage.
            onComplete(null, SocialContext.ERROR_FAILURE);
        }
    }

    @Override
    public void onError(UiError e) {
        // Passes the SDK's own error code, not one of the SocialContext codes.
        onComplete(null, e.errorCode);
    }

    @Override
    public void onCancel() {
        onComplete(null, SocialContext.ERROR_ABORTED);
    }

    /**
     * Throws JSONException if any of the three keys is missing. expires_in arrives as seconds in
     * text form; toTimestamp makes it an absolute time, while the SDK still gets the raw string.
     * The openid and token are set on mTencent before UserInfo is built from getQQToken.
     */
    public void parseLoginInfo(JSONObject obj) throws JSONException {
        mLoginInfo = new SLoginInfo();
        mLoginInfo.access_token = obj.getString("access_token");
        String expires = obj.getString("expires_in");
        mLoginInfo.expires_in = toTimestamp(expires);
        mLoginInfo.openid = obj.getString("openid");
        mTencent.setOpenId(mLoginInfo.openid);
        mTencent.setAccessToken(mLoginInfo.access_token, expires);
    }

    /**
     * If mLoginInfo is null, ERROR_ABORTED is reported with null info. Otherwise the filled-in
     * login info is reported as success.
     */
    public void notifySUserInfo(JSONObject obj) throws JSONException {
        if (mLoginInfo != null) {
            mLoginInfo.nickname = obj.getString("nickname");
            mLoginInfo.avatar = obj.getString("figureurl_qq_2");
        }
        onComplete(mLoginInfo, mLoginInfo != null ? SocialContext.ERROR_SUCCESS : SocialContext.ERROR_ABORTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only for request code 10100 with result 11101 does the data also go through
        // handleResultData. onActivityResultData then runs for every result.
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, this);
            }
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

    @Override
    public void reset() {
        // Deletes the temporary JPEG written for a bitmap share, then lets the base class recycle
        // the bitmap and clear sData.
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
        super.reset();
    }

    /**
     * 是否安装了QQ
     */
    public static boolean isQQInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

}
