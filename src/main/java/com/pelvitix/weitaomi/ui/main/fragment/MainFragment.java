/*
 * Builds the home feed screen: a two-column grid filled by one server request, whose response is
 * flattened into an ordered list of typed RecommendInfo rows, plus a header bar that fades in as
 * the list scrolls. Pull-to-refresh and each successful task submission run requestMain again.
 * Each network request is kept in a slot of mMessages so that onDestroy can cancel any that are
 * still pending. Task rows call back into responseRecommendInfo, which picks a dialog, a detail
 * screen or a submission from officialType and status, or asks the user to bind an account when
 * NEW_WXUNIONID is empty. Binding starts in requestWechat, which sets WX_EVENT to 3, and finishes
 * in onEvent when the EventBus string event arrives.
 */
package com.pelvitix.weitaomi.ui.main.fragment;

import android.animation.ArgbEvaluator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.bean.message.Messages.ACCOUNT_NAME_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_ALL_MAIN_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_JUDGE;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.base.BaseFragment;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.WXUtils;
import com.pelvitix.weitaomi.ui.main.RecommedAdapter;
import com.pelvitix.weitaomi.ui.main.style.RecommendTaskViewHolder;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.config.GlobalValues;
import com.pelvitix.weitaomi.utils.config.NewsConfig;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 首页--->信息流模块
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, RecommendTaskViewHolder.RecommendInfoCallback {

    private SwipeRefreshLayout mSwiperefresh; //刷新控件父容器
    private RecyclerView mRecyclerView;
    /**
     * Unread-message dot; only refreshMessage changes its visibility.
     */
    private ImageView mBannerPoint;
    private ImageView mBannerHot;
    private ImageView mBannerMessage;
    /**
     * The scroll listener drives the background colour of mMainLogo and the alpha of
     * mMainStatusBg, mMainIv and mMainDivier.
     */
    private View mMainLogo;
    private View mMainStatusBg;
    private View mMainIv;
    private View mMainDivier;

    private RecommedAdapter mAdapter; //信息流适配器

    /**
     * Running sum of every dy the scroll listener receives, used as the list's offset from where
     * scrolling began; nothing in this class resets it, not even when requestMain replaces the
     * rows.
     */
    private int mSumY = 0;
    /**
     * Divisor for every fade fraction in onScrolled, so changing it stretches the colour ramp and
     * the alpha ramp together.
     */
    private float mFadeDistance = 200.0f;
    /**
     * One evaluator is kept and reused, so no new one is allocated on each scroll callback.
     */
    private ArgbEvaluator mEvaluator = new ArgbEvaluator();

    /**
     * One slot per request kind: 0 feed, 1 article submission, 2 account submission, 3 account
     * name. A new call overwrites its slot, so onDestroy can cancel only the latest request of
     * each kind. The callbacks for slots 0 and 3 clear their slot; slots 1 and 2 keep their
     * message after it completes.
     */
    private HttpMessage[] mMessages = new HttpMessage[4];
    /**
     * The four BaseFragment hooks below have empty bodies, so calling them changes nothing on this
     * screen.
     */
    @Override
    public void loginState(int loginState) {
    }

    @Override
    public void setTitleBarColor() {
    }

    @Override
    public void refreshDisplay() {
    }

    @Override
    public void stopRequest() {
    }

    @Override
    public void refreshMessage(boolean isHasMessage) {
        // GONE rather than INVISIBLE, so the hidden dot takes no layout space. mBannerPoint is
        // assigned in onViewCreated, so this must not be called before the view exists.
        mBannerPoint.setVisibility(isHasMessage? View.VISIBLE: View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView and before any click can arrive; every dialog's confirm branch
        // and requestWechat call methods on mWXapi, so it must be set by then.
        mWXapi = WXAPIFactory.createWXAPI(getActivity(), GlobalValues.WX_APP_ID, false);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        mSwiperefresh = (SwipeRefreshLayout)view.findViewById(R.id.main_swiperefresh);
        mSwiperefresh.setColorSchemeColors(getResources().getColor(R.color.refreshcolor));

        mBannerPoint = (ImageView) view.findViewById(R.id.banner_point);
        mMainLogo = view.findViewById(R.id.main_logo);
        mMainStatusBg = view.findViewById(R.id.main_status_bg);
        mMainIv = view.findViewById(R.id.main_iv);
        mMainDivier = view.findViewById(R.id.main_divier);
        mBannerHot = (ImageView) view.findViewById(R.id.banner_hot);
        mBannerMessage = (ImageView) view.findViewById(R.id.banner_message);
        // Both banner icons share onClick, which tells them apart by view id.
        mBannerHot.setOnClickListener(this);
        mBannerMessage.setOnClickListener(this);

        /*下拉刷新*/
        mSwiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // true makes the callback stop the spinner and push the rebuilt rows into the
                // adapter.
                requestMain(true);
            }
        });

        // Vertical, non-reversed grid with two cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false));
        // The listener field is initialised when the fragment is constructed, so it already exists
        // when it is added here.
        mRecyclerView.addOnScrollListener(onScrollListener);

        initView();
        // Registration happens after initView, once every view field this fragment uses has been
        // set; a view re-created without destroying the fragment keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /*
     图片背景切换
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy is positive when the content moves up, so the sum grows as the user scrolls down
            // and shrinks on the way back.
            mSumY = mSumY + dy;
            int color;
            float alpha;
            // Above zero, the fade runs over mFadeDistance pixels, which is 200. At mSumY = 100 the
            // fraction is 0.5. The bar colour is then halfway between fully transparent white and
            // #EEffffff, and the status background alpha is 0.5.
            if (mSumY < 0) {
                // Above the start point the header is fully transparent and the icon and divider
                // are hidden.
                color = 0x00ffffff;
                alpha = 0.0f;
                mMainIv.setAlpha(0.0f);
                mMainDivier.setAlpha(0.0f);
            } else if (mSumY > mFadeDistance) {
                // Past the fade distance the bar takes its final colour and the status background
                // is fully opaque.
                color = Color.parseColor("#EEffffff");
                alpha = 1.0f;
                mMainIv.setAlpha(mSumY / mFadeDistance);
                mMainDivier.setAlpha(mSumY / mFadeDistance);
            } else {
                alpha = mSumY / mFadeDistance;
                // ArgbEvaluator interpolates each channel on its own and returns an Object, hence
                // the cast; the alpha channel goes from 0x00 toward 0xEE.
                color = (Integer) mEvaluator.evaluate(mSumY / mFadeDistance, 0x00ffffff, Color.parseColor("#EEffffff"));
                mMainIv.setAlpha(mSumY / mFadeDistance);
                mMainDivier.setAlpha(mSumY / mFadeDistance);
            }
            // Applied once after the branches, so each branch only has to choose the values.
            mMainLogo.setBackgroundColor(color);
            mMainStatusBg.setAlpha(alpha);
        }
    };

    /**
     * Creates the adapter, starts the feed request, starts the account-name request when it is
     * due, then configures the list. mAdapter is assigned before requestMain because the feed
     * callback calls resetList on it.
     */
    public void initView() {


        mAdapter = new RecommedAdapter(getActivity());
        //获取信息流
        requestMain(true);


        //公众号标题请求
        long requestTime = NewsConfig.accountNameRequestTime(getActivity());
        long now = System.currentTimeMillis();
        // The 24-hour limit is 86,400,000 ms, which fits in an int. If the last stored time is T,
        // a run at T + 86,400,001 ms requests again; a run at exactly T + 86,400,000 does not,
        // because the comparison is strict.
        long elapsed = now - requestTime;
        if (elapsed > (1000*60*60*24)) {                      //24小时请求一次
            requestAccountName();
        }

        // With no item animator, replacing every row in resetList shows no change animations.
        mRecyclerView.setItemAnimator(null);
        // Placeholder image shown behind the list until rows cover it.
        mRecyclerView.setBackgroundResource(R.mipmap.main_defalut_feed);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * A single list reused across refreshes: a successful parse clears it, refills it and hands it
     * to resetList.
     */
    private List<RecommendInfo> infos = new ArrayList<>();
    /**
     * Sends the feed request and, on errorCode "0" with data, rebuilds infos in a fixed order:
     * banner, category row, official tasks, news header and news, coupon header and goods, then
     * one RECOMMEND_NULL row at the end. Example: categories present, 2 tasks, 3 news and no goods
     * give 1+1+2+1+3+1 = 9 rows.
     */
    private void requestMain(final boolean isDown) {

        mMessages[0] = HttpCreater.requestAllMainMessage(new HttpCallback<MESSAGE_ALL_MAIN_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(MESSAGE_ALL_MAIN_INFO resp, REQUEST_ERROR_MESSGAE respErrorMesg, REQUEST_ERROR_FOUR_MESSGAE respError04Mesg, HttpError error) {
                // Clearing the slot first means onDestroy will not try to cancel a request that
                // has already finished.
                mMessages[0] = null;
                if (resp != null) {
                    // Any other errorCode, or missing data, leaves the rows already on screen
                    // unchanged.
                    if (resp.errorCode.equals("0") && resp.data != null) {
                        infos.clear();
                        RecommendInfo dataInfo = resp.data;
                        //banner
                        RecommendInfo bannerRecommendInfo = new RecommendInfo();
                        List<RecommendInfo> list = dataInfo.bannerList;
                        bannerRecommendInfo.layoutType = RecommendInfo.LayoutType.RECOMMEND_BANNER;
                        bannerRecommendInfo.bannerList = list;
                        // The banner row is always added, even when bannerList is null, so it is
                        // always at index 0.
                        infos.add(0,bannerRecommendInfo);
                        //Label
                        RecommendInfo lableRecommendInfo = new RecommendInfo();
                        if (dataInfo.taskCategoryList != null && dataInfo.taskCategoryList.size() > 0){
                            List<RecommendInfo> taskCategoryList = dataInfo.taskCategoryList;
                            lableRecommendInfo.layoutType = RecommendInfo.LayoutType.RECOMMEND;
                            lableRecommendInfo.taskCategoryList = taskCategoryList;
                            // add(infos.size(), x) appends, the same as add(x); every insert below
                            // works the same way.
                            infos.add(infos.size(), lableRecommendInfo);
                        }
                        //公众平台任务
                        List<RecommendInfo> officialTaskList = dataInfo.officialTaskList;
                        if (officialTaskList != null && officialTaskList.size() > 0) {
                            for (int i = 0; i < officialTaskList.size(); i++) {
                                RecommendInfo info = officialTaskList.get(i);
                                // Sets layoutType on the parsed server objects themselves; the
                                // adapter picks a row style from this value.
                                info.layoutType = RecommendInfo.LayoutType.RECOMMEND_TASK;
                                infos.add(infos.size(), info);
                            }
                        }

                        //头条推荐
                        List<RecommendInfo> newsList = dataInfo.newsList;
                        // The header is added only when at least one news item follows it.
                        if (newsList != null && newsList.size()>0){
                            RecommendInfo header = new RecommendInfo();
                            header.title = "头条推荐";
                            header.layoutType = RecommendInfo.LayoutType.RECOMMEND_HEADER;
                            infos.add(infos.size(), header);
                        }

                        if (newsList != null && newsList.size() > 0){
                            for (int i = 0; i < newsList.size(); i++) {
                                RecommendInfo info = newsList.get(i);
                                // tag2 containing "img" gives the three-image style, e.g. "img3";
                                // any other non-null tag2 gives the news style. With tag2 null,
                                // only tag "advertisement" sets a style; otherwise layoutType
                                // stays as parsed.
                                if (info.tag2 != null){
                                    if (info.tag2.contains("img")){
                                        info.layoutType = RecommendInfo.LayoutType.RECOMMEND_THREE;
                                    }else {
                                        info.layoutType = RecommendInfo.LayoutType.RECOMMEND_NEWS;
                                    }

                                }else if (info.tag.equals("advertisement")){
                                    info.layoutType = RecommendInfo.LayoutType.RECOMMEND_NEWS;
                                }
                                infos.add(infos.size(), info);
                            }
                        }
                        //天天领劵
                        List<RecommendInfo> tbkIndexGoodsDtoList = dataInfo.tbkIndexGoodsDtoList;
                        if (tbkIndexGoodsDtoList != null && tbkIndexGoodsDtoList.size()>0) {
                            RecommendInfo header = new RecommendInfo();
                            header.title = "天天领劵";
                            header.layoutType = RecommendInfo.LayoutType.RECOMMEND_HEADER;
                            infos.add(infos.size(), header);
                        }

                        if (tbkIndexGoodsDtoList != null && tbkIndexGoodsDtoList.size() > 0) {
                            for (int i = 0; i < tbkIndexGoodsDtoList.size(); i++) {
                                RecommendInfo info = tbkIndexGoodsDtoList.get(i);
                                info.layoutType = RecommendInfo.LayoutType.RECOMMEND_GOODS;
                                infos.add(infos.size(), info);
                            }
                        }

                        // Closing row added after all sections, so it is always last.
                        RecommendInfo nullInfo = new RecommendInfo();
                        nullInfo.layoutType = RecommendInfo.LayoutType.RECOMMEND_NULL;
                        infos.add(infos.size(), nullInfo);

                        if (infos.size() > 0) {
                            // Rows reach the adapter only when isDown is true; every call in this
                            // class passes true.
                            if (isDown) {
                                onComplete();
                                mAdapter.resetList(infos);
                            }
                        }
                    } else if (isDown) {
                        // An error code or no data still stops the spinner.
                        onComplete();
                    }

                } else {
                    // A null resp still stops the pull-to-refresh spinner, so it does not stay on.
                    if (isDown) {
                        onComplete();
                    }
                }
            }
        });
    }

    //提交文章任务
    public void requestResponseArticle(JSONArray jsonArticle){
        // Submits one task flag. The success, "05" and "04"/"01" checks below are separate ifs, so
        // each non-null result object is handled on its own.
        mMessages[1] = HttpCreater.requestArticle(jsonArticle, new HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(REQUEST_JUDGE resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                if (resp != null && resp.errorCode.equals("0")) {
                    Log.e("success---", "请求成功" + String.valueOf(resp.data));
                    //刷新数据
                    requestMain(true);
                    // Any button other than the negative one opens the WX app. The message
                    // includes the account name stored by requestAccountName.
                    DialogUtils.showBaseDialog(getActivity(), "温馨提示", getString(R.string.subscribe_single, NewsConfig.getAccountName(getActivity())), "去完成", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();
                                    } else {
                                        mWXapi.openWXApp();
                                    }
                                }
                            });
                }
                // For errorCode "05" the server supplies the dialog title and both button labels;
                // nothing is shown if data is null.
                if (respErrorMsg != null && respErrorMsg.errorCode.equals("05")) {
                    if (respErrorMsg.data != null){
                        DialogUtils.showBaseDialog(getActivity(), respErrorMsg.data.tips, respErrorMsg.message, respErrorMsg.data.confirmButton, respErrorMsg.data.cancelButton,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        } else {
                                            mWXapi.openWXApp();
                                        }
                                    }
                                });
                    }

                }
                if (respError04Msg != null) {
                    // "04" opens a dialog with the server message, "01" shows a network-error
                    // toast; other codes are ignored.
                    if (respError04Msg.errorCode.equals("04")) DialogUtils.show04Dialog(getActivity(), respError04Msg.message, "取消");
                    if (respError04Msg.errorCode.equals("01"))
                        ViewUtils.showToast(getActivity(), getString(R.string.news_detail_network_error), Toast.LENGTH_SHORT);
                }

            }

        });
    }

    /*
     * 公众号列表
     */
    public void requestAccountList(JSONArray jsonAccount){
        // Same flow as requestResponseArticle, but for a followed-account task: a different
        // endpoint and the account_single message.
        mMessages[2] = HttpCreater.requestAccount(jsonAccount, new HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(REQUEST_JUDGE resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                if (resp != null && resp.errorCode.equals("0")) {
                    Log.e("success---", "请求成功" + String.valueOf(resp.data));
                    //刷新数据
                    requestMain(true);
                    DialogUtils.showBaseDialog(getActivity(), "温馨提示", getString(R.string.account_single, NewsConfig.getAccountName(getActivity())), "去完成", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();
                                    } else {
                                        mWXapi.openWXApp();
                                    }
                                }
                            });
                }
                if (respErrorMsg != null && respErrorMsg.errorCode.equals("05")) {
                    if (respErrorMsg.data != null){
                        DialogUtils.showBaseDialog(getActivity(), respErrorMsg.data.tips, respErrorMsg.message, respErrorMsg.data.confirmButton, respErrorMsg.data.cancelButton,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            dialog.dismiss();
                                        } else {
                                            mWXapi.openWXApp();
                                        }
                                    }
                                });
                    }

                }
                if (respError04Msg != null) {
                    if (respError04Msg.errorCode.equals("04")) DialogUtils.show04Dialog(getActivity(), respError04Msg.message, "取消");
                    if (respError04Msg.errorCode.equals("01"))
                        ViewUtils.showToast(getActivity(), getString(R.string.news_detail_network_error), Toast.LENGTH_SHORT);
                }

            }

        });
    }

    /**
     * Fetches the account name with fixed parameters. The request time is stored only on success,
     * so after a failure the next initView requests again whatever the age.
     */
    public void requestAccountName() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "wtmOffice");
        params.put("mapKey", "app:index:tips");
        mMessages[3] = HttpCreater.requestAccountNameMessage(params, new HttpCallback<ACCOUNT_NAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(ACCOUNT_NAME_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                mMessages[3] = null;
                // Returning here leaves both stored values as they were.
                if (resp == null || resp.data == null) return;

                NewsConfig.setAccountNameRequestTime(getActivity(), System.currentTimeMillis());
                // The name is read from the second entry, so data must hold at least two items.
                NewsConfig.setAccountName(getActivity(), resp.data.get(1).value);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_hot:
                startActivity(new Intent(getActivity(), AppInfo.ACT_MAIN_HOT));
                break;
            case R.id.banner_message:
                // Without a login the message icon opens EnterActivity instead of the message
                // center.
                if (UserModel.IS_LOGIN) {
                    startActivity(new Intent(getActivity(), AppInfo.ACT_MAIN_MESSAGE_CENTER));
                } else {
                    startActivity(new Intent(getActivity(), EnterActivity.class));
                }
                break;
        }
    }

    public void onComplete() {
        // Checking first makes this a no-op when no swipe refresh is running, e.g. after the first
        // load started from initView.
        if (mSwiperefresh.isRefreshing()) mSwiperefresh.setRefreshing(false);
    }

    @Override
    public void responseRecommendInfo(RecommendInfo recommendInfo) {
        // An empty NEW_WXUNIONID means no bound account, so every task tap goes to the bind dialog
        // instead. With an account, officialType "1" (article) maps status "1" to submit, "0" to a
        // read prompt and "2" or "3" to the detail page. officialType "0" (account) maps "1" to
        // submit and "0" to a follow prompt. Any other combination does nothing.
        if (!UserModel.NEW_WXUNIONID.equals("")) {

            if (recommendInfo.officialType.equals("1")) {          //跳转到文章
                if (recommendInfo.status.equals("1")) {       //点击完成并且状态为1则发送请求
                    JSONArray jsonArticle = new JSONArray();
                    jsonArticle.put(recommendInfo.taskFlag); //唯一id
                    requestResponseArticle(jsonArticle);
                } else if (recommendInfo.status.equals("0")){ //跳转到文章阅读
                    DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.already_article), "去阅读", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();
                                    } else {
                                        mWXapi.openWXApp();
                                    }
                                }
                            });
                }else if (recommendInfo.status.equals("3") || recommendInfo.status.equals("2")){ //打开详情页
                    // The detail screen gets the task's relatedUrl under the "messageShowUrl"
                    // extra.
                    Intent intent = new Intent(getActivity(), AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", recommendInfo.relatedUrl);
                    startActivity(intent);
                }
            } else if (recommendInfo.officialType.equals("0")){     //跳转到公众号
                if (recommendInfo.status.equals("1")) {       //点击完成并且状态为1则发送请求
                    JSONArray jsonAccount = new JSONArray();
                    jsonAccount.put(recommendInfo.taskFlag); //唯一id
                    requestAccountList(jsonAccount);
                } else if (recommendInfo.status.equals("0")){ //跳转到公众号阅读
                    DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.already_account), "去关注", "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                                        dialog.dismiss();
                                    } else {
                                        mWXapi.openWXApp();
                                    }
                                }
                            });
                }

            }
        } else {                           //unionId为空，提示绑定微信号
            DialogUtils.showBaseDialog(getActivity(), "温馨提示", getResources().getString(R.string.no_wechat_id), "去绑定", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        dialog.dismiss();
                    } else {
                        //跳转到微信登录
                        requestWechat();
                    }
                }
            });
        }
    }

    //微信登录
    private IWXAPI mWXapi;

    /**
     * Runs on the main thread. Any String event starts the token exchange while WX_EVENT is 3;
     * when WX_EVENT holds another value the event is ignored here. The message is passed to
     * getOpenidAndAccessToken as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if (UserModel.WX_EVENT == 3) {
            WXUtils wxUtils = new WXUtils(getActivity(),
                    new WXUtils.ThirdPlatform() {
                        @Override
                        public void thirdState(boolean isSucceed) {
                            if (isSucceed) {
                                ViewUtils.showToast(getActivity(), "绑定成功", Toast.LENGTH_SHORT);

                                //保存绑定的微信信息
                                UserModel.NEWEST_ISBINGING_WECHAT = true;
                                UserModel.NEW_WX_NICKNAME = UserModel.WX_NICENAME;
                                UserModel.NEW_WXUNIONID = UserModel.WX_UNIONID;
                                // Also saves the binding to shared preferences.
                                SharedPreferencesUtil.singleSave(getActivity(),
                                        new String[]{"news_wxNickName", "news_wxUnionId", "news_isBindingWeChat"},
                                        new String[]{UserModel.NEW_WX_NICKNAME, UserModel.NEW_WXUNIONID});
                            }
                        }
                    });
            wxUtils.getOpenidAndAccessToken(message);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels each request still held in a slot and clears the slot.
        for(int i=0; i<mMessages.length; i++) {
            if(mMessages[i] != null) {
                mMessages[i].cancle();
                mMessages[i] = null;
            }
        }
        // Matches the single registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    public void requestWechat() {
        // Set before sendReq so that onEvent treats the returned event as a bind for this screen.
        UserModel.WX_EVENT = 3;
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for the user's profile along with the authorization.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mWXapi.sendReq(req);
    }
}
