/*
 * Buys 米币 with WeChat Pay or Alipay. Tapping a method row records the choice in select and swaps
 * the check icons. The buy button validates the amount and opens a confirmation dialog. Confirming
 * asks the server for payment parameters, and the response goes to WXPayUtils or AlipayUtils. The
 * payment outcome comes back as an Integer on the default EventBus and is handled in onEvent. The
 * subscription is registered in onCreate and removed in onDestroy, so results are received only
 * while the activity exists.
 */
package com.pelvitix.weitaomi.ui.center.activity.grossassets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;
import com.pelvitix.weitaomi.utils.pay.alipay.AlipayUtils;
import com.pelvitix.weitaomi.utils.pay.wxpay.WXPayUtils;
import com.pelvitix.weitaomi.utils.pay.wxpay.WXReturnInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRLwxRecharge;
    private RelativeLayout mRLalipayRecharge;
    private ImageView mWxImage;
    private ImageView mAlipayIamge;
    private EditText mRechargeSum;
    private TextView mRechargeSheet;
    /**
     * These selectors are used only by changeStyle; the chosen method itself is kept as the label
     * text in select.
     */
    private final static int WX_CHECKED = 1;
    private final static int ALOPAY_CHECKED = 2;
    /**
     * The label doubles as the payment key: createDialog compares it by string to pick the server
     * payType. It must therefore match the literals used in changeStyle and createDialog exactly.
     */
    private String select = "微信支付";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        setListeners();
        // Registration lets onEvent receive any Integer posted on the default bus; it has to be
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_rechange).setOnClickListener(this);
        mRLwxRecharge.setOnClickListener(this);
        mRLalipayRecharge.setOnClickListener(this);
        mRechargeSheet.setOnClickListener(this);
    }

    private void initView() {
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText("米币购买");
        mRechargeSum = (EditText) findViewById(R.id.et_rechargeSum);
        mWxImage = (ImageView) findViewById(R.id.wx_image);
        mAlipayIamge = (ImageView) findViewById(R.id.alipay_iamge);
        mRLwxRecharge = (RelativeLayout) findViewById(R.id.rl_wxRecharge);
        mRLalipayRecharge = (RelativeLayout) findViewById(R.id.rl_alipayRecharge);
        mRechargeSheet = (TextView) findViewById(R.id.tv_summit);
        mRechargeSheet.setText(R.string.rechargeSheet);
        mRechargeSheet.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wxRecharge:
                changeStyle(WX_CHECKED);
                break;
            case R.id.rl_alipayRecharge:
                changeStyle(ALOPAY_CHECKED);
                break;
            case R.id.btn_rechange:
                // The confirmation dialog opens only after accessThrough accepts the amount.
                if (accessThrough()) {
                    createDialog();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // The title-bar action opens the purchase history list.
            case R.id.tv_summit:
                Intent i = new Intent();
                i.setClass(this,RechargeSheetViewActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * 切换支付方式
     *
     * @param stype 切换的支付方式
     */
    private void changeStyle(int stype) {
        switch (stype) {
            case WX_CHECKED:
                select = "微信支付";
                mWxImage.setImageResource(R.mipmap.selected);
                mAlipayIamge.setImageResource(R.mipmap.noselected);
                break;
            case ALOPAY_CHECKED:
                select = "支付宝支付";
                mWxImage.setImageResource(R.mipmap.noselected);
                mAlipayIamge.setImageResource(R.mipmap.selected);
                break;
        }
    }

    /**
     * Rejects empty input and amounts below 5. The amount is read as a decimal, so "5.5" or
     * "99999999999" pass on to the server as entered.
     */
    private boolean accessThrough() {
        // Both the length check and the parsed value use the trimmed text, so input made only of
        // spaces counts as empty.
        int length = mRechargeSum.getText().toString().trim().length();
        String sum = mRechargeSum.getText().toString().trim();
        boolean isAccessThrough = false;
        if (length == 0) {
            ViewUtils.showImageToast(getApplicationContext(), false, R.string.inputEmpty);
        } else if (Double.valueOf(sum) < 5) {
            ViewUtils.showImageToast(getApplicationContext(), false, R.string.lowRechargeSum);
        } else {
            isAccessThrough = true;
        }
        return isAccessThrough;
    }

    /**
     * 创建一个对话框
     */
    private void createDialog() {
        // The summary shows the method label and the trimmed amount. When the user confirms, the
        // amount is read from the field again rather than captured here.
        String content = "支付方式：" + select + "\n" + "支付金额为：" + mRechargeSum.getText().toString().trim() + "元";
        DialogUtils.showTiDialog(this, "支付", content, "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Maps the label to the server payType: Alipay sends "4" and WeChat sends "1". Any
                // other label sends nothing, but the dialog is still dismissed.
                if (select.equals("支付宝支付")) {
                    getParameter(mRechargeSum.getText().toString().trim(), "4");
                } else if (select.equals("微信支付")) {
                    getParameter(mRechargeSum.getText().toString().trim(), "1");
                }
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(false);
    }


    /**
     * Sends the amount string as entered, a fixed paidFor of "1", and the payType chosen in
     * createDialog.
     */
    private void getParameter(String money, final String payType) {
        Map<String, String> map = new HashMap<>();
        map.put("amount", money);
        map.put("paidFor", 1 + "");
        map.put("payType", payType);
        NetQuest.getRequest(map, Globalport.GET_PAYMENT_PARAMS,
                "/app/payment/admin/getPaymentParams", true, "getPaymentParams",
                this, new NetQuest.GetCallBack() {
                    @Override
                    public void Succeed(JSONObject message) {
                        Log.e("message", message + "");
                        try {
                            JSONObject data = message.getJSONObject("data");
                            if (data != null) {
                                // The branch is decided by the payType captured when the request
                                // was made, not by anything in the response.
                                if (payType.equals("1")) {
                                    WXReturnInfo mWXReturnData = new WXReturnInfo();
                                    try {
                                        JSONObject data1 = message.getJSONObject("data");
                                        // The server's "package" field is stored through
                                        // setPackage1, and the other six fields map one-to-one
                                        // onto WXReturnInfo setters.
                                        mWXReturnData.setPackage1(data1.getString("package"));
                                        mWXReturnData.setAppid(data1.getString("appid"));
                                        mWXReturnData.setSign(data1.getString("sign"));
                                        mWXReturnData.setPartnerid(data1.getString("partnerid"));
                                        mWXReturnData.setPrepayid(data1.getString("prepayid"));
                                        mWXReturnData.setNoncestr(data1.getString("noncestr"));
                                        mWXReturnData.setTimestamp(data1.getString("timestamp"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    WXPayUtils.wechatPay(mWXReturnData);
                                } else {
                                    // For Alipay, only the prepared appRequest string is passed
                                    // on; AlipayUtils receives this activity along with it.
                                    String appRequest = data.getString("appRequest");
                                    AlipayUtils alipayUtils = new AlipayUtils(RechargeActivity.this, appRequest);
                                    alipayUtils.pay();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void result04(String message, String data) {

                    }

                    @Override
                    public void Error(ANError requestContact) {

                    }

                    @Override
                    public void reminder05(String message, String date) {

                    }

                    // This is the only callback here that reports to the user: it shows the
                    // server's message as a short toast.
                    @Override
                    public void reminder(String message, String date) {
                        ViewUtils.showToast(RechargeActivity.this, message, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void reminder05Listener(int type) {

                    }

                }, new LoadingDialog(this));
    }

    /**
     * Runs on the main thread so the toasts are safe to show. Code 0 is a success and sets result
     * 1 for the caller without closing the screen; -1 is a failure and -2 a user cancel. Any other
     * value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer code) {
        switch (code) {
            case 0:
                ViewUtils.showImageToast(RechargeActivity.this, true, "充值成功");
                setResult(1);
                break;
            case -1:
                ViewUtils.showImageToast(RechargeActivity.this, false, "充值失败");
                break;
            case -2:
                ViewUtils.showToast(RechargeActivity.this, "用户中途取消", Toast.LENGTH_SHORT);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the bus registration made in onCreate, so no payment event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
