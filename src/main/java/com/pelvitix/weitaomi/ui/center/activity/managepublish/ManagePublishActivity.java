/*
 * Screen for managing published items, built from a ViewPager of three fragments under three tab
 * headers, each a TextView with an underline view. Tapping a header and swiping a page both go
 * through selectTab, which moves the highlight from mLastIndex to the new index and keeps the
 * pager in step. The top-right button opens PublishTaskActivity. Public helpers start other
 * screens with int extras or a URL, and every activity result is handed to OnActvitResult.
 */
package com.pelvitix.weitaomi.ui.center.activity.managepublish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.WebActivity;
import com.pelvitix.weitaomi.ui.center.activity.fragment.ManPublishAttentionFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.ManaInformationFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.ManaPublishArticleNumberFragment;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.OnActvitResult;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;

import java.util.ArrayList;
import java.util.List;

public class ManagePublishActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mViewpager;
    /**
     * Index 0 is attention, 1 is article number and 2 is information; mLines and mTextViews must use
     * the same order so one index selects all three.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Tab header labels, filled by initView at indices 0 to 2 in fragment order.
     */
    private List<TextView> mTextViews = new ArrayList<>();
    /**
     * Underline views under each tab; only the line at mLastIndex is expected to be visible.
     */
    private List<View> mLines = new ArrayList<>();
    /**
     * Index of the currently highlighted tab; it starts at 0 to match the pager's first page.
     */
    private int mLastIndex = 0;
    private TextView mNewsPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_publish);
        initView();
        setListeners();
    }


    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mViewpager.addOnPageChangeListener(this);
        findViewById(R.id.mPublicAttention).setOnClickListener(this);
        findViewById(R.id.mPublicArticleNumber).setOnClickListener(this);
        findViewById(R.id.mInformation).setOnClickListener(this);
        mNewsPublish.setOnClickListener(this);
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.centerTitle);
        mTitle.setText(R.string.manageTask);
        mNewsPublish = (TextView) findViewById(R.id.tv_summit);
        mNewsPublish.setText(R.string.newsPublish);
        mNewsPublish.setVisibility(View.VISIBLE);
        mViewpager = (ViewPager) findViewById(R.id.mViewpager);
        fragments = new ArrayList<>();
        ManPublishAttentionFragment mAttentionFragment = new ManPublishAttentionFragment();
        ManaPublishArticleNumberFragment mNumberFragment = new ManaPublishArticleNumberFragment();
        ManaInformationFragment mInformationFragment = new ManaInformationFragment();
        fragments.add(0, mAttentionFragment);
        fragments.add(1, mNumberFragment);
        // Fragments are built once here and handed out by FragmentAdapter.getItem, so the same
        // three instances back the pager.
        fragments.add(2, mInformationFragment);
        View mLine1 = findViewById(R.id.mLine1);
        View mLine2 = findViewById(R.id.mLine2);
        View mLine3 = findViewById(R.id.mLine3);
        mLines.add(0, mLine1);
        mLines.add(1, mLine2);
        mLines.add(2, mLine3);

        TextView mTv1 = (TextView) findViewById(R.id.tv1);
        TextView mTv2 = (TextView) findViewById(R.id.tv2);
        TextView mTv3 = (TextView) findViewById(R.id.tv3);
        mTextViews.add(0, mTv1);
        mTextViews.add(1, mTv2);
        mTextViews.add(2, mTv3);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
        // With three pages a limit of 2 keeps both other pages alive from any position, so no
        // fragment is torn down when switching tabs.
        mViewpager.setOffscreenPageLimit(2);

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
            case R.id.tv_summit:
                Intent publishTaskIntent = new Intent();
                publishTaskIntent.setClass(this, PublishTaskActivity.class);
                startActivity(publishTaskIntent);
                break;
        }
    }

    /**
     * Example: at tab 0, tapping tab 2 colours tv3 with colorBtnNo and shows mLine3, resets tv1 to
     * colorIndicateText and hides mLine1, then sets mLastIndex to 2 and moves the pager. The guard
     * skips work when the tab is already current.
     */
    private void selectTab(int position) {
        if (position != mLastIndex) {
            mTextViews.get(position).setTextColor(getResources().getColor(R.color.colorBtnNo));
            mLines.get(position).setVisibility(View.VISIBLE);
            mTextViews.get(mLastIndex).setTextColor(getResources().getColor(R.color.colorIndicateText));
            mLines.get(mLastIndex).setVisibility(View.GONE);
            // mLastIndex is updated before setCurrentItem, so a re-entrant onPageSelected for the
            // same page hits the guard and stops.
            mLastIndex = position;
            mViewpager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reuse the tap path so header highlight and page never diverge.
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    //创建一个加载框
    private LoadingDialog dialog;

    /**
     * Creates the dialog lazily on first use and reuses it; true shows it, false dismisses it.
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

    /**
     * stype values accepted by skipActivity; any other value builds the Intent but starts nothing.
     */
    public final static int returnValueSkip = 1;
    public final static int noReturnValueSkip = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode and resultCode are forwarded; the returned Intent data is not passed
        // on.
        OnActvitResult.onResult(this, requestCode, resultCode);
    }


    /**
     * 跳到括动界面
     *
     * @param activity 跳转的Activity class
     * @param stype    跳转类型
     * @param request  跳转的请求值
     */
    public void skipActivity(String[] key, int[] value, Class<?> activity, int request, int stype) {
        Intent mRecordIntent = new Intent();
        for (int i = 0; i < value.length; i++) {
            mRecordIntent.putExtra(key[i], value[i]);
        }
        mRecordIntent.setClass(this, activity);
        switch (stype) {
            case noReturnValueSkip:
                //跳转的无返回值
                startActivity(mRecordIntent);
                break;
            case returnValueSkip:
                //跳转的有返回值
                startActivityForResult(mRecordIntent, request);
                break;
        }
    }

    /**
     * 网页跳转
     */
    public void skipWebActivity(String url) {
        Intent webIntent = new Intent();
        // The address travels under the extra name "url" for WebActivity to read.
        webIntent.putExtra("url", url);
        webIntent.setClass(this, WebActivity.class);
        startActivity(webIntent);
    }

    /**
     * Serves the prebuilt fragments from the outer list; count follows the list size, which is 3
     * after initView.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id to tag and find existing fragments; position is
            // stable because the list never changes after initView.
            return position;
        }
    }

}
