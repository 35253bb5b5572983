/*
 * Collects the current password, a new one and a confirmation, checks them locally, then posts
 * them as a JSON body to the modify-password endpoint. The checks run in order: current password
 * at least six characters, new password at least six, and confirmation equal to the new password.
 * The first check that fails shows a toast and stops. On success the callback stores the returned
 * data in UserModel.NEW_PASSWORD and in preferences under "news_password", while the other
 * outcomes do nothing and the screen stays open.
 */
package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView mSave;
    private EditText mFormerPassword; //原密码
    private EditText mNewsAgainPassword; //确认密码
    private EditText mNewsPassword; //新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.changePasswordTitle);
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);
        mFormerPassword = (EditText) findViewById(R.id.mFormerPassword);
        mNewsPassword = (EditText) findViewById(R.id.mNewsPassword);
        mNewsAgainPassword = (EditText) findViewById(R.id.mNewsAgainPassword);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                // Both values are trimmed, so leading or trailing spaces neither count toward the
                // six-character minimum nor get sent.
                String newPassword = mNewsPassword.getText().toString().trim();
                String password = mFormerPassword.getText().toString().trim();
                if (password.length() < 6) {
                    ViewUtils.showToast(getApplicationContext(), "原密码不能少于6位", 0);
                    return;
                }
                if (newPassword.length() < 6) {
                    ViewUtils.showToast(getApplicationContext(), "新密码不能少于6位", 0);
                    return;
                }
                // The confirmation is trimmed too, so "abcdef " matches "abcdef".
                String againPassword = mNewsAgainPassword.getText().toString().trim();
                if (!newPassword.equals(againPassword)) {
                    ViewUtils.showToast(getApplicationContext(), "密码不一致", 0);
                    return;
                }
                // This endpoint takes a JSON body, so postRequest below gets a null map and this
                // object instead.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("newPassword", newPassword);
                    obj.put("password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NetQuest.postRequest(null,obj,true, Globalport.MODIFY_PASSWORD, "/app/member/admin/modifyPassWord", "modifyPassWord",
                        new LoadingDialog(this).setmMessage("修改中,请稍候..."),
                        callBack, this);

                break;
        }
    }
    private NetQuest.SaveValueCallBack callBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String msg, Object data) {
            // The cast requires the success payload to be a String, or null.
            UserModel.NEW_PASSWORD = (String) data;
            SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"news_password"}, new String[]{UserModel.NEW_PASSWORD});
            // The activity is not finished here; the user leaves with the back button.
            ViewUtils.showImageToast(ChangePasswordActivity.this, true, "修改成功");
        }

        @Override
        public void result04(String msg, Object data) {

        }

        @Override
        public void Error(ANError anError) {

        }

        @Override
        public void reminder05(String error, Object data) {

        }

        @Override
        public void reminder05Listener(int mCode) {

        }
    };

}
