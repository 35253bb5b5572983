/*
 * Builds the personal-center screen: the member's ID, masked phone, avatar, nickname, WeChat bind
 * state, today's and total score, and rows that open sub-screens. Profile values are read from
 * static fields on UserModel, and the two score figures come from a NetQuest request tagged
 * "MemberIndexScore", whose reply lands in callBack and is drawn by spannable. onViewCreated must
 * run first: it stores the root in mView, finds the views, fills profile data when logged in and
 * wires the click rows. EventBus registration runs from onCreateView until onDestroy, so onEvent
 * can finish a WeChat bind started here.
 */
package com.pelvitix.weitaomi.ui.center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thinkcool.circletextimageview.CircleTextImageView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.remote.http.secret.RequestHeader;
import com.pelvitix.weitaomi.ui.base.BaseFragment;
import com.pelvitix.weitaomi.ui.center.activity.aboutme.PersonalProfileActivity;
import com.pelvitix.weitaomi.ui.center.activity.boundphone.BoundPhoneActivity;
import com.pelvitix.weitaomi.ui.center.activity.boundwx.BoundWXActivity;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.GeneralAssetsActivity;
import com.pelvitix.weitaomi.ui.center.activity.managepublish.ManagePublishActivity;
import com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts.ManagaOfficialAccountsActivity;
import com.pelvitix.weitaomi.ui.center.activity.mibisnatch.WebMiBiSnatchActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.WXUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.WxInfo;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.postting.WxOperate;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;
import com.pelvitix.weitaomi.ui.center.activity.questbook.QuestBookActivity;
import com.pelvitix.weitaomi.ui.center.activity.setting.SettingActivity;
import com.pelvitix.weitaomi.ui.center.activity.view.ObservableScrollView;
import com.pelvitix.weitaomi.utils.StatusBarUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every row wired in setListeners and picks the action by view id; results
 * from screens started for a result come back through onActivityResult.
 */
public class CenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The view fields are filled by initView and are null until onViewCreated has run.
     */
    private TextView mTodayIncome;
    private TextView mTotalIncome;
    private ObservableScrollView mScrollView;
    private View mView;
    private CircleTextImageView mHeadImage;
    private TextView mNiceName;
    private TextView mID;
    private TextView mPhone;
    private TextView mBoundState;
    private ImageView mReddock;

    /**
     * RESULTCODE_PERSONAL_PROFILE is used as the request code when opening the profile screen, and
     * REQUESTCODE has the same value, 1.
     */
    public final static int REQUESTCODE = 1;//请求码
    public final static int RESULTCODE_PERSONAL_PROFILE = 1;//个人资料请求码
    /**
     * The phone-binding screen is opened with AMEND_REQUESTCODE, and the phone label is rebuilt
     * only when it returns AMEND_RESULTCODE.
     */
    public final static int AMEND_REQUESTCODE = 2;//修改请求码
    public final static int AMEND_RESULTCODE = 1;//修改响应码

    /**
     * operatePersonal reads a Bundle stored under BUNDLE_KEY, which holds boolean flags under
     * IMAGE_KEY and NICENAME_KEY.
     */
    public final static String BUNDLE_KEY = "value";
    public final static String IMAGE_KEY = "image";
    public final static String NICENAME_KEY = "niceName";

    /**
     * Request code for the assets, publish-task and manage-task screens; a result equal to
     * GENERAL_ASSETS_RESULT reloads the scores.
     */
    public final static int GENERAL_ASSETS_REQUEST = 0;
    public final static int GENERAL_ASSETS_RESULT = 1;

    /**
     * 登录状态变更接口
     *
     * @param state 1为登录,刷新数据
     */
    @Override
    public void loginState(int state) {
        // Only state 1 refreshes the profile; any other value is ignored.
        if (state == 1) {
            Log.e("CenterFragment", "通知已下达");
            initData();
            activeData();
        }
    }

    @Override
    public void setTitleBarColor() {
        StatusBarUtil.setTranslucent(getActivity());
    }

    @Override
    public void refreshDisplay() {
        Log.e("CenterFragment", "refreshDisplay");
        // Scores are fetched only for a logged-in user, and the "MemberIndexScore" tag is what
        // stopRequest uses to cancel this call.
        if (UserModel.IS_LOGIN) {
            NetQuest.getRequest(null, Globalport.MEMBER_INDEX_SCORE, "/app/memberScore/admin/getMemberIndexScore", true, "MemberIndexScore", getActivity(), CenterFragment.this.callBack, new LoadingDialog(getActivity()));
        }
    }

    @Override
    public void stopRequest() {
        Log.e("CenterFragment", "stopRequest");
        // Cancels by the same tag that refreshDisplay and onActivityResult pass to NetQuest, so a
        // pending score request is dropped.
        AndroidNetworking.cancel("MemberIndexScore");
    }

    @Override
    public void refreshMessage(boolean messageSum) {
        Log.e("messageSum", "messageSum" + messageSum + "---CenterFragment");
        // true shows the unread-message red dot; false removes it from layout with GONE.
        if (messageSum) {
            mReddock.setVisibility(View.VISIBLE);
        } else {
            mReddock.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered on the first view creation and unregistered only in onDestroy, so a view
        // re-created without destroying the fragment keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Inflated with a null parent, so the layout root's own layout_ attributes are not applied
        // here.
        return inflater.inflate(R.layout.fragment_center, null);
    }

    /**
     * Score reply handler: Succeed reads todayScore and memberScore from the "data" object, and
     * reminder shows the server message as a toast.
     */
    private NetQuest.GetCallBack callBack = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            // The pattern always gives two decimals, so 1234.5 becomes "1234.50" and 0 becomes
            // "0.00".
            DecimalFormat df = new DecimalFormat("##0.00");
            double todayScore = 0;
            double memberScore = 0;
            // If parsing fails, values not yet read stay 0 and are still shown. If memberScore is
            // missing, for example, the parsed todayScore shows beside "0.00".
            try {
                JSONObject data = message.getJSONObject("data");
                todayScore = data.getDouble("todayScore");
                memberScore = data.getDouble("memberScore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            spannable(df.format(todayScore), mTodayIncome);
            spannable(df.format(memberScore), mTotalIncome);

        }

        @Override
        public void reminder(String message, String data) {
            ViewUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
        }

        @Override
        public void reminder05(String message, String data) {

        }

        @Override
        public void reminder05Listener(int whichButton) {

        }

        @Override
        public void Error(ANError anError) {

        }

        @Override
        public void result04(String message, String data) {

        }
    };

    private void activeData() {
        // Nickname and bind label come from UserModel at call time, so they show whatever was last
        // stored there.
        mNiceName.setText(UserModel.NEW_MEMBERNAME);
        Log.e("ISBINGING_WECHAT", UserModel.NEWEST_ISBINGING_WECHAT + "");
        if (UserModel.NEWEST_ISBINGING_WECHAT) {
            mBoundState.setText(R.string.bangYes);
        } else {
            mBoundState.setText(R.string.bangNo);
        }
    }

    private void initData() {
        // initData needs the logged-in values in UserModel; onViewCreated and loginState call it
        // only in that case.
        mID.setText("MI: " + UserModel.NEW_WTMNUMBER);
        // 隐藏手机号中间四位
        mPhone.setText(UserModel.NEW_TELEPHONE.substring(0, 3) + "****" + UserModel.NEW_TELEPHONE.substring(7));
        // The avatar shows the head_portrait image while loading and when the load fails, and all
        // cache levels are kept on disk.
        Glide.with(this).load(UserModel.NEW_IMAGEURL).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait).diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.item_alpha_in).centerCrop().into(mHeadImage);
    }

    private void setListeners() {
        // Each view wired here has a matching case in onClick.
        mHeadImage.setOnClickListener(this);
        mView.findViewById(R.id.rl_totalAssets).setOnClickListener(this);
        mView.findViewById(R.id.rl_tastRecord).setOnClickListener(this);
        mView.findViewById(R.id.rl_publishTask).setOnClickListener(this);
        mView.findViewById(R.id.rl_manageTask).setOnClickListener(this);
        mView.findViewById(R.id.rl_manageOfficialAccounts).setOnClickListener(this);
        mView.findViewById(R.id.rl_bangWX).setOnClickListener(this);
        mView.findViewById(R.id.rl_bangPhone).setOnClickListener(this);
        mView.findViewById(R.id.rl_setting).setOnClickListener(this);
        mView.findViewById(R.id.tv_miBiSnatch).setOnClickListener(this);
        mView.findViewById(R.id.mMessage).setOnClickListener(this);
    }

    private void initView() {
        // All lookups go through mView, so onViewCreated must assign it before calling this
        // method.
        mTodayIncome = (TextView) mView.findViewById(R.id.mTodayIncome);
        mTotalIncome = (TextView) mView.findViewById(R.id.mTotalIncome);
        mScrollView = (ObservableScrollView) mView.findViewById(R.id.mScrollView);
        mHeadImage = (CircleTextImageView) mView.findViewById(R.id.head_ctiv);
        mNiceName = (TextView) mView.findViewById(R.id.mNiceName);
        mID = (TextView) mView.findViewById(R.id.mID);
        mPhone = (TextView) mView.findViewById(R.id.mPhone);
        mBoundState = (TextView) mView.findViewById(R.id.mBoundState);
        TextView mCurrentVersion = (TextView) mView.findViewById(R.id.mCurrentVersion);
        // The version label is set once here and not refreshed afterwards.
        mCurrentVersion.setText("V " + RequestHeader.getVersion(getActivity()));
        mReddock = (ImageView) mView.findViewById(R.id.mReddock);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: mView first, then initView, then data and listeners, because each
        // later step uses views found by initView.
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        initView();
        // When not logged in, the profile labels keep their layout defaults until loginState(1)
        // fills them.
        if (UserModel.IS_LOGIN) {
            initData();
            activeData();
        }
        setListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_ctiv://个人资料
                Intent mHeadIntent = new Intent();
                mHeadIntent.setClass(getActivity(), PersonalProfileActivity.class);
                // onActivityResult matches this request code to route the returned Intent to
                // operatePersonal.
                startActivityForResult(mHeadIntent, RESULTCODE_PERSONAL_PROFILE);
                break;
            case R.id.rl_totalAssets://总资产
                Intent mGeneralAssetsIntent = new Intent();
                mGeneralAssetsIntent.setClass(getActivity(), GeneralAssetsActivity.class);
                // Returning GENERAL_ASSETS_RESULT from the assets screen triggers a score reload
                // in onActivityResult.
                startActivityForResult(mGeneralAssetsIntent, GENERAL_ASSETS_REQUEST);
                break;
            case R.id.rl_tastRecord://任务记录
                Intent mTastRecordIntent = new Intent();
                mTastRecordIntent.setClass(getActivity(), QuestBookActivity.class);
                startActivity(mTastRecordIntent);
                break;
            case R.id.rl_publishTask://发布任务
                Intent mPublishTaskIntent = new Intent();
                mPublishTaskIntent.setClass(getActivity(), PublishTaskActivity.class);
                // The publish-task screen shares the assets request code, so the same result code
                // refreshes the scores after publishing.
                startActivityForResult(mPublishTaskIntent,GENERAL_ASSETS_REQUEST);
                break;
            case R.id.rl_manageTask://管理任务
                Intent mManageTaskIntent = new Intent();
                mManageTaskIntent.setClass(getActivity(), ManagePublishActivity.class);
                startActivityForResult(mManageTaskIntent,GENERAL_ASSETS_REQUEST);
                break;
            case R.id.rl_manageOfficialAccounts://管理公众号
                Intent mManageOfficialAccountsIntent = new Intent();
                mManageOfficialAccountsIntent.setClass(getActivity(), ManagaOfficialAccountsActivity.class);
                startActivity(mManageOfficialAccountsIntent);
                break;
            case R.id.rl_bangWX://绑定微信
                // WX_EVENT is set before the bind starts so onEvent can tell this bind apart from
                // WeChat flows started elsewhere.
                UserModel.WX_EVENT = WxInfo.WX_BOUND;
                // The current bind flag is passed along, and WxOperate chooses from it what to do
                // with BoundWXActivity.
                WxOperate.wxClick(getActivity(), UserModel.NEWEST_ISBINGING_WECHAT, BoundWXActivity.class);
                break;
            case R.id.rl_bangPhone://绑定手机
                Intent mBangPhoneIntent = new Intent();
                mBangPhoneIntent.setClass(getActivity(), BoundPhoneActivity.class);
                // On AMEND_RESULTCODE, onActivityResult re-masks the phone from
                // UserModel.NEW_TELEPHONE.
                startActivityForResult(mBangPhoneIntent, AMEND_REQUESTCODE);
                break;
            case R.id.rl_setting://设置
                Intent mSettingIntent = new Intent();
                mSettingIntent.setClass(getActivity(), SettingActivity.class);
                startActivity(mSettingIntent);
                break;
            case R.id.tv_miBiSnatch://抢米币
                Intent mMiBiSnatchIntent = new Intent();
                mMiBiSnatchIntent.setClass(getActivity(), WebMiBiSnatchActivity.class);
                startActivity(mMiBiSnatchIntent);
                break;
            case R.id.mMessage://消息
                Intent mMessageIntent = new Intent();
                // The target class comes from the AppInfo constant and not from an import.
                mMessageIntent.setClass(getActivity(), AppInfo.ACT_MAIN_MESSAGE_CENTER);
                startActivity(mMessageIntent);
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // GENERAL_ASSETS_REQUEST is shared by the assets, publish-task and manage-task
            // screens. Any of them returning GENERAL_ASSETS_RESULT reloads the score
            // totals.
            case GENERAL_ASSETS_REQUEST:
                if (resultCode == GENERAL_ASSETS_RESULT) {
                    NetQuest.getRequest(null, Globalport.MEMBER_INDEX_SCORE, "/app/memberScore/admin/getMemberIndexScore", true, "MemberIndexScore", getActivity(), CenterFragment.this.callBack, new LoadingDialog(getActivity()));
                }
                break;
            // The result code is not checked here; operatePersonal decides what to refresh from
            // the returned flags.
            case RESULTCODE_PERSONAL_PROFILE://个人资料

                operatePersonal(data);

                break;
            case AMEND_REQUESTCODE:

                if (resultCode == AMEND_RESULTCODE) {
                    // Uses the same 3-character and index-7 masking as initData, reading the value
                    // the binding screen left in UserModel.
                    mPhone.setText(UserModel.NEW_TELEPHONE.substring(0, 3) + "****" + UserModel.NEW_TELEPHONE.substring(7));
                }

                break;
        }

        // The superclass is called after every case, including request codes not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void operatePersonal(Intent data) {

        // A cancelled screen may return no Intent, so both the Intent and its Bundle are checked
        // before any flag is read.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getBundleExtra(BUNDLE_KEY);
        if (bundle == null) {
            return;
        }
        // A missing flag reads as false, so only the parts marked changed are reloaded, from
        // UserModel and not from the Intent.
        if (bundle.getBoolean(IMAGE_KEY)) {
            Glide.with(this).load(UserModel.NEW_IMAGEURL).placeholder(R.mipmap.head_portrait).error(R.mipmap.head_portrait).diskCacheStrategy(DiskCacheStrategy.ALL).animate(R.anim.item_alpha_in).centerCrop().into(mHeadImage);
        }
        if (bundle.getBoolean(NICENAME_KEY)) {
            mNiceName.setText(UserModel.NEW_MEMBERNAME);
        }

    }

    /**
     * Styles the whole part and the fraction separately. For "1234.50", index is 4, so "1234" gets
     * TextStyleBig and ".50" gets TextStyleSmall. A string without a dot gets ".00" appended and
     * is set as plain, unstyled text.
     */
    private void spannable(String str, TextView textView) {
        if (!str.contains(".")) {
            textView.setText(str + ".00");
        } else {
            int index = str.indexOf(".");
            Spannable spannable = new SpannableString(str);
            spannable.setSpan(new TextAppearanceSpan(getActivity(),
                    R.style.TextStyleBig), 0, index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(getActivity(), R.style.TextStyleSmall), index, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 微信绑定的接口回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String code) {

        // Only reacts when the WeChat bind was started from this screen's rl_bangWX, which sets
        // WX_EVENT to WX_BOUND. Events with other WX_EVENT values are left for other receivers.
        if (UserModel.WX_EVENT == WxInfo.WX_BOUND) {
            // WXUtils turns the code into an openid and access token, then reports through
            // thirdState. Only a true state updates the screen.
            WXUtils utils = new WXUtils(getActivity(), new WXUtils.ThirdPlatform() {
                @Override
                public void thirdState(boolean state) {
                    if (state) {

                        ViewUtils.showToast(getActivity(), "绑定成功", Toast.LENGTH_SHORT);
                        // After a successful bind, the label, the bind flag and the stored WeChat
                        // nickname and union id change together, so later activeData calls and
                        // wxClick see the bound state.
                        mBoundState.setText(R.string.bangYes);
                        UserModel.NEWEST_ISBINGING_WECHAT = true;
                        UserModel.NEW_WX_NICKNAME = UserModel.WX_NICENAME;
                        UserModel.NEW_WXUNIONID = UserModel.WX_UNIONID;
                        // Keys and values are paired by position: news_wxNickName gets the
                        // nickname and news_wxUnionId gets the union id.
                        SharedPreferencesUtil.singleSave(getActivity(), new String[]{"news_wxNickName", "news_wxUnionId"}, new String[]{UserModel.NEW_WX_NICKNAME, UserModel.NEW_WXUNIONID});
                    }
                }
            });
            // Starts the exchange with the code delivered through EventBus; the result arrives
            // later in thirdState.
            utils.getOpenidAndAccessToken(code);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so events stop reaching this fragment once it
        // is destroyed and not merely when its view goes.
        EventBus.getDefault().unregister(this);
    }

}
