/*
 * Shows the user's available balance and lets them withdraw one of a set of fixed amounts. The
 * balance arrives as the "avaliableScore" extra and is shown in yuan by dividing it by 100. The
 * amounts are fetched from a key-value endpoint and shown in a four-column grid. mSelected is the
 * index shared by the grid's selection and the withdraw requests. Pressing withdraw first checks
 * the balance against the selected amount and then asks the server for the fee. Only after the
 * user confirms the fee dialog does toWithdraw post the request, which updates the balance text
 * and sets result 1.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.WithdrawItem;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.adapter.WithdrawAdapter;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SpaceItemDecoration;
import com.pelvitix.weitaomi.ui.center.activity.model.StatusBarUtils;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawDepositActivity extends BaseActivity implements View.OnClickListener {
    private TextView mWithdrawDetail, mWithdrawDeposit;
    private RecyclerView mRcy;
    private WithdrawAdapter mAdapter;
    /**
     * Index into mItems of the chosen amount; it starts at 0 to match the item that getData marks
     * selected when i == 0.
     */
    private int mSelected = 0;
    /**
     * Raw balance in hundredths of a yuan: every yuan value on this screen is mMiSum / 100.
     */
    private double mMiSum;
    private TextView mMibi;

    /**
     * The same list instance is handed to WithdrawAdapter, so selection flags set here are what
     * the grid renders.
     */
    private List<WithdrawItem> mItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.colorCenterStatusBar);
        setContentView(R.layout.activity_withdraw_deposit);
        initView();
        setListeners();
        // Runs after initView because the response handler calls setAdapter, which needs mRcy
        // already found.
        getData();
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("mapKey", "deposit:amount");
        String url = Globalport.GET_KEYVALUE_DTOLIST, path = "/common/keyValue/admin/getKeyValueDtoList", jsonChild = "getKeyValueDtoList";
        NetQuest.getRequest(map, url, path, false, jsonChild, this, new NetQuest.GetCallBack() {
            @Override
            public void Succeed(JSONObject message) {

                //json解析
                JSONArray data = null;
                try {
                    // Each element of "data" is read for an "id" and a "value". The "value" string
                    // is later parsed as a yuan amount and sent as "amount".
                    data = message.getJSONArray("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If "data" is missing, mItems stays empty and the adapter is still set; pressing
                // withdraw then does nothing.
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        // A malformed element is skipped with its own try, so the other amounts
                        // still load.
                        try {
                            JSONObject obj = data.getJSONObject(i);
                            WithdrawItem item = new WithdrawItem();
                            item.setId(obj.getString("id"));
                            item.setValue(obj.getString("value"));
                            if (i == 0) {
                                item.setSelected(true);
                            }
                            mItems.add(item);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Called on every successful response. Each call builds a new adapter and adds
                // another SpaceItemDecoration to mRcy.
                setAdapter();
            }

            @Override
            public void result04(String paramException, String paramKey) {

            }

            @Override
            public void Error(ANError requestContact) {

            }

            @Override
            public void reminder05(String paramException, String paramKey) {

            }

            @Override
            public void reminder(String message, String data) {

            }

            @Override
            public void reminder05Listener(int reminder05Listener) {

            }
        }, new LoadingDialog(this));

    }

    private void setAdapter() {
        mRcy.setLayoutManager(new GridLayoutManager(this,4));
        mAdapter = new WithdrawAdapter(this, mItems);
        mRcy.setAdapter(mAdapter);
        mRcy.addItemDecoration(new SpaceItemDecoration());
        mAdapter.setOnItemClickListener(new WithdrawAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, List<WithdrawItem> data, int position) {
                selectItem(view, data, position);
            }
        });
    }

    /**
     * Moves the selection flag from the old index to the clicked one and passes the old index to
     * the adapter. It restyles the clicked cell directly, which assumes the cell view is a
     * TextView. Clicking the already selected position changes nothing.
     */
    private void selectItem(View view, List<WithdrawItem> data, int position) {
        if (mSelected != position) {
            mItems.get(mSelected).setSelected(false);
            mItems.get(position).setSelected(true);
            mAdapter.notifyDataSetChanged(mSelected);
            view.setBackgroundResource(R.drawable.witgdraw_checked);
            ((TextView) view).setTextColor(getResources().getColor(R.color.colorBtnNo));
            // Updated last, because the steps above still need the old index.
            mSelected = position;
        }
    }

    private void setListeners() {
        mWithdrawDetail.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_withdrow).setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText("提取现金");
        mWithdrawDetail = (TextView) findViewById(R.id.tv_summit);
        mWithdrawDetail.setText(R.string.withdrawDepositDetail);
        mWithdrawDetail.setVisibility(View.VISIBLE);
        mRcy = (RecyclerView) findViewById(R.id.rcy);
        mWithdrawDeposit = (TextView) findViewById(R.id.mWithdrawDeposit);
        mMibi = (TextView) findViewById(R.id.mMibi);

        // Defaults to 0 when the extra is absent, which shows "0.00" yuan.
        mMiSum = getIntent().getDoubleExtra("avaliableScore", 0d);
        // Shows the raw double, so a balance of 1234 displays as "1234.0".
        mMibi.setText("(" + mMiSum + "米币)");
        mWithdrawDeposit.setText(miBiFormat(mMiSum/100) + "元");

    }

    /**
     * Truncates to two decimals rather than rounding. For example, 1234/100 = 12.34 gives "12.34",
     * 12.349 gives "12.34", and 0.5 gives "0.50" because of the "0.00" pattern.
     */
    private String miBiFormat(double miSum) {
        DecimalFormat df = new DecimalFormat("##0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(miSum);
    }

    @Override
    public void onClick(View view) {
        Intent mDetailIntent;
        switch (view.getId()) {
            case R.id.iv_back:  //返回
                finish();
                break;
            case R.id.tv_summit:
                mDetailIntent = new Intent();  //去往提现明细
                mDetailIntent.setClass(this, WithdrawDetailViewActivity.class);
                startActivity(mDetailIntent);
                break;
            case R.id.btn_withdrow:  //提现
                if (mItems.isEmpty()) break;//金额列表未加载
                // The comparison is in yuan. With a balance of 1500, 15.0 >= 10 passes for a value
                // of "10". A value that is not numeric makes Double.parseDouble throw
                // NumberFormatException.
                String money = mItems.get(mSelected).getValue();
                double avaliableMoney=mMiSum / 100;
                if (avaliableMoney >= Double.parseDouble(money)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("amount", mItems.get(mSelected).getValue());
                    map.put("payType", "0");
                    Log.e("map", map.toString());
                    String url = Globalport.IS_CHARGE_FOR_DEPOSIT, path = "/app/memberDeposit/admin/isChargeForDeposit", jsonChild = "isChargeForDeposit";
                    // This call only fetches the fee; the withdrawal itself is sent by toWithdraw
                    // after confirmation.
                    NetQuest.getRequest(map, url, path, true, jsonChild, this, isChargeForDeposit, new LoadingDialog(this));
                } else {
                    ViewUtils.showToast(this,"可提现金额不足",Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Reads the fee from "data" as a double, leaving 0 if it is missing. It then shows a
     * two-button dialog whose confirm button calls toWithdraw. Only the confirm button is given a
     * listener.
     */
    private NetQuest.GetCallBack isChargeForDeposit = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {

            //json解析
            double data=0;
            try {
                data = message.getDouble("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //构建弹框
            DialogUtils.showBaseDialog(WithdrawDepositActivity.this, "温馨提示", "本次提现要扣除手续费" + data + "元，确定要继续体现吗？", "确定", "取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    toWithdraw();
                }
            });

        }

        @Override
        public void result04(String paramException, String paramKey) {

        }

        @Override
        public void Error(ANError requestContact) {

        }

        @Override
        public void reminder05(String paramException, String paramKey) {

        }

        @Override
        public void reminder(String message, String data) {

        }

        @Override
        public void reminder05Listener(int reminder05Listener) {

        }
    };




    /**
     * 提交提现申请
     */
    private void toWithdraw() {
        Map<String, String> map = new HashMap<>();
        // Reads the selection current at the moment the dialog is confirmed.
        map.put("amount", mItems.get(mSelected).getValue());
        map.put("payType", "0");
        Log.e("map", map.toString());
        String url = Globalport.DEPOSIT, path = "/app/memberDeposit/admin/deposit", jsonChild = "deposit";
        NetQuest.postRequest(map, null, true, url, path, jsonChild, new LoadingDialog(this).setmMessage("提现申请中..."), new NetQuest.SaveValueCallBack() {
            @Override
            public void Succeed(String message, Object data) {
                // Result code 1 tells the screen that started this one that a withdrawal was
                // submitted.
                setResult(1);
                mMibi.setText("(" + data + "米币)");
                // Expects the response data to be the new balance as a String. convertToDouble
                // turns an empty or unparseable value into 0, which displays "0.00".
                mWithdrawDeposit.setText(miBiFormat(convertToDouble((String) data, 0) / 100) + "元");
                ViewUtils.showImageToast(WithdrawDepositActivity.this , true, "提现已申请,请耐心等待");
            }

            @Override
            public void result04(String message, Object data) {

            }

            @Override
            public void Error(ANError requestContact) {

            }

            @Override
            public void reminder05(String reminder05, Object data) {

            }

            @Override
            public void reminder05Listener(int reminder05Listener) {

            }
        }, this);
    }

    /**
     * Returns defaultValue for null, empty or unparseable text; for example, "abc" with default 0
     * gives 0. Any parse exception is swallowed.
     */
    public static double convertToDouble(String number, double defaultValue) {
        if (!TextUtils.isEmpty(number)) {
            try {
                defaultValue = Double.parseDouble(number);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

}
