/*
 * Second step: as soon as the screen opens, it asks for an identifying code to be sent to the
 * number from the "phone" extra, then lets the user enter and submit that code. The send
 * (getIdentifyCode) and the check (validateIdentifyCode) both carry a type taken from
 * UserModel.REGISTER_OR_CHANGE_PASSWORD: "0" for mode 0, "3" for mode 1, and no type for other
 * modes. A successful send starts a two-minute CountdownSum that keeps the resend label
 * unclickable and shows the seconds left; a failed send makes it clickable again at once. A
 * successful check opens SetPasswordActivity with the same phone extra.
 */
package com.pelvitix.weitaomi.ui.center.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.center.activity.login.LoginInActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.CountdownSum;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.ResendVerificationCode;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.VerificationCode;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册验证
 */
public class VerificationCodeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRegisterNext;
    private EditText mVerificationCode;
    private TextView mSendVerificationCode;
    private String mPhone;
    private ImageView mHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        // mPhone must be set before sendNetRequest() below, because that call puts it in the
        // request map.
        mPhone = getIntent().getStringExtra("phone");
        Log.e("phone",mPhone);
        initView();
        // The first code is requested on creation, before the listeners are attached, and the
        // resend label reuses the same method.
        sendNetRequest();
        setListeners();
    }

    /**
     * OnClick SetListeners
     */
    private void setListeners() {
        mRegisterNext.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        mVerificationCode.addTextChangedListener(watcher);
        mHome.setOnClickListener(this);
    }

    private void initView() {
        mVerificationCode = (EditText) findViewById(R.id.verification_code);
        TextView mTitle = (TextView) findViewById(R.id.centerTitle);
        mTitle.setText(R.string.relation_phone);
        mTitle.setVisibility(View.VISIBLE);
        mRegisterNext = (RelativeLayout) findViewById(R.id.btn_register_next);
        mSendVerificationCode = (TextView) findViewById(R.id.tv_sendVerificationCode);
        mHome = (ImageView) findViewById(R.id.mHome);
        mHome.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_next:
                /**
                 *  下一步
                 */
                String code = mVerificationCode.getText().toString().trim();
                // If VerificationCode rejects the text, nothing is posted. The watcher already
                // keeps the button disabled while the field is empty.
                if (VerificationCode.verifyVerificationCode(code)) {
                    verificationCode();
                }
                break;
            case R.id.tv_sendVerificationCode:
                /**
                 * 重新发送验证码
                 */
                sendNetRequest();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.mHome:
                // The home icon closes this screen, then has TaoMeeApplication close the register,
                // login and entry screens.
                finish();
                TaoMeeApplication.finishActivity(RegisterActivity.class);
                TaoMeeApplication.finishActivity(LoginInActivity.class);
                TaoMeeApplication.finishActivity(EnterActivity.class);
                break;
            default:
                break;
        }
    }

    private void verificationCode() {
        Map<String, String> map = new HashMap<String, String>();
        // Mode 0 (local registration) sends type "0" and mode 1 (forgotten password) sends "3".
        // Mode 2 falls to default, so the map then carries only mobile and identifyCode.
        switch (UserModel.REGISTER_OR_CHANGE_PASSWORD) {
            case 0:
                map.put("type", "0");
                break;
            case 1:
                map.put("type", "3");
                break;
            default:
                break;
        }
        map.put("mobile", mPhone);
        map.put("identifyCode", mVerificationCode.getText().toString().trim());

        // The code is sent as a map with a null JSON body, while SetPasswordActivity posts a JSON
        // object instead.
        NetQuest.postRequest(map, null, true, Globalport.VALIDATE_IDENTIFY_CODE,
                "/base/common/ordinary/validateIdentifyCode", "validateIdentifyCode",
                new LoadingDialog(this).setmMessage("验证中,请稍等..."), callBack, this);

    }

    /**
     * On success this screen stays in the back stack, and SetPasswordActivity.skip() later closes
     * it through TaoMeeApplication.
     */
    private NetQuest.SaveValueCallBack callBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String message, Object data) {
            ViewUtils.showToast(getApplicationContext(), "验证通过", Toast.LENGTH_SHORT);
            Intent verificationIntent = new Intent();
            verificationIntent.putExtra("phone", mPhone);
            verificationIntent.setClass(VerificationCodeActivity.this, SetPasswordActivity.class);
            startActivity(verificationIntent);
        }

        @Override
        public void Error(ANError anError) {

        }

        @Override
        public void result04(String message, Object data) {

        }

        @Override
        public void reminder05(String message, Object data) {

        }

        @Override
        public void reminder05Listener(int code) {

        }
    };

    private void sendNetRequest() {
        Map<String, String> map = new HashMap<String, String>();
        // Uses the same type mapping as verificationCode(), so the send and the check carry the
        // same type for a given mode.
        switch (UserModel.REGISTER_OR_CHANGE_PASSWORD) {
            case 0:
                map.put("type", "0");
                break;
            case 1:
                map.put("type", "3");
                break;
            default:
                break;
        }
        map.put("mobile", mPhone);
        Log.e("map",map.toString());
        // The failure callbacks result04, Error and reminder05 all make the label clickable again
        // so the user can retry. reminder only shows the server message and leaves the label as it
        // is.
        NetQuest.getRequest(map,Globalport.IDENTIFY_CODE,"/base/common/ordinary/getIdentifyCode",
                false,"sendVerification",this, new NetQuest.GetCallBack() {
                    @Override
                    public void Succeed(JSONObject message) {
                        // A successful send starts the countdown, which keeps the label
                        // unclickable until it finishes.
                        toCountDown(mSendVerificationCode);
                    }

                    @Override
                    public void result04(String message, String data) {
                        setCountTime(mSendVerificationCode, 0, true);
                    }

                    @Override
                    public void Error(ANError error) {
                        setCountTime(mSendVerificationCode, 0, true);
                    }

                    @Override
                    public void reminder05(String message, String data) {
                        setCountTime(mSendVerificationCode, 0, true);
                    }

                    @Override
                    public void reminder(String message, String data) {
                        ViewUtils.showToast(VerificationCodeActivity.this,message,Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void reminder05Listener(int code) {

                    }
                },
                new LoadingDialog(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaoMeeApplication.getCountTime(null);
    }

    /**
     * Created on the first successful send and kept afterwards, so each later successful send
     * calls start() on the same instance.
     */
    private CountdownSum countdownSum ;
    /**
     * 发送验证码定时
     * @param mView
     */
    private void toCountDown(final TextView mView) {
        if (countdownSum == null) {
            // The timer runs 2 * 60 * 1000 = 120000 ms with 1000 ms ticks. A tick with 59500 ms
            // left shows 59, because the integer division below drops the fraction.
            countdownSum = new CountdownSum(2 * 60 * 1000, 1000, new CountdownSum.SetOnListeners() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Passing false keeps the label unclickable while the timer is running.
                    setCountTime(mView, (int) (millisUntilFinished / 1000), false);
                }

                @Override
                public void onFinish() {
                    setCountTime(mView, 0, true);
                }
            });
        }
        countdownSum.start();
    }

    /**
     * 设置按钮能不能点击
     * @param tv
     * @param time
     * @param isClick
     */
    private void setCountTime(TextView tv, int time, boolean isClick) {
        // With isClick true, the label returns to the clickable "获取验证码" state and time is ignored.
        // With false, it shows the seconds left, so time 45 gives "重发验证码45s".
        if (isClick) {
            tv.setText("获取验证码");
            tv.setClickable(isClick);
            tv.setTextColor(getResources().getColor(R.color.colorBtnNo));
            tv.setBackgroundResource(R.drawable.send_verification_code_before);
        } else {
            tv.setText("重发验证码" + time + "s");
            tv.setClickable(isClick);
            tv.setTextColor(getResources().getColor(R.color.coloeLine));
            tv.setBackgroundResource(R.drawable.send_verification_code);
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The field is trimmed, so a code made only of spaces counts as empty and keeps the
            // next button disabled.
            boolean isEmpty = TextUtils.isEmpty(mVerificationCode.getText().toString().trim());
            mRegisterNext.setEnabled(!isEmpty);
            mRegisterNext.setAlpha(isEmpty ? 0.5f : 1.0f);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 重发验证码倒数定时器
     */
    private ResendVerificationCode.CountdownTime mCountdownTime = new ResendVerificationCode.CountdownTime() {
        @Override
        public void onTickTime(long seconds) {
            // Shows the seconds in parentheses, so 30 gives "重发验证码(30)", unlike the "30s" suffix
            // that setCountTime uses.
            mSendVerificationCode.setText("重发验证码(" + seconds + ")");
            mSendVerificationCode.setClickable(false);
            mSendVerificationCode.setTextColor(getResources().getColor(R.color.coloeLine));
            mSendVerificationCode.setBackgroundResource(R.drawable.send_verification_code);
        }

        @Override
        public void onFinishTick() {
            // On finish, the label reads "重发验证码" and becomes clickable again with the colour and
            // background used before a send.
            mSendVerificationCode.setText("重发验证码");
            mSendVerificationCode.setClickable(true);
            mSendVerificationCode.setTextColor(getResources().getColor(R.color.colorBtnNo));
            mSendVerificationCode.setBackgroundResource(R.drawable.send_verification_code_before);
        }
    };
}
