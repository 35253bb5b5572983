package com.pelvitix.weitaomi.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.MessageEvent;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.Messages.MESSAGE_SUM;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.base.BaseFragment;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.fragment.CenterFragment;
import com.pelvitix.weitaomi.ui.feed.ItemViewListener;
import com.pelvitix.weitaomi.ui.goods.fragment.GoodsFragment;
import com.pelvitix.weitaomi.ui.main.fragment.MainFragment;
import com.pelvitix.weitaomi.ui.main.style.RecommendHeadViewHolder;
import com.pelvitix.weitaomi.ui.news.fragment.NewsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页: hosts the four tabs 首页 / 头条 / 领劵 / 我的 above the bottom tab bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RecommendHeadViewHolder.Callback {

    /**
     * These are indexes into TAB_IDS and mFragments; index 0 is the home tab.
     */
    private static final int TAB_NEWS = 1;
    private static final int TAB_GOODS = 2;
    private static final int TAB_CENTER = 3;
    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_news, R.id.main_tab_goods, R.id.main_tab_center};

    /** The tabs; [0] is the MainFragment the home feed rows call. */
    public BaseFragment[] mFragments = new BaseFragment[TAB_IDS.length];
    private View[] mTabs = new View[TAB_IDS.length];
    /**
     * Starts at 0 on every create, recreation included; the loop below then makes only this tab
     * visible.
     */
    private int mCurrent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login is restored and the database and data engine are started before the tabs build.
        SharedPreferencesUtil.getInstance().initialize(this);
        UserModel.init(this);
        setContentView(R.layout.activity_main);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // After recreation the fragment manager already holds the tabs under "tab0" to "tab3".
            // Finding them by tag keeps them from being added a second time.
            mFragments[i] = (BaseFragment) fm.findFragmentByTag("tab" + i);
            if (mFragments[i] == null) {
                mFragments[i] = i == 0 ? new MainFragment() : i == TAB_NEWS ? new NewsFragment() : i == TAB_GOODS ? new GoodsFragment() : new CenterFragment();
                transaction.add(R.id.main_container, mFragments[i], "tab" + i);
            }
            // Restored tabs are shown or hidden too, so exactly one tab is visible after the
            // commit.
            if (i == mCurrent) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            mTabs[i] = findViewById(TAB_IDS[i]);
            mTabs[i].setOnClickListener(this);
            mTabs[i].setSelected(i == mCurrent);
        }
        transaction.commit();
        // Registered only once every tab exists, because the events act on all of mFragments;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread-message count is asked for each time the screen comes back, e.g. from the message center.
        if (UserModel.IS_LOGIN) {
            requestMessageSum();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                if (i == mCurrent) {
                    // A second tap on the current tab refreshes it.
                    if (mFragments[i] instanceof ItemViewListener) {
                        ((ItemViewListener) mFragments[i]).onItemClick(v.getId());
                    }
                } else if (i == TAB_CENTER && !UserModel.IS_LOGIN) {
                    // The member centre is a member's page: signed out, the sign-in screen opens instead.
                    startActivity(new Intent(this, EnterActivity.class));
                } else {
                    switchTab(i);
                }
                // Only the first matching tab id is handled.
                return;
            }
        }
    }

    /**
     * A section header of the home feed opens the tab its rows belong to: goods to 领劵, news to 头条.
     */
    @Override
    public void setClick(RecommendInfo.LayoutType layoutType) {
        // Any layout type other than goods opens the news tab.
        switchTab(layoutType == RecommendInfo.LayoutType.RECOMMEND_GOODS ? TAB_GOODS : TAB_NEWS);
    }

    private void switchTab(int index) {
        BaseFragment old = mFragments[mCurrent];
        // The tab being left stops its requests before it is hidden.
        old.stopRequest();
        // Also called on sign-out while the screen is stopped under the settings.
        getSupportFragmentManager().beginTransaction().hide(old).show(mFragments[index]).commitAllowingStateLoss();
        mTabs[mCurrent].setSelected(false);
        mTabs[index].setSelected(true);
        mCurrent = index;
        // The tab sets the title bar colour and refreshes its display each time it is shown, not
        // only the first time.
        mFragments[index].setTitleBarColor();
        mFragments[index].refreshDisplay();
    }

    @Override
    public void onBackPressed() {
        // The news and goods tabs close their channel page first.
        BaseFragment current = mFragments[mCurrent];
        if (current instanceof NewsFragment && ((NewsFragment) current).onBack()) {
            return;
        }
        if (current instanceof GoodsFragment && ((GoodsFragment) current).onBack()) {
            return;
        }
        super.onBackPressed();
    }

    private void requestMessageSum() {
        HttpCreater.requestMessageSum(new HttpCallback<MESSAGE_SUM, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(MESSAGE_SUM resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                if (resp != null && resp.data != null) {
                    // Any count above 0 turns the dots on and a count of 0 turns them off; a
                    // failed request leaves them as they are.
                    refreshMessage(resp.data > 0);
                }
            }
        });
    }

    private void refreshMessage(boolean isHasMessage) {
        for (BaseFragment fragment : mFragments) {
            // The red dots exist only once a tab's view is built.
            if (fragment.getView() != null) {
                fragment.refreshMessage(isHasMessage);
            }
        }
    }

    /**
     * Login and message state posted by the other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        String action = event.getMessageAction();
        if ("refreshMessage".equals(action)) {
            refreshMessage(event.isMessageStatus());
        } else if ("userLoginState_yes".equals(action) || "PersonalCenter".equals(action)) {
            for (BaseFragment fragment : mFragments) {
                // Every tab gets loginState(1) on sign-in, and the unread count is fetched again.
                fragment.loginState(1);
            }
            requestMessageSum();
        } else if ("userLoginState_abnormality".equals(action)) {
            for (BaseFragment fragment : mFragments) {
                fragment.loginState(0);
            }
            refreshMessage(false);
            // On sign-out the home tab is shown, because the member centre opens only for a
            // signed-in user.
            if (mCurrent != 0) {
                switchTab(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Released after super.onDestroy, so the tabs destroyed there still find UserModel in
        // place; this pairs with init in onCreate.
        UserModel.release();
    }
}
