/*
 * Shows the user's bound phone number in masked form and lets them replace it. Tapping the submit
 * view first calls the month-check endpoint, and only that request's Succeed callback opens the
 * BoundPhoneDialog. Through its listener the dialog requests a verification code, which starts a
 * 120-second resend countdown on success, and confirms the change by posting the new number with
 * the code. On a successful post the static UserModel.NEW_TELEPHONE is overwritten, the label is
 * redrawn and result code 1 is set; presentPhone carries the submitted number from the post to its
 * callback.
 */
package com.pelvitix.weitaomi.ui.center.activity.boundphone;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.BoundPhoneDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.CountdownSum;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView mModifyBound;
    private TextView mBoundPhone;
    private BoundPhoneDialog mDialog;

    /**
     * Number submitted by the latest confirm, kept until callBack.Succeed copies it into
     * UserModel; if two confirms overlap, the later one is what gets stored.
     */
    private String presentPhone = "";
    /**
     * Created on the first successful code request and reused afterwards; cancelled in onDestroy.
     */
    private CountdownSum countdownSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        initView();
        setListeners();
    }

    /**
     * GET with no parameters whose outcome goes to isModifiedMobileInMonth: Succeed opens the
     * dialog, reminder toasts the server message, and the other outcomes do nothing.
     */
    private void proofTime() {
        NetQuest.getRequest(null, Globalport.ISMODIFIED_MOBILE_INMONTH, "/app/member/admin/isModifiedMobileInMonth", true, "isModifiedMobileInMonth", this, isModifiedMobileInMonth, new LoadingDialog(this));
    }


    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mModifyBound.setOnClickListener(this);
    }

    private void initView() {
        mModifyBound = (TextView) findViewById(R.id.tv_summit);
        mModifyBound.setText(R.string.modifyBound);
        mModifyBound.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.bangPhone);
        mBoundPhone = (TextView) findViewById(R.id.mBoundPhone);
        setPhone(UserModel.NEW_TELEPHONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                proofTime();
                break;
        }
    }

    /**
     * The dialog is built once and reused across taps; the listener is set again on every show and
     * the dialog receives the current stored number.
     */
    private void showDialogs() {
        if (mDialog == null) {
            mDialog = new BoundPhoneDialog(this);
        }
        mDialog.setListener(dialogListener);
        mDialog.showDialog(UserModel.NEW_TELEPHONE);
    }


    /**
     * 确认修改
     *
     * @param boundPhone 绑定的手机号
     * @param verCode   验证码
     */
    private void affirmModification(String boundPhone, String verCode) {
        // Saved before posting because the success callback only gets a message and an object, not
        // the number.
        presentPhone = boundPhone;
        Map<String, String> map = new HashMap<>();
        map.put("mobileNum", boundPhone);
        map.put("typeId", "2");
        map.put("valCode", verCode);
        // Logs only the key names, not the phone number or code.
        Log.e("object", map.keySet().toString());
        NetQuest.postRequest(map, null, true, Globalport.MODIFY_MOBILE_NUM, "/app/member/admin/modifyMobileNum", "modifyMobileNum", new LoadingDialog(this), callBack, this);
    }

    /**
     * 当前绑定的手机号
     *
     * @param boundPhone 输入的手机号
     */
    private void setPhone(String boundPhone) {
        // Although it tests the argument, the text is cut from UserModel.NEW_TELEPHONE, so callers
        // must update that field first. The first three characters and everything from index 7 are
        // kept, e.g. "13812345678" gives "138" + "****" + "5678"; a non-empty value shorter than 7
        // characters makes substring throw.
        mBoundPhone.setText(boundPhone.equals("") ? "" : "已绑定手机号: " + UserModel.NEW_TELEPHONE.substring(0, 3) + "****" + UserModel.NEW_TELEPHONE.substring(7));
    }


            /*点击获取验证码按钮*/

    /**
     * 获取验证码
     *
     * @param view
     * @param boundPhone 绑定的手机号
     */
    public void sendVerificationCode(View view, String boundPhone) {
        // The dialog passes its own get-code TextView here, and the countdown rewrites that view.
        final TextView mView = (TextView) view;
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("mobile", boundPhone);
        // Only Succeed starts the countdown; reminder toasts the server text, and Error leaves the
        // button clickable so the user can retry.
        NetQuest.getRequest(map, Globalport.IDENTIFY_CODE, "/base/common/ordinary/getIdentifyCode", true, "sendVerification", this, new NetQuest.GetCallBack() {
            @Override
            public void Succeed(JSONObject message) {
                Log.e("message", "" + message);
                toCountDown(mView);
            }

            @Override
            public void result04(String message, String object) {

            }


            @Override
            public void Error(ANError anError) {

            }

            @Override
            public void reminder(String message, String data) {
                ViewUtils.showToast(BoundPhoneActivity.this, message, 0);
            }

            @Override
            public void reminder05(String message, String data) {

            }

            @Override
            public void reminder05Listener(int requestCode) {

            }

        }, new LoadingDialog(this));
    }

    /**
     * Counts down 120 s in 1 s ticks and locks the button meanwhile; e.g. 119500 ms left shows
     * "119s" by integer division. The listener captures the view from the first call only, because
     * the counter is created once.
     */
    private void toCountDown(final TextView mView) {
        if (countdownSum == null) {
            countdownSum = new CountdownSum(120 * 1000, 1000, new CountdownSum.SetOnListeners() {
                @Override
                public void onTick(long millisUntilFinished) {
                    mView.setText("重发验证码" + millisUntilFinished / 1000 + "s");
                    mView.setClickable(false);
                    mView.setTextColor(getResources().getColor(R.color.coloeLine));
                }

                @Override
                public void onFinish() {
                    mView.setText("获取验证码");
                    mView.setClickable(true);
                    mView.setTextColor(getResources().getColor(R.color.colorBtnNo));
                }
            });
        }
        countdownSum.start();
    }


    //修改监听
    private BoundPhoneDialog.DialogListener dialogListener = new BoundPhoneDialog.DialogListener() {

        @Override
        public void DialogConfirm(String boundPhone, String verCode) {
            affirmModification(boundPhone, verCode);
        }

        @Override
        public void DialogCancle() {

        }

        @Override
        public void DialogMessage(int message) {
            ViewUtils.showToast(getApplicationContext(), message, 0);
        }

        @Override
        public void DialogGetCode(final String mobile, TextView mView) {
            sendVerificationCode(mView, mobile);
        }
    };


    /**
     * Handles the result of the number-change post; only Succeed has an effect.
     */
    private NetQuest.SaveValueCallBack callBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String message, Object object) {
            // Must run before setPhone, which masks the static field rather than its argument.
            UserModel.NEW_TELEPHONE = presentPhone;
            setPhone(presentPhone);
            // Result code 1 tells the calling screen the number changed.
            setResult(1);
            ViewUtils.showImageToast(getApplicationContext(), true, R.string.changeSucceed);
        }

        @Override
        public void result04(String message, Object data) {

        }

        @Override
        public void reminder05(String message, Object data) {

        }

        @Override
        public void Error(ANError anError) {

        }

        @Override
        public void reminder05Listener(int requestCode) {

        }
    };

    /**
     * Gates the change: the dialog opens only on a successful check, and a reminder response shows
     * the server message instead.
     */
    private NetQuest.GetCallBack isModifiedMobileInMonth = new NetQuest.GetCallBack() {
        @Override
        public void Succeed(JSONObject message) {
            showDialogs();
        }

        @Override
        public void result04(String message, String object) {

        }

        @Override
        public void Error(ANError anError) {

        }

        @Override
        public void reminder05(String message, String object) {

        }

        @Override
        public void reminder(String message, String object) {
            ViewUtils.showToast(BoundPhoneActivity.this, message, 0);
        }

        @Override
        public void reminder05Listener(int requestCode) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaoMeeApplication.getCountTime(null);
        // Stops further ticks from writing to the dialog's view after the activity is gone.
        if (countdownSum != null) countdownSum.cancel();
    }
}
