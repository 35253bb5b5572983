/*
 * Final step of the sign-up and password flows: it reads two password fields, checks each with
 * PasswordUtil and checks that they match. It then posts a request chosen by
 * UserModel.REGISTER_OR_CHANGE_PASSWORD: mode 0 is local registration, mode 1 is forgotten
 * password and mode 2 is third-party registration. The phone number arrives in the "phone" extra
 * from VerificationCodeActivity and goes into every request. Both registration requests share
 * callBack, which stores the returned data through SharedPreferencesUtil and calls skip(). The
 * forgotten-password request uses forgotPassword, which only shows a toast. skip() closes this
 * screen and the earlier steps, then resets the mode flag to 0.
 */
package com.pelvitix.weitaomi.ui.center.activity.register;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.PasswordUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  第三部，注册，修改密码
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPassword;
    private EditText mEtResetPassword;
    private String mPhone;
    /**
     * Both registration requests use this callback. On success the data string is parsed as JSON
     * and handed to SharedPreferencesUtil, then skip() closes the whole flow. A JSONException is
     * only printed, and skip() still runs afterwards.
     */
    private NetQuest.SaveValueCallBack callBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String message, Object data) {

            Log.e("message",message);
            // The cast assumes data arrives as a String; any other type throws ClassCastException
            // before the data is stored.
            Log.e("data", (String) data);
            try {
                SharedPreferencesUtil.getInstance().initData(SetPasswordActivity.this,new JSONObject((String) data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            skip();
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
    private ImageView mHome;
    /**
     * Only the forgotten-password request uses this callback. Unlike callBack, it neither stores
     * data nor leaves the screen, so the user stays here after the success toast.
     */
    private NetQuest.SaveValueCallBack forgotPassword = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String message, Object data) {
            ViewUtils.showImageToast(SetPasswordActivity.this, true, "密码修改成功");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // The phone number is read once here and reused by all three request builders below.
        mPhone = getIntent().getStringExtra("phone");
        Log.e("mPhone",mPhone);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_register_next).setOnClickListener(this);
        mHome.setOnClickListener(this);
    }

    private void initView() {
        TextView mCenterTitle = (TextView) findViewById(R.id.centerTitle);
        mCenterTitle.setText(R.string.relation_phone);
        mCenterTitle.setVisibility(View.VISIBLE);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtResetPassword = (EditText) findViewById(R.id.et_reset_password);
        TextView  mReminder = (TextView) findViewById(R.id.mReminder);
        // Any mode other than 0 or 2 (for example 1, forgotten password) shows the change-password
        // tip, while both registration modes share the register tip.
        if (UserModel.REGISTER_OR_CHANGE_PASSWORD != 0 && UserModel.REGISTER_OR_CHANGE_PASSWORD != 2) {
            mReminder.setText(R.string.tip_setPassword_change);
        } else {
            mReminder.setText(R.string.tip_setPassword_register);
        }
        mHome = (ImageView) findViewById(R.id.mHome);
        mHome.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register_next:
                String mPassword = mEtPassword.getText().toString().trim();
                String mResetPassword = mEtResetPassword.getText().toString().trim();
                // Both fields must pass PasswordUtil before the equality check. If either one
                // fails, nothing is sent from this branch.
                if (PasswordUtil.verificationPassword(mPassword) && PasswordUtil.verificationPassword(mResetPassword)){
                    // The two fields are compared after trimming, so leading or trailing spaces
                    // alone never cause a "密码不一致" mismatch.
                    if (!mPassword.equals(mResetPassword)){
                        ViewUtils.showToast(getApplicationContext(),"密码不一致",Toast.LENGTH_SHORT);
                        return;
                    }
                    // A mode value outside 0 to 2 falls to default and sends no request.
                    switch (UserModel.REGISTER_OR_CHANGE_PASSWORD){
                        case 0:
                            /**
                             * 本地注册
                             */
                            sendNetRegisterRequest();
                            break;
                        case 1:
                            /**
                             * 忘记密码
                             */
                            sendNetModifyPassWord();
                            break;
                        case 2:
                            /**
                             * 第三方登录注册
                             */
                            thirdRegister();
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.mHome:
                // The home icon runs the same exit as a successful registration and closes all the
                // register screens without sending anything.
                skip();
                break;
            default:
                break;
        }
    }

    private void thirdRegister() {
        Log.e("第三方注册","第三方注册");
        // Builds {flag:"1", member:{password, telephone}, thirdLoginBindDto:{...}}. Local
        // registration posts to the same path with flag "0" and no bind object.
        JSONObject jsonObject = new JSONObject();
        JSONObject member = new JSONObject();
        JSONObject thirdLoginBindDto = new JSONObject();
        try {
            jsonObject.put("flag","1");
            member.put("password",mEtPassword.getText().toString().trim());
            member.put("telephone",mPhone);
            jsonObject.put("member",member);

            // The bind details are copied from UserModel's WX_ fields as they stand at this
            // moment, and type is fixed at "0".
            thirdLoginBindDto.put("imageUrl",UserModel.WX_IMAGEURL);
            thirdLoginBindDto.put("nickname",UserModel.WX_NICENAME);
            thirdLoginBindDto.put("openId",UserModel.WX_OPENID);
            thirdLoginBindDto.put("sex",UserModel.WX_SEX);
            thirdLoginBindDto.put("type","0");
            thirdLoginBindDto.put("unionId",UserModel.WX_UNIONID);
            jsonObject.put("thirdLoginBindDto",thirdLoginBindDto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first argument is null and the JSON object is the payload. The result goes to
        // callBack, the same callback that local registration uses.
        NetQuest.postRequest(null, jsonObject, true, Globalport.REGISTER,
                "/app/member/ordinary/register", "thirdRegister",
                new LoadingDialog(this),callBack, this);
    }

    /**
     * 修改密码
     */
    private void sendNetModifyPassWord() {
        Log.e("修改密码","修改密码");
        JSONObject jsonObject = new JSONObject();
        try {
            // The key names differ from registration: mobile and newPassword here, against
            // telephone and password inside member.
            jsonObject.put("mobile", mPhone);
            jsonObject.put("newPassword",mEtPassword.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetQuest.postRequest(null,
                jsonObject,
                true,
                Globalport.FORGOT_PASSWORD,
                "/app/member/ordinary/forgotPassword",
                "forgotPassword",
                new LoadingDialog(this),
                forgotPassword,
                this);

    }

    /**
     * 本地注册
     */
    private void sendNetRegisterRequest() {
        Log.e("本地注册","本地注册");
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonmember = new JSONObject();
        try {
            jsonmember.put("telephone",mPhone);
            jsonmember.put("password",mEtPassword.getText().toString().trim());
            jsonObject.put("flag","0");
            jsonObject.put("member",jsonmember);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same path and callback as thirdRegister, but with flag "0", no bind object, and a custom
        // loading message.
        NetQuest.postRequest(null, jsonObject, true, Globalport.REGISTER,
                "/app/member/ordinary/register", "regisier", new LoadingDialog(this).setmMessage("注册中,请稍候..."),callBack, this);
    }

    /**
     * 跳转APP首页
     */
    public void skip() {
        // Closes this screen first, then asks TaoMeeApplication to close the verification,
        // register and entry screens, so that none of the flow is left in the back stack.
        finish();
        TaoMeeApplication.finishActivity(VerificationCodeActivity.class);
        TaoMeeApplication.finishActivity(RegisterActivity.class);
        TaoMeeApplication.finishActivity(EnterActivity.class);
        // Returning the flag to 0 makes local registration the default for the next pass through
        // the flow.
        UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
    }
}
