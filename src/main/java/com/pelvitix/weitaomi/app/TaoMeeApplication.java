/*
 * Starts the app's third-party SDKs when the process starts, maps screen keys in AppInfo to
 * activity classes, and tracks live activities through lifecycle callbacks. onCreate registers
 * this object for activity lifecycle callbacks before the rest of its setup, so every activity
 * created afterwards reaches onActivityCreated. That callback bumps a shared counter in AppInfo,
 * starts Fresco and NetworkMonitor when the counter reaches one, and appends the activity to a
 * synchronized static list. onActivityDestroyed reverses these steps and cancels network requests
 * whose tags were recorded for that activity class through setTags. The static helpers read or
 * finish entries of that list, treating its last element as the top activity.
 */
package com.pelvitix.weitaomi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.androidnetworking.AndroidNetworking;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.inmobi.sdk.InMobiSdk;
import com.mcxiaoke.packer.helper.PackerNg;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.remote.net.NetworkMonitor;
import com.pelvitix.weitaomi.social.share.base.SocialContext;
import com.pelvitix.weitaomi.ui.DebugActivity;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.ResendVerificationCode;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;
import com.pelvitix.weitaomi.ui.goods.activity.GoodsDetailActivity;
import com.pelvitix.weitaomi.ui.main.activity.AccountArticleActivity;
import com.pelvitix.weitaomi.ui.main.activity.AdvertisementActivity;
import com.pelvitix.weitaomi.ui.main.activity.BannerWebViewActivity;
import com.pelvitix.weitaomi.ui.main.activity.ConnctionActivity;
import com.pelvitix.weitaomi.ui.main.activity.FirstLevelActivity;
import com.pelvitix.weitaomi.ui.main.activity.GameActivity;
import com.pelvitix.weitaomi.ui.main.activity.GameDetailActivity;
import com.pelvitix.weitaomi.ui.main.activity.HotActivity;
import com.pelvitix.weitaomi.ui.main.activity.LowerLevelExplainActivity;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.pelvitix.weitaomi.ui.main.activity.SecondLevelActivity;
import com.pelvitix.weitaomi.ui.main.activity.SubscribeAccountActivity;
import com.pelvitix.weitaomi.ui.main.activity.TowardsLowerLevelActivity;
import com.pelvitix.weitaomi.ui.main.activity.WhyLowerLevelActivity;
import com.pelvitix.weitaomi.ui.message.DetailMessageActiveActivity;
import com.pelvitix.weitaomi.ui.message.DetailMessageInformActivity;
import com.pelvitix.weitaomi.ui.message.MessageActiveActivity;
import com.pelvitix.weitaomi.ui.message.MessageCenterActivity;
import com.pelvitix.weitaomi.ui.message.MessageInformActivity;
import com.pelvitix.weitaomi.ui.news.activity.NewsAdMobActivity;
import com.pelvitix.weitaomi.ui.news.activity.NewsDetailActivity;
import com.pelvitix.weitaomi.utils.config.GlobalValues;
import com.pelvitix.weitaomi.utils.config.NewsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TaoMeeApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * Static so getContext works without an instance; it stays null until onCreate assigns the
     * application context.
     */
    private static Context mContext; //全局context,上下文
    /**
     * Created and registered in onCreate, so getWXApi returns null if it is called before then.
     */
    private static IWXAPI api;
    /**
     * Makes initMainProcess run once per Application instance, on the first activity creation
     * rather than in onCreate.
     */
    private boolean mIsInitialized = false;
    public static final String UMENG_KEY = "YOUR_UMENG_APPKEY";
    //意见与反馈的appkey
    public static final String FEEDBACK_APPKEY = "YOUR_FEEDBACK_APPKEY";
    //Inmobi的appkey
    public static final String INMOBI_APPKEY = "YOUR_INMOBI_ACCOUNT_ID";

    // 已创建的activity列表
    private static List<Activity> mActivitys = Collections.synchronizedList(new LinkedList<Activity>());

    //获取验证码计时
    private static ResendVerificationCode rvc;


    // 获得app的Context
    public static Context getContext() {
        return mContext;
    }

    public static IWXAPI getWXApi() {
        return api;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext loads the secondary dex files before onCreate
        // touches classes that may live in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //网络请求框架
        AndroidNetworking.initialize(this);

        // Registered before any activity exists, because activities are created only after
        // Application.onCreate returns, so the activity counter and list see every activity.
        registerActivityLifecycleCallbacks(this);
        // The field is static even though it is assigned through this.
        this.mContext = getApplicationContext();
        // Runs after the context is stored and before the WeChat API is created.
        initSettings();
        // 通过WXAPIFactory工厂，获取IWXApI的示例
        api = WXAPIFactory.createWXAPI(getApplicationContext(), GlobalValues.WX_APP_ID, false);
        api.registerApp(GlobalValues.WX_APP_ID);

        // Turns off Umeng's automatic per-activity tracking; page duration is reported instead
        // from onActivityResumed and onActivityPaused.
        MobclickAgent.openActivityDurationTrack(false); // 禁止默认的页面统计方式，这样将不会再自动统计Activity
        // The channel is read from the installed package and passed to Umeng, so analytics are
        // split by distribution channel.
        String channel = PackerNg.getChannel(mContext);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(mContext, UMENG_KEY, channel));

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);//后台统计数据的类型

        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }


    // 初始化各第三方sdk及页面映射
    public void initSettings() {
        //意见与反馈设置
        FeedbackAPI.init(this, FEEDBACK_APPKEY);

        //inmobi
        InMobiSdk.init(this, INMOBI_APPKEY);

        //阿里百川sdk初始化
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {

            // Runs asynchronously after asyncInit; the Alipay and Taoke settings are applied only
            // on this success path.
            @Override
            public void onSuccess() {
                Log.e("alibaichuan", "初始化成功");
                // 支持采用支付宝时跳入支付宝
                AlibcTradeSDK.setShouldUseAlipay(true);

                //采用AlibcTaokeParams的方式回传
                AlibcTradeSDK.setSyncForTaoke(true);
                // Only the first argument is filled; the other two are passed as empty strings.
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("YOUR_TAOKE_PID", "", "");
                AlibcTradeSDK.setTaokeParams(alibcTaokeParams);
            }

            // On failure the code only logs, so the Alipay and Taoke settings below are never
            // applied.
            @Override
            public void onFailure(int code, String msg) {
                //初始化失败，可以根据code和msg判断失败原因，详情参见错误说明
                Log.e("alibaichuan", "初始化失败,错误码=" + code + " / 错误消息=" + msg);
            }
        });

        // The WeChat id given to SocialContext is the same GlobalValues.WX_APP_ID that onCreate
        // uses for the IWXAPI.
        SocialContext.QQ_APPID = "YOUR_QQ_APPID";
        SocialContext.WX_APPID = GlobalValues.WX_APP_ID;

        // These static class references are set during onCreate, so they are ready before any
        // lifecycle callback fires; other code reads them to open these screens.
        AppInfo.ACT_MAIN_VIEW = MainActivity.class;// 首页

        AppInfo.ACT_GOODS_DETAILS = GoodsDetailActivity.class;// 商品详情

        AppInfo.ACT_MAIN_HOT = HotActivity.class;// 热门

        AppInfo.ACT_MAIN_MESSAGE_CENTER = MessageCenterActivity.class;// 消息管理中心

        AppInfo.ACT_MAIN_CONNECTION = ConnctionActivity.class;// 积分管理

        AppInfo.ACT_MESSAGE_ACTIVITY = MessageActiveActivity.class;// 活动

        AppInfo.ACT_MESSAGE_INFORM = MessageInformActivity.class;// 通知

        AppInfo.ACT_DETAIL_MESSAGE_ACTIVE = DetailMessageActiveActivity.class;// 活动详情

        AppInfo.ACT_DETAIL_MESSAGE_INFORM = DetailMessageInformActivity.class;// 通知详情

        AppInfo.ACT_FIRST_LEVEL = FirstLevelActivity.class;// 一级经销商

        AppInfo.ACT_SECOND_LEVEL = SecondLevelActivity.class;// 二级经销商

        AppInfo.ACT_WHY_LOWER_LEVEL = WhyLowerLevelActivity.class;// 为什么升级下级

        AppInfo.ACT_LOWER_LEVEL_EXPLAIN = LowerLevelExplainActivity.class;// 下级升级说明

        AppInfo.ACT_TOWARDS_LOWER_LEVEL = TowardsLowerLevelActivity.class;// 前往下级网站

        AppInfo.ACT_SUBSCRIBE_ACCOUNT = SubscribeAccountActivity.class;// 订阅号

        AppInfo.ACT_ACCOUNT_ARTICLE = AccountArticleActivity.class;// 账号文章列表

        AppInfo.ACT_ADVERTISEMENT = AdvertisementActivity.class;// 广告页面

        AppInfo.ACT_MAIN_GAME=GameActivity.class;//游戏

        AppInfo.ACT_NEWS_FEED_DETAIL=NewsDetailActivity.class;//资讯详情

        AppInfo.ACT_NEWS_ADMOB_FEED_DETAIL = NewsAdMobActivity.class;//admob详情

        AppInfo.ACT_GAME_DETAIL=GameDetailActivity.class;//游戏详情

        AppInfo.ACT_BANNER_WEBVIEW = BannerWebViewActivity.class; //首页广告web详情

        AppInfo.ACT_PUBLISH_TASK = PublishTaskActivity.class; //发布任务

        AppInfo.ACT_RECHARGE = RechargeActivity.class; //返利商户-》充值

        AppInfo.ACT_APP_DEBUG = DebugActivity.class; //调试界面

    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // AppInfo.sActivityCreated counts activities that are currently alive; it goes up here and
        // down in onActivityDestroyed.
        AppInfo.sActivityCreated++;

        // True only on the step from 0 to 1. That happens at first launch, and again if every
        // activity was destroyed (shutting both down) and a new one is created.
        if (AppInfo.sActivityCreated == 1) {
            NetworkMonitor.init(this);
            Fresco.initialize(this);
        }

        // Placed here rather than in onCreate, so the guide flag is read when the first activity
        // is created.
        if (!mIsInitialized) {
            mIsInitialized = true;
            initMainProcess();
        }

        // Appended at the end, so the newest activity is the last element, which currentActivity
        // and getTopActivity treat as the top.
        pushActivity(activity);
        Log.e("mActivitys", mActivitys.size() + "");
    }

    public void initMainProcess() {
        // 引导标志位初始化
        GlobalValues.isGuideDetailsNewsComment = NewsConfig.isGuideNewsDetailComment(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Paired with onPause below, because automatic page tracking was switched off in onCreate.
        MobclickAgent.onResume(activity); //统计时长
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppInfo.sActivityCreated--;

        // When the last live activity is destroyed (counter 1 to 0), the image pipeline and
        // network monitor are released.
        if (AppInfo.sActivityCreated == 0) {
            Fresco.shutDown();
            NetworkMonitor.release();
        }

        // Tag cancellation runs only while the list holds entries; once finishAllActivity has
        // cleared it, destroyed activities skip both pop and terminationTag.
        if (mActivitys != null && !mActivitys.isEmpty()) {
            if (mActivitys.contains(activity)) {
                popActivity(activity);
            }
            // Runs even when this activity is not in the list, as long as the list holds other
            // activities.
            terminationTag(activity);//停止网络请求
        }
    }

    /**
     * Keyed by activity class, not instance: two live instances of one class share a tag list, and
     * destroying either one cancels the requests for both.
     */
    private static Map<Class<?>, List<String>> TagMap = new HashMap<Class<?>, List<String>>();

    /**
     * 为指定activity记录一个网络请求tag
     *
     * @param cls activity的class
     * @param tag 请求tag
     */
    public static void setTags(Class<?> cls, String tag) {
        // Example: setTags(A.class, "x") twice leaves A mapped to ["x"], because addElement skips
        // duplicate tags.
        if (TagMap.containsKey(cls)) {
            List<String> list = TagMap.get(cls);
            addElement(list, tag, cls);
        } else {
            addElement(null, tag, cls);
        }
    }

    private static void addElement(List<String> valueList, String tag, Class<?> key) {
        // A new list is created only when the class has no entry yet; it is stored in the map on
        // the same call, because its first tag is always added.
        if (valueList == null) {
            valueList = new ArrayList<String>();
        }

        if (!valueList.contains(tag)) {//判断是否存在？不存在则添加到list集合里面存
            valueList.add(tag);
            // Putting the same list back for an existing key has no effect; it matters only when
            // the list was just created.
            TagMap.put(key, valueList);
        }
    }


    /**
     * activity一旦销毁，同时取消其tag对应的网络请求并释放tag
     */
    private void terminationTag(Activity activity) {
        // Each recorded tag is cancelled through AndroidNetworking, and then the key is removed,
        // so the next instance of the class starts with no tags.
        if (TagMap.containsKey(activity.getClass())) {
            List<String> tags = TagMap.get(activity.getClass());
            if (tags != null) {
                Log.e("listMap", tags.toString());
                for (String tag : tags) {
                    AndroidNetworking.cancel(tag);
                }
            }
            TagMap.remove(activity.getClass());
        }
    }

    /**
     * 判断指定activity是否存在有tag的存在
     *
     * @param tag 页面自定义的tag
     * @return true 页面存在此tag， false 页面不存在此tag
     */
    public static boolean isHasTag(Class<?> activity, String tag) {
        // Returns false when the class has no entry, including after terminationTag removed it.
        boolean b = false;
        List<String> lists = TagMap.get(activity);
        if (lists != null) {
            Log.e("lists", lists.toString());
            Log.e("tag", tag);
            b = lists.contains(tag);
        }
        return b;
    }

    /**
     * push Activity
     */
    public void pushActivity(Activity activity) {
        // Called only from onActivityCreated, so each activity enters the list once per creation.
        mActivitys.add(activity);
    }

    /**
     * pop Activity
     */
    public void popActivity(Activity activity) {
        // Removes by reference; an activity that is not in the list leaves the list unchanged.
        mActivitys.remove(activity);
    }

    /**
     * 获取当前最顶部activity
     */
    public static Activity currentActivity() {
        // Returns null when no activity is recorded; otherwise it returns the most recently added
        // one.
        Activity activity = null;
        if (mActivitys == null || mActivitys.isEmpty()) {
            return activity;
        }
        activity = mActivitys.get(mActivitys.size() - 1);
        return activity;
    }

    /**
     * finish最顶部activity
     */
    public static void finishCurrentActivity() {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        // The last element is the newest activity, as pushed in onActivityCreated.
        Activity activity = mActivitys.get(mActivitys.size() - 1);
        finishActivity(activity);
    }

    /**
     * 结束指定activity
     */
    public static void finishActivity(Activity activity) {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        // A null activity is ignored. Removing it before finish() means that when
        // onActivityDestroyed runs later, contains() is false and popActivity is skipped.
        if (activity != null) {
            mActivitys.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束指定类名activity
     *
     * @param cls Class<?>
     */
    public static void finishActivity(Class<?> cls) {
        if (mActivitys == null || mActivitys.isEmpty()) {
            return;
        }
        int id = -1;
        // The loop has no break, so id ends on the last match, the most recently created instance.
        // Example: with [A1, B, A2] and A, A2 is finished.
        for (int i = 0; i < mActivitys.size(); i++) {
            if (mActivitys.get(i).getClass().equals(cls)) {
                id = i;
            }
        }
        if (id != -1) {
            Activity act = mActivitys.get(id);
            finishActivity(act);
        }
    }

    /**
     * 检查当前的Activity是否已经存在
     *
     * @param cls Class<?>
     * @return Activity
     */
    public static Activity findActivity(Class<?> cls) {
        Activity targetActivity = null;
        if (mActivitys != null) {
            // Stops at the first match, so it returns the oldest instance. Example: with [A1, B,
            // A2] and A, it returns A1.
            for (Activity activity : mActivitys) {
                if (activity.getClass().equals(cls)) {
                    targetActivity = activity;
                    break;
                }
            }
        }
        return targetActivity;
    }

    /**
     * 获取当前顶层Activity
     *
     * @return 当前顶层Activity
     */
    public Activity getTopActivity() {
        // Locking the synchronized list keeps size() and get() consistent while another thread
        // adds or removes activities.
        synchronized (mActivitys) {
            int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            return mActivitys.get(size);
        }
    }

    /**
     * 获取当前顶层Activity的类名
     *
     * @return 当前顶层Activity的类名
     */
    public String getTopActivityName() {
        Activity mBaseActivity = null;
        synchronized (mActivitys) {
            final int size = mActivitys.size() - 1;
            if (size < 0) {
                return null;
            }
            mBaseActivity = mActivitys.get(size);
        }
        // The name is read outside the lock from a reference already fetched, so a later removal
        // from the list cannot affect it.
        return mBaseActivity.getClass().getName();
    }


    /**
     * finish所有Activity
     */
    public static void finishAllActivity() {
        if (mActivitys == null) {
            return;
        }
        // Every recorded activity is finished first, then the list is cleared in one step.
        for (Activity activity : mActivitys) {
            activity.finish();
        }
        mActivitys.clear();
    }

    /**
     * 退出app
     */
    public static void appExit() {
        // Any exception from finishAllActivity is swallowed, so appExit never throws.
        try {
            Log.e("tag", "app exit");
            finishAllActivity();
        } catch (Exception e) {

        }
    }

    /**
     * 验证码计时
     *
     * @param cdt CountdownTime接口实例
     * @return ResendVerificationCode
     */

    public static ResendVerificationCode getCountTime(ResendVerificationCode.CountdownTime cdt) {
        // Created lazily and then reused: every call shares one ResendVerificationCode and hands
        // it the new callback through getcountdownTime.
        if (rvc == null) {
            rvc = new ResendVerificationCode();
        }
        rvc.getcountdownTime(cdt);
        return rvc;
    }

}
