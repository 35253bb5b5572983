/*
 * Hosts three fragments in a ViewPager with a custom tab row of three labels and three indicator
 * lines, all indexed 0 to 2 in the same order. Tab taps and page swipes both go through selectTab,
 * which recolours the labels, swaps the visible line and records the index in mLastIndex. The
 * activity also implements NetEvent, showing or hiding one lazily created LoadingDialog for any
 * caller that reports loading through it.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.fragment.DistributionFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.IncomeFragment;
import com.pelvitix.weitaomi.ui.center.activity.fragment.TotalFragment;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.NetEvent;

import java.util.ArrayList;
import java.util.List;

public class IncomeExpenditureDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, NetEvent {

    private ViewPager mViewpager;
    private ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;
    /**
     * The pager's page count comes from this array, so it must have as many entries as fragments.
     */
    private String[] titles = new String[]{"全部", "收入", "支出"};
    private LoadingDialog dialog;
    private List<TextView> mTextViews = new ArrayList<>();
    private List<View> mLines = new ArrayList<>();
    /**
     * Starts at 0, treating the first tab as selected on launch; the layout must show tab 0 in its
     * selected state, since selectTab(0) then changes nothing.
     */
    private int mLastIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_expenditure_detail);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mViewpager.addOnPageChangeListener(this);
        findViewById(R.id.mTotail).setOnClickListener(this);
        findViewById(R.id.mIncome).setOnClickListener(this);
        findViewById(R.id.mExpenditure).setOnClickListener(this);
    }

    private void initView() {

        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.incomeExpenditureDetailTile);
        mViewpager = (ViewPager) findViewById(R.id.view_pager);
        fragments = new ArrayList<>();
        TotalFragment totalFragment = new TotalFragment();
        IncomeFragment incomeFragment = new IncomeFragment();
        DistributionFragment distributionFragment = new DistributionFragment();

        // These positions must line up with titles, mLines, mTextViews and the tab ids handled in
        // onClick.
        fragments.add(0, totalFragment);
        fragments.add(1, incomeFragment);
        fragments.add(2, distributionFragment);
        adapter = new FragmentAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(adapter);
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

        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed while swiping.
        mViewpager.setOffscreenPageLimit(2);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mTotail:
                selectTab(0);
                break;
            case R.id.mIncome:
                selectTab(1);
                break;
            case R.id.mExpenditure:
                selectTab(2);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initView rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, one per fixed page.
            return position;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // selectTab calls setCurrentItem, which fires this again, but mLastIndex already equals
        // position by then, so the second call returns at once.
        selectTab(position);
    }

    private void selectTab(int position) {
        if (position != mLastIndex) {
            mTextViews.get(position).setTextColor(getResources().getColor(R.color.colorBtnNo));  //选择状态
            mLines.get(position).setVisibility(View.VISIBLE);//显示对应的指示线

            mTextViews.get(mLastIndex).setTextColor(getResources().getColor(R.color.colorIndicateText)); //取消上一次选择状态
            mLines.get(mLastIndex).setVisibility(View.GONE);//隐藏上次对应的指示线

            // mLastIndex is updated before setCurrentItem, so the onPageSelected it triggers finds
            // nothing to do.
            mLastIndex = position;
            mViewpager.setCurrentItem(position);

        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showTip(String resultReason, String resultMsg, String affirm, String err, String titleDialog) {

    }

    @Override
    public void showLoading(int what) {
        createDialog(true);
    }

    @Override
    public void stopLoading() {
        createDialog(false);
    }

    /**
     * 显示或隐藏加载框
     *
     * @param isShowOrNot true为显示，false为隐藏
     */
    private void createDialog(boolean isShowOrNot) {

        // The dialog is created on first use and reused for every later show or hide; stopLoading
        // before any showLoading still creates one only to dismiss it.
        if (dialog == null) {
            dialog = new LoadingDialog(this);

        }
        if (isShowOrNot) {

            dialog.dialogShow();
        } else {
            dialog.dismissDialog();
        }
    }

}
