/*
 * Starts third-party login and sharing. Each method first checks that the target client is
 * installed; if it is not, it shows a toast and stops. Otherwise a login or a QQ and QQ zone share
 * stores its request in SocialComponent's static sData and starts the relay activity ACT_SOCIAL,
 * so each launch replaces the request held before. WeChat friend and timeline shares skip the
 * relay: they go straight to the system chooser or to LocalShare and never reach the callback.
 * Results come back through SocialCallback, using the error codes declared here.
 */
package com.pelvitix.weitaomi.social.share.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.social.local.LocalShare;
import com.pelvitix.weitaomi.social.share.model.QQComponent;
import com.pelvitix.weitaomi.social.share.model.SocialComponent;
import com.pelvitix.weitaomi.social.share.model.WXComponent;
import com.pelvitix.weitaomi.social.share.ui.SocialActivity;
import com.pelvitix.weitaomi.utils.ViewUtils;

/**
 * 社交环境
 */
public abstract class SocialContext {

    //登录/分享中转Activity
    public static Class<? extends Activity> ACT_SOCIAL = SocialActivity.class;
    /**
     * These are the codes passed to SocialCallback.onCompleted. QQ errors can instead carry the
     * SDK's own code, through QQComponent.onError.
     */
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_FAILURE = -1001;
    public static final int ERROR_ABORTED = -1002;

    /**
     * These start empty. QQComponent.init passes QQ_APPID to Tencent.createInstance.
     */
    public static String QQ_APPID = "";
    public static String WX_APPID = "";
    public static String WX_SECRET = "";
    private static final String LOGIN_WITHOUT_QQ = "登录失败,未安装QQ客户端";
    private static final String LOGIN_WITHOUT_WX = "登录失败,未安装微信客户端";
    private static final String SHARE_WITHOUT_QQ = "分享失败,未安装QQ客户端";
    public static final String OPEN_WITHOUT_WX = "打开失败,未安装微信客户端";
    private static final String SHARE_WITHOUT_WX = "分享失败,未安装微信客户端";

    public static SocialComponent mComponent;

    /**
     * Login platforms. login returns without a toast or a callback for any value other than
     * PLATFORM_QQ or PLATFORM_WX.
     */
    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_WX = 1;
    public static final int PLATFORM_NO = 2;
    /**
     * Share targets. Only SHARE_TO_QQ and SHARE_TO_QZONE reach initShare, and QQComponent tells
     * these two apart by comparing with SHARE_TO_QZONE.
     */
    public static final int SHARE_TO_QQ = 0;
    public static final int SHARE_TO_QZONE = 1;
    public static final int SHARE_TO_WEIXIN = 2;
    public static final int SHARE_TO_WXLINE = 3;



    /**
     * 登录
     *
     * @param context  context
     * @param platform 平台（QQ or 微信）
     * @param callback 回调
     */
    public static void login(Activity context, int platform, SocialCallback callback) {
        switch (platform) {
            case PLATFORM_QQ:
                if (!QQComponent.isQQInstalled(context)) {
                    ViewUtils.showToast(context, LOGIN_WITHOUT_QQ, Toast.LENGTH_LONG);
                    return;
                }
                break;
            case PLATFORM_WX:
                if (!WXComponent.isWXInstalled(context)) {
                    ViewUtils.showToast(context, LOGIN_WITHOUT_WX, Toast.LENGTH_LONG);
                    return;
                }
                break;
            default:
                return;
        }
        // The platform and callback must be in static sData before the relay activity starts.
        // SocialComponent's constructor reads sData and finishes the activity at once if it is
        // null.
        SocialComponent.initLogin(platform, callback);
        context.overridePendingTransition(0,0);
        context.startActivity(new Intent(context, ACT_SOCIAL));
    }

    /**
     * 分享
     *
     * @param context  context
     * @param shareTo  平台（QQ or QQ空间 or 微信 or 朋友圈）
     * @param content  内容
     * @param callback 回调
     */
    public static void share(final Activity context, int shareTo, final ShareContent content, SocialCallback callback) {
        switch (shareTo) {
            case SHARE_TO_QQ:
            case SHARE_TO_QZONE:
                if (!QQComponent.isQQInstalled(context)) {
                    ViewUtils.showToast(context, SHARE_WITHOUT_QQ, Toast.LENGTH_LONG);
                    // Recycles the content's bitmap, because this share is being dropped.
                    content.reset();
                    return;
                }
                break;
            case SHARE_TO_WEIXIN:
                if (!WXComponent.isWXInstalled(context)) {
                    ViewUtils.showToast(context, SHARE_WITHOUT_WX, Toast.LENGTH_SHORT);
                    return;
                }
                // Picks the chooser text. With both a title and a summary, it joins the link, the
                // title and a fixed prompt around the summary. With only a summary, it uses link
                // plus summary. Otherwise it uses link plus title.
                if(content.title != null && content.summary != null){

                    // The WeChat friend path hands text to the system chooser instead of the relay
                    // activity below; a null shareUrl prints as "null" in the text.
                    context.startActivity(Intent.createChooser(
                            new Intent().setAction(Intent.ACTION_SEND)
                                    .putExtra(Intent.EXTRA_TEXT, content.shareUrl + content.title + "\n淘口令:" +content.summary +"\n复制信息后打开手机淘宝即可领劵下单")
                                    .setType("text/plain"), "分享到"));
                }else if(content.summary != null){
                    context.startActivity(Intent.createChooser(
                            new Intent().setAction(Intent.ACTION_SEND)
                                    .putExtra(Intent.EXTRA_TEXT, content.shareUrl + "\n" +content.summary)
                                    .setType("text/plain"), "分享到"));

                }else{
                    context.startActivity(Intent.createChooser(
                            new Intent().setAction(Intent.ACTION_SEND)
                                    .putExtra(Intent.EXTRA_TEXT, content.shareUrl + "\n" +content.title)
                                    .setType("text/plain"), "分享到"));
                }
                // Returns without calling initShare, so this path never calls the callback.
                return;
            case SHARE_TO_WXLINE:
                if (!WXComponent.isWXInstalled(context)) {
                    ViewUtils.showToast(context, SHARE_WITHOUT_WX, Toast.LENGTH_LONG);
                    return;
                }
                // The timeline share loads imageUrl through Glide as a bitmap and hands it, with
                // the text, to LocalShare. The share only happens when the load delivers a
                // non-null bitmap.
                if(content.title != null && content.summary != null){

                    Glide.with(context).load(content.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if(resource!=null){
                                try {
                                    // Any Throwable from LocalShare is only printed, so the user
                                    // and the caller get no report of a failure.
                                    LocalShare.shareToWeChat(context,resource , content.title + "\n淘口令:" +content.summary +"\n复制信息后打开手机淘宝即可领劵下单");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });

                }else{
                    // With a title but no summary, the text is link plus title.
                    if(content.title != null){
                        Glide.with(context).load(content.imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if(resource!=null){
                                    try {
                                        LocalShare.shareToWeChat(context,resource , content.shareUrl + "\n" +content.title);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        });

                    }else{
                        // With no title, a bundled image resource replaces the download, and the
                        // text is link plus summary.
                        try {
                            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.level);
                            LocalShare.shareToWeChat(context,bmp , content.shareUrl + "\n" +content.summary);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            default:
                return;
        }
        // Only QQ and QZONE shares get this far. An empty title is replaced by the slogan. The
        // summary default applies only when the title is non-empty and the summary is empty.
        // Example: a title of "" and a null summary leaves the summary null.
        if(TextUtils.isEmpty(content.title)){
            content.title = context.getString(R.string.app_slogan);
        }else if(TextUtils.isEmpty(content.summary)){
            content.summary = context.getString(R.string.share_summary);
        }

        // Stores shareTo, content and callback in static sData, where SocialComponent's
        // constructor looks for them.
        SocialComponent.initShare(shareTo, content, callback);
        context.overridePendingTransition(0,0);
        context.startActivity(new Intent(context, ACT_SOCIAL));
    }


}
