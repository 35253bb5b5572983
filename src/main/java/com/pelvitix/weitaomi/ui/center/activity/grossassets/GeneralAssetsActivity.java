/*
 * Shows the member's four score totals from one fixed-score request and links to the recharge,
 * withdraw, withdrawable-records and detail screens. onCreate colours the status bar before
 * setContentView, builds the views, then sends the request with a LoadingDialog; the callback
 * fills all four TextViews with two decimals. avaliableScore is kept as a field because the
 * withdraw screen receives it as an extra. Returning from recharge or withdraw hands
 * OnActvitResult.onResult a callback that repeats the request.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.OnActvitResult;
import com.pelvitix.weitaomi.ui.center.activity.model.StatusBarUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralAssetsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mGeneralAssets, mCanWithdraw, mImpendDraw, mBalance;//总资产,可提现,待到账,余额
    private TextView mDetail;
    /**
     * Stays 0 until the first response succeeds, so tapping withdraw before then sends 0 to
     * WithdrawDepositActivity.
     */
    private double avaliableScore=0;//可提现积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.colorCenterStatusBar);
        setContentView(R.layout.activity_general_assets);
        initView();
        setListeners();
        sendNetRequest();
    }

    private void sendNetRequest() {
        NetQuest.getRequest(null,Globalport.GET_SCORE_FIXED,"/app/memberScore/admin/getScoreFixed",true,"getScoreFixed",this,getScoreFixed,new LoadingDialog(this));
    }

    private void setListeners() {
        findViewById(R.id.rl_recharge).setOnClickListener(this);
        findViewById(R.id.rl_withdraw).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.mRightWithdraw).setOnClickListener(this);
        mDetail.setOnClickListener(this);
    }

    private void initView() {

        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.generalAssetsTitle);
        mDetail = (TextView) findViewById(R.id.tv_summit);
        mDetail.setText(R.string.detail);
        mDetail.setVisibility(View.VISIBLE);

        mGeneralAssets = (TextView) findViewById(R.id.mGeneralAssets);
        mCanWithdraw = (TextView) findViewById(R.id.mCanWithdraw);
        mImpendDraw = (TextView) findViewById(R.id.mImpendDraw);
        mBalance = (TextView) findViewById(R.id.mBalance);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_recharge://充值
                intent = new Intent();
                intent.setClass(this, RechargeActivity.class);
               // Recharge and withdraw both use request code 0, so onActivityResult cannot tell
               // them apart by request code.
               startActivityForResult(intent,0);
                break;
            case R.id.mRightWithdraw://立即提现
                intent = new Intent();
                intent.setClass(this, CanWithdrawalActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_withdraw://提现
                intent = new Intent();
                intent.putExtra("avaliableScore",avaliableScore);
                intent.setClass(this, WithdrawDepositActivity.class);
                startActivityForResult(intent,0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit://明细
                intent = new Intent();
                intent.setClass(this, IncomeExpenditureDetailActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 获取固定数据的回调接口
     */
    private NetQuest.GetCallBack getScoreFixed = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            // Keys are read in order, and a missing one skips the remaining reads; those locals
            // then print as 0.00, while avaliableScore, a field, keeps whatever it last held.
            double inValidScore=0.00,memberScore=0.00,rechargeCurrentScore=0.00;
            try {
                // No errorCode is checked here; only the keys inside data decide what is shown.
                JSONObject data = message.getJSONObject("data");
                avaliableScore = data.getDouble("avaliableScore");
                inValidScore = data.getDouble("inValidScore");
                rechargeCurrentScore = data.getDouble("rechargeCurrentScore");
                memberScore = data.getDouble("memberScore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // "##0.00" always gives two decimals and at least one integer digit: 5 prints as 5.00,
            // 0.5 as 0.50 and 1234.567 as 1234.57.
            DecimalFormat df=new DecimalFormat("##0.00");
            mCanWithdraw.setText(""+df.format(avaliableScore));
            mImpendDraw.setText("" + df.format(inValidScore));
            mBalance.setText("" + df.format(rechargeCurrentScore));
            mGeneralAssets.setText("" + df.format(memberScore));
        }

        @Override
        public void result04(String response, String message) {

        }

        @Override
        public void Error(ANError message) {

        }

        @Override
        public void reminder05(String response, String Message) {

        }

        @Override
        public void reminder(String response, String Message) {

        }

        @Override
        public void reminder05Listener(int type) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
        // Whether the request is repeated is decided by OnActvitResult.onResult from the request
        // and result codes; call() only re-sends the same fixed-score request with a new
        // LoadingDialog.
        OnActvitResult.onResult(this, requestCode, resultCode, new OnActvitResult.ResultCallBack() {
            @Override
            public void call() {
                sendNetRequest();
            }
        });
    }
}
