/*
 * Runs login and sharing through the WeChat OpenSDK for a component hosted by an activity. init
 * registers the app, then calls login when the shared request data has no content and share
 * otherwise. The SDK's result comes back through handleIntent into onResp: a successful auth
 * response starts two chained HTTP calls, first trading the code for a token and then fetching
 * nickname and avatar, and each path ends in onComplete. Share builds the message on a background
 * AsyncTask and shrinks thumbnails to at most about 32K pixels. mRequestCode records the pending
 * step so that onResume can report an abort when the user comes back with no response.
 */
package com.pelvitix.weitaomi.social.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvitix.weitaomi.social.share.base.ShareContent;
import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.social.share.bean.SLoginInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public final class WXComponent extends SocialComponent implements IWXAPIEventHandler {
    /**
     * A pixel-count limit checked against width * height, not a byte size.
     */
    private static final int BITMAP_MAX_SIZE = 32 * 1024; // 32K
    private static final int TITLE_MAX_LENGTH = 512;      // 标题最大长度512字符
    private static final int SUMMARY_MAX_LENGTH = 1024;   // 摘要最大长度1024字符

    /**
     * Created in init and set to null in reset; share checks it for null before sending, since the
     * background task can outlive reset.
     */
    private IWXAPI iWXAPI;
    /**
     * Kept only so reset can cancel a share still running.
     */
    private AsyncTask mAsyncTask;
    /**
     * Filled from the token response in onResp, then given nickname and avatar by fetchUserInfo.
     */
    private SLoginInfo mLoginInfo;

    public WXComponent(Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        iWXAPI = WXAPIFactory.createWXAPI(mActivity.getApplicationContext(), SocialContext.WX_APPID);
        iWXAPI.registerApp(SocialContext.WX_APPID);

        // sData must be non-null here; the absence of content is what selects login.
        if (sData.content == null)
            login();
        else
            share();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Passing this as the handler routes the SDK's callbacks to onReq and onResp.
        iWXAPI.handleIntent(intent, this);
    }

    public void login() {
        mRequestCode = REQUEST_LOGIN;
        SendAuth.Req req = new SendAuth.Req();
        // The userinfo scope is what the later /sns/userinfo call in fetchUserInfo depends on.
        req.scope = "snsapi_userinfo";
        req.state = "WEITAOMI";
        iWXAPI.sendReq(req);
    }

    public void share() {
        mRequestCode = REQUEST_SHARE;
        mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                // sData is static shared state and is read on the worker thread, so it may already
                // be cleared.
                if (sData == null)
                    return null;

                ShareContent content = sData.content;

                try {
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.title = (content.title != null && content.title.length() > TITLE_MAX_LENGTH) ?
                            content.title.substring(0, TITLE_MAX_LENGTH) : content.title;
                    msg.description = (content.summary != null && content.summary.length() > SUMMARY_MAX_LENGTH) ?
                            content.summary.substring(0, SUMMARY_MAX_LENGTH) : content.summary;

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Any shareTo other than SHARE_TO_WEIXIN posts to the timeline rather than a
                    // chat session.
                    req.scene = (sData.shareTo != SocialContext.SHARE_TO_WEIXIN) ?
                            SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    req.message = msg;

                    // Priority runs link, then bitmap image, then image path, then text. A link
                    // with a bitmap still uses the bitmap only as a thumbnail.
                    if (content.shareUrl != null) { // 分享链接
                        if (content.bitmap != null)
                            setThumbData(msg, content.bitmap);
                        else if (content.imageUrl != null)
                            setThumbImage(msg, content.imageUrl);

                        WXWebpageObject so = new WXWebpageObject(content.shareUrl);
                        msg.mediaObject = so;

                    } else if (content.bitmap != null) { // 分享图片
                        WXImageObject so = new WXImageObject(content.bitmap);
                        msg.mediaObject = so;
                        if (content.imageUrl != null)
                            so.imagePath = content.imageUrl;

                    } else if (content.imageUrl != null) {
                        WXImageObject so = new WXImageObject();
                        msg.mediaObject = so;
                        so.imagePath = content.imageUrl;

                    } else if (content.summary != null) { // 分享文字
                        msg.mediaObject = new WXTextObject(content.summary);

                    } else {
                        // Nothing is sent, but the finally block still calls content.reset().
                        return null;
                    }

                    // 调用api接口发送消息到微信
                    if (iWXAPI != null) {
                        iWXAPI.sendReq(req);
                    }
                } catch (Exception e) {
                	e.printStackTrace();
                } finally {
                    // Runs on every path out of the try, including the early return and any
                    // exception.
                    content.reset();
                }
                return null;
            }

            private void setThumbImage(WXMediaMessage msg, String imageUrl) {
                try {
                    // Downloads on the worker thread. If decoding yields null, scaleBitmap throws,
                    // the catch handles it, and the message simply has no thumbnail.
                    InputStream is = new URL(imageUrl).openStream();
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    is.close();
                    bmp = scaleBitmap(bmp);
                    msg.setThumbImage(bmp);
                    bmp.recycle();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }

            private void setThumbData(WXMediaMessage msg, Bitmap bmp) {
                bmp = scaleBitmap(bmp);
                // The thumbnail is stored in msg before the bitmap is recycled.
                msg.setThumbImage(bmp);
                bmp.recycle();
            }
        }.execute();
    }

    public void fetchUserInfo() {
        // Cancels every pending AndroidNetworking request, not only this component's.
        cancelMessage();
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+ mLoginInfo.access_token +"&openid="+ mLoginInfo.openid;

        AndroidNetworking.get(url)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(Map.class, new ParsedRequestListener<Map>() {
                    @Override
                    public void onResponse(Map response) {
                        // A null body still completes as success, with only the token fields
                        // filled.
                        if (response != null) {
                            mLoginInfo.nickname = (String) response.get("nickname");
                            mLoginInfo.avatar = (String) response.get("headimgurl");
                        }
                        onComplete(mLoginInfo, true);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Reports failure but still hands over the token and openid already
                        // obtained.
                        onComplete(mLoginInfo, false);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after login or share moves the code to REQUEST_CLOSE. A second resume
        // with no onResp in between means the user came back from the other app without an answer,
        // so it is reported as aborted.
        if (mRequestCode == REQUEST_CLOSE)
            onComplete(null, SocialContext.ERROR_ABORTED);
        else
            mRequestCode = REQUEST_CLOSE;
    }

    @Override
    public void reset() {
        cancelMessage();

        if (iWXAPI != null) {
            // Detach before dropping the reference, then cancel the task with interruption, then
            // let the superclass reset.
            iWXAPI.detach();
            iWXAPI = null;
        }
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
            mAsyncTask = null;
        }
        super.reset();
    }

    private void cancelMessage() {
        AndroidNetworking.cancelAll();
    }

    public static Bitmap scaleBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Scales both sides by sqrt(limit / area) so the area lands near the limit. For example,
        // 400x300 = 120000 pixels gives a scale of sqrt(32768 / 120000) ≈ 0.523, which is about
        // 209x157. The input is recycled only when a new bitmap replaces it.
        if (width * height > BITMAP_MAX_SIZE) { // 限制缩略图大小
            float scale = (float) Math.sqrt((float)BITMAP_MAX_SIZE / (width * height));
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            Bitmap b = Bitmap.createBitmap(bmp, 0, 0, width, height, m, true);
            bmp.recycle();
            bmp = b;
        }
        return bmp;
    }

    public static boolean isWXInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp newResp = (SendAuth.Resp) resp;
                // Exchanges the one-time auth code for access_token and openid, parsed straight
                // into SLoginInfo.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="+ SocialContext.WX_APPID +"&secret="+ SocialContext.WX_SECRET +"&code="+ newResp.code +"&grant_type=authorization_code";

                cancelMessage();
                AndroidNetworking.get(url)
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .getAsObject(SLoginInfo.class, new ParsedRequestListener<SLoginInfo>() {
                            @Override
                            public void onResponse(SLoginInfo response) {
                                // A response with no openid counts as failure and is passed on as
                                // it came.
                                if (response != null && response.openid != null) {
                                    // expires_in is run through toTimestamp before the info is
                                    // kept.
                                    response.expires_in = toTimestamp(response.expires_in);
                                    mLoginInfo = response;
                                    fetchUserInfo();
                                } else {
                                    onComplete(response, false);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // On a first login mLoginInfo may still be null here.
                                onComplete(mLoginInfo, false);
                            }
                        });
            } else {
                // A non-auth success, such as a finished share, completes right away.
                onComplete(resp, SocialContext.ERROR_SUCCESS);
            }
        } else {
            // A user cancel maps to ERROR_ABORTED and every other error to ERROR_FAILURE, written
            // back into resp.errCode.
            resp.errCode = (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) ? SocialContext.ERROR_ABORTED : SocialContext.ERROR_FAILURE;
            onComplete(null, resp.errCode);
        }
        // Runs as soon as onResp returns, before the token requests finish, so a later onResume
        // does not report an abort.
        mRequestCode = 0;
    }

}
