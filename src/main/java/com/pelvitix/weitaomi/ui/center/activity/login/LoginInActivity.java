/*
 * Login screen that takes a phone number or user name and a password, checks both locally, and
 * posts them to the login endpoint through NetQuest. Only the login button starts a request, and
 * only when PhoneUtil and PasswordUtil accept the trimmed inputs. On success the returned JSON is
 * stored through SharedPreferencesUtil, RESULT_OK is set, this screen and EnterActivity are
 * closed, and a "PersonalCenter" EventBus event and an analytics sign-in follow. The eye icon and
 * a text watcher both drive the password mask through showEye and the isShowEye flag.
 */
package com.pelvitix.weitaomi.ui.center.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.umeng.analytics.MobclickAgent;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.MessageEvent;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.PasswordUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.PhoneUtil;
import com.pelvitix.weitaomi.ui.center.activity.register.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtLoginPhone;
    private EditText mEtLoginPassword;
    private ImageView mEye;
    /**
     * Starts false so the first showEye call masks the field; afterwards true means the field is
     * masked and the next toggle reveals it.
     */
    private boolean isShowEye = false;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_in);
        // initView must run before setListeners, which dereferences mBack, mEye and
        // mEtLoginPassword and would throw on null otherwise.
        initView();
        setListeners();

    }


    private void setListeners() {
        mBack.setOnClickListener(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tv_forgetPassword).setOnClickListener(this);
        mEye.setOnClickListener(this);

        mEtLoginPassword.addTextChangedListener(watcher);
    }

    private void initView() {
        TextView mTitle =  findViewById(R.id.centerTitle);
        mTitle.setText(R.string.loginTitle);
        mTitle.setVisibility(View.VISIBLE);

        mEtLoginPhone = (EditText) findViewById(R.id.et_loginPhone);
        mEtLoginPassword = (EditText) findViewById(R.id.et_loginPassword);
        mEye =  findViewById(R.id.mEye);
        mBack = (ImageView) findViewById(R.id.iv_back);
    }

    /**
     * 登录
     */
    private void login() {

        Map<String, String> loginMap = new HashMap<>();
        // Both values are trimmed the same way they were validated in onClick, so the server
        // receives exactly what passed the local checks.
        loginMap.put("mobileOrName", mEtLoginPhone.getText().toString().trim());
        loginMap.put("password", mEtLoginPassword.getText().toString().trim());

        // Logs the stored user id and login flag as they stand before the request, for comparison
        // with the state after Succeed.
        Log.e("登录前id", UserModel.NEW_ID);
        Log.e("登录前状态", UserModel.IS_LOGIN + "");
        //登录
        NetQuest.postRequest(loginMap, null, true, Globalport.LOGIN, "/app/member/ordinary/login", "login", new LoadingDialog(this).setmMessage(R.string.logging), callBack, this);
    }

    /**
     * Only Succeed acts; the error and reminder callbacks are empty, so this class itself shows
     * nothing when the request fails.
     */
    private NetQuest.SaveValueCallBack callBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void result04(String message, Object object) {
        }

        @Override
        public void Error(ANError error) {
        }

        @Override
        public void Succeed(String message, Object object) {
            try {
                // The response body arrives as a String and is parsed here; a JSONException is
                // only printed and the steps below still run, so the screen closes even when
                // nothing was stored.
                SharedPreferencesUtil.getInstance().initData(LoginInActivity.this, new JSONObject((String) object));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The result is set before finish so a caller that started this screen for a result
            // receives RESULT_OK.
            LoginInActivity.this.setResult(RESULT_OK);
            LoginInActivity.this.finish();
            TaoMeeApplication.finishActivity(EnterActivity.class);
            //EventBus
            EventBus.getDefault().post(new MessageEvent("PersonalCenter"));
            // Reads UserModel.NEW_ID after initData has been called, so the sign-in is reported
            // with whatever id is in place at that point.
            MobclickAgent.onProfileSignIn(UserModel.NEW_ID);
        }

        @Override
        public void reminder05(String message, Object object) {
        }

        @Override
        public void reminder05Listener(int type) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mEye:
                showEye();
                break;
            case R.id.tv_forgetPassword:
                //修改密码
                UserModel.REGISTER_OR_CHANGE_PASSWORD = 1;
                Intent mAmendIntent = new Intent();
                mAmendIntent.setClass(this, RegisterActivity.class);
                startActivity(mAmendIntent);
                break;
            case R.id.btnLogin:
                // Both checks use trimmed text; if either fails, no request is sent.
                if (PhoneUtil.verifyMobilePhoneNumber(mEtLoginPhone.getText().toString().trim()) && PasswordUtil.verificationPassword(mEtLoginPassword.getText().toString().trim())) {
                    login();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * EditText内容改变监听
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit; showEye is called only when the trimmed password becomes empty,
            // which forces a visible field back to masked and leaves a masked one unchanged.
            if (TextUtils.isEmpty(mEtLoginPassword.getText().toString().trim())) {
                showEye();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * With isShowEye true and non-empty text it reveals the password (eye icon) and clears the
     * flag; with isShowEye false it masks the field (eye_no icon) and sets the flag; with
     * isShowEye true and empty text nothing changes, so an empty field cannot be revealed.
     */
    private void showEye() {
        int length = mEtLoginPassword.getText().toString().trim().length();
        if (isShowEye) {
            //显示密码
            if (length != 0) {
                isShowEye = !isShowEye;
                mEtLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mEye.setImageResource(R.mipmap.eye);
            }
        } else {
            //隐藏密码
            isShowEye = !isShowEye;
            mEtLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mEye.setImageResource(R.mipmap.eye_no);
        }
        // Puts the cursor at the trimmed text length after the transformation method changes,
        // which otherwise resets the selection; trailing spaces are not counted.
        mEtLoginPassword.setSelection(length);
    }

}
