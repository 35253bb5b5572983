/*
 * Runs a three-page publishing screen where tapping a tab title and swiping the pager both go
 * through selectTab, which keeps the highlighted title, underline and current page in step. As a
 * NetEvent it shows and hides one lazily built loading dialog and turns result codes into toasts
 * or a dialog whose button opens recharge or account binding. Returns from those screens, or from
 * skipWebView, land in onActivityResult, which either refetches the score and pushes the formatted
 * total to every fragment or asks every fragment to reload its network window.
 */
package com.pelvitix.weitaomi.ui.center.activity.publishtask;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;
import com.pelvitix.weitaomi.ui.center.activity.WebActivity;
import com.pelvitix.weitaomi.ui.center.activity.fragment.InformationFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.PublicArticleNumberFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.PublicAttentionFragment;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts.OfficialAccountsLoginActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts three tab fragments in a ViewPager; tab i's title mTextViews[i], underline mLines[i] and
 * fragment mFragments[i] share the index 0..2.
 */
public class PublishTaskActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, NetEvent {
    private ViewPager mViewpager;
    /**
     * Index of the tab currently shown as selected; it starts at 0, and selectTab ignores a
     * request for this same index.
     */
    private int mLastIndex=0;
    private List<TextView> mTextViews=new ArrayList<>();
    private List<View> mLines=new ArrayList<>();
    /**
     * Each showLoading call appends its what value here and this class never removes entries, so
     * the list grows for the activity's lifetime.
     */
    private List<Integer>positions=new ArrayList<>();
    /**
     * Its length of 3 is the page count the adapter reports; all entries are set in initView
     * before the adapter is attached.
     */
    public BasisFragment[] mFragments=new BasisFragment[3];
    /**
     * Built on first use by createDialog and then reused, so every show and stop acts on the same
     * dialog.
     */
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved pages are restored, so the pager shows the mFragments built below, which
        // refresh and refreshWindow reach.
        super.onCreate(null);
        setContentView(R.layout.activity_publish_task);
        // initView must run first because setListeners registers on mViewpager, which is null
        // until initView assigns it.
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mViewpager.addOnPageChangeListener(this);
        findViewById(R.id.mPublicAttention).setOnClickListener(this);
        findViewById(R.id.mPublicArticleNumber).setOnClickListener(this);
        findViewById(R.id.mInformation).setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.publishTask);
        mViewpager=(ViewPager) findViewById(R.id.mViewpager);
        mFragments[0]=new PublicAttentionFragment();
        mFragments[1]=new PublicArticleNumberFragment();
        mFragments[2]=new InformationFragment();
        View mLine1=findViewById(R.id.mLine1);
        View mLine2=findViewById(R.id.mLine2);
        View mLine3=findViewById(R.id.mLine3);
        mLines.add(0,mLine1);
        mLines.add(1,mLine2);
        mLines.add(2,mLine3);
        TextView mTv1=(TextView)findViewById(R.id.tv1);
        TextView mTv2=(TextView)findViewById(R.id.tv2);
        TextView mTv3=(TextView)findViewById(R.id.tv3);
        mTextViews.add(0,mTv1);
        mTextViews.add(1,mTv2);
        mTextViews.add(2,mTv3);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        // Limit 3 keeps all three pages alive, so refresh and refreshWindow can reach every
        // fragment.
        mViewpager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mPublicAttention:
                selectTab(0);
                break;
            case R.id.mPublicArticleNumber:
                selectTab(1);
                break;
            case R.id.mInformation:
                selectTab(2);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    private void selectTab(int position) {
        // Besides skipping repeat taps, this guard stops a loop: mLastIndex is updated before
        // setCurrentItem, so when the pager reports the page through onPageSelected the index
        // already matches and nothing runs again.
        if (position!=mLastIndex) {
            mTextViews.get(position).setTextColor(getResources().getColor(R.color.colorBtnNo));
            mLines.get(position).setVisibility(View.VISIBLE);
            mTextViews.get(mLastIndex).setTextColor(getResources().getColor(R.color.colorIndicateText));
            mLines.get(mLastIndex).setVisibility(View.GONE);
            mLastIndex = position;
            mViewpager.setCurrentItem(position);
        }
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
           return mFragments[position];
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }

        @Override
        public long getItemId(int position) {
            // Using the position as the id gives each page a fixed identity, so the manager looks
            // up the same fragment for a page each time.
            return position;
        }
    }
    @Override
    public void showLoading(int what) {
        // Each call opens the same dialog and nested calls are not counted, so one stopLoading
        // hides it however many showLoading calls came before.
        positions.add(what);
        createDialog(true);
    }

    @Override
    public void stopLoading() {
        createDialog(false);
    }

    @Override
    public void showTip(String resultReason, String resultMsg, String affirm, String err, String titleDialog) {
        // resultReason must be non-null. "0" gives a plain toast, "4" the success path, "5" a
        // failure image toast, anything else a dialog; for example "3" gives a dialog whose button
        // starts nothing, since the listener handles only "1" and "2".
        if (resultReason.equals("0")) {
            ViewUtils.showToast(this, resultMsg, Toast.LENGTH_SHORT);
        } else if (resultReason.equals("4")) {
            // On success the caller gets result code 1 and every fragment reloads its network
            // window before the success toast appears.
            setResult(1);
            refreshWindow();
            ViewUtils.showImageToast(this, true, resultMsg);
        } else if (resultReason.equals("5")) {
            ViewUtils.showImageToast(this, false, resultMsg);
        } else {
            DialogUtils.showBaseDialog(this, affirm, resultMsg, titleDialog, err, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    switch (resultReason) {
                        case "1":
                            //充值---跳转界面
                            Intent rechargeIntent = new Intent();
                            rechargeIntent.setClass(PublishTaskActivity.this, RechargeActivity.class);
                            // Request code 0 is shared with skipWebView, so both returns take the
                            // same branch in onActivityResult.
                            startActivityForResult(rechargeIntent, 0);
                            break;
                        case "2":
                            //绑定公众号
                            Intent boundOfficialIntent = new Intent();
                            boundOfficialIntent.setClass(PublishTaskActivity.this, OfficialAccountsLoginActivity.class);
                            startActivityForResult(boundOfficialIntent, OfficialAccountsLoginActivity.OFFICIAL_REQUEST);
                            break;
                    }
                }
            });
        }
    }
    /**
     * @param isShowOrNot true 为显示
     */
    private void createDialog(boolean isShowOrNot) {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (isShowOrNot) {
            dialog.dialogShow();
        } else {
            dialog.dismissDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OFFICIAL_REQUEST must be a compile-time constant other than 0, or this switch would not
        // compile.
        switch (requestCode) {
            case 0:
                // Result 1 is set on any return with request code 0, even a cancel; only
                // resultCode 1 also refetches the score, whose reply arrives in getScoreFixed.
                setResult(1);
                if (resultCode == 1) {
                    NetQuest.getRequest(null, Globalport.GET_SCORE_FIXED, "/app/memberScore/admin/getScoreFixed",
                            true, "getScoreFixed", this, getScoreFixed, null);
                }
                break;
            case OfficialAccountsLoginActivity.OFFICIAL_REQUEST:
                // Coming back from account binding reloads every fragment's network window
                // whatever the result code.
                refreshWindow();
                break;
        }
    }
    private NetQuest.GetCallBack getScoreFixed = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject requestResult) {
            // The zero defaults matter: if parsing stops partway, fields already read are kept and
            // the rest stay 0, so avaliableScore 12.5 with rechargeCurrentScore missing still
            // sends "12.50".
            double avaliableScore = 0, rechargeCurrentScore = 0, currentScore;
            try {
                JSONObject data = requestResult.getJSONObject("data");
                avaliableScore = data.getDouble("avaliableScore");
                rechargeCurrentScore = data.getDouble("rechargeCurrentScore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            currentScore = avaliableScore + rechargeCurrentScore;
            // Pattern ##0.00 always prints two decimals and at least one integer digit, with no
            // grouping: 1234.5 becomes "1234.50" and 0.456 becomes "0.46".
            DecimalFormat df = new DecimalFormat("##0.00");
            refresh(df.format(currentScore) + "");
        }
        @Override
        public void Error(ANError requestContact) {

        }
        @Override
        public void reminder05(String message, String s) {

        }

        @Override
        public void reminder05Listener(int cancel) {

        }

        @Override
        public void reminder(String message, String s) {

        }

        @Override
        public void result04(String message, String s) {

        }
    };

    private void refresh(String s) {
        // Calls every page, not just the visible one; this relies on all three entries being
        // non-null, which initView sets before any request can finish.
        for (BasisFragment fragment:mFragments) {
            fragment.refreshWebMibi(s);
        }
    }
    private void refreshWindow() {
        for (BasisFragment fragment:mFragments) {
            fragment.refreshNetWindow();
        }
    }
    /**
     * Opens WebActivity with the page address under the "url" extra and request code 0, so its
     * return marks result 1 and, when WebActivity answers 1, refetches the score.
     */
    public void skipWebView(String url) {
        Intent i = new Intent();
        i.setClass(this, WebActivity.class);
        i.putExtra("url", url);
        startActivityForResult(i,0);
    }
}
