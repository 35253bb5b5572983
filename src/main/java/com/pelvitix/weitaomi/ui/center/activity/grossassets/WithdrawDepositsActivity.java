/*
 * Shows the details of one withdrawal record, read from intent extras set by the history list.
 * Extras that are missing become -1, and the create time and review time are shown only when they
 * are not -1. payStatus picks the status label and its colour, and status 3 also reveals the
 * remark row. handleIntent must run before initView, because initView reads the fields it fills.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class WithdrawDepositsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mState;
    private double amount;
    private long approveTime;
    private long createTime;
    private int payStatus;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposits);
        handleIntent();
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * The -1 defaults act as "absent" markers checked in initView and setPayState. remark becomes
     * null when it is not supplied.
     */
    private void handleIntent() {
        Intent data = getIntent();
        approveTime = data.getLongExtra("approveTime", -1);
        createTime = data.getLongExtra("createTime", -1);
        payStatus = data.getIntExtra("payStatus", -1);
        amount = data.getDoubleExtra("amount", -1);
        remark = data.getStringExtra("remark");

    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.detailsTitle);
        mState = (TextView) findViewById(R.id.mState);
        if (createTime != -1) {
            ((TextView) findViewById(R.id.mTotalAssets)).setText(TimeUtil.getTimeStamp2Date(createTime + "", ""));
        }
        setPayState();
        ((TextView) findViewById(R.id.mMibi)).setText(amount + "元");
        // Status 3 is the one labelled as refused in setPayState; only then is the remark row
        // shown.
        if (payStatus == 3) {
            findViewById(R.id.rl_cause).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mClassify)).setText(remark);
        }
        if (approveTime != -1) {
            findViewById(R.id.rl_mReviewTime).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.mReviewTime)).setText(TimeUtil.getTimeStamp2Date(approveTime + "", ""));
        }

    }

    /**
     * Each known status sets both the text and a colour. -1 only shows a toast, and any other
     * value leaves mState unchanged.
     */
    private void setPayState() {
        switch (payStatus) {
            case -1:
                ViewUtils.showToast(this,"数据有误,请联系客服",Toast.LENGTH_SHORT);
                break;
            case 0:
                mState.setText("待审核");
                mState.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 1:
                mState.setText("已通过");
                mState.setTextColor(Color.parseColor("#60c75b"));
                break;
            case 2:
                mState.setText("处理中");
                mState.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 3:
                mState.setText("已拒绝");
                mState.setTextColor(Color.parseColor("#ff5e1e"));
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
