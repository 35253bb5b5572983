/*
 * First step of sign-up: collects a mobile number and, when PhoneUtil accepts it, opens
 * VerificationCodeActivity with the number in the "phone" extra. The shared mode flag
 * UserModel.REGISTER_OR_CHANGE_PASSWORD picks the tip text, and mode 2 (the third-party flow) puts
 * UserModel.WX_NICENAME in front of it in colour. A text watcher keeps the next button disabled
 * and half transparent while the trimmed input is empty. Whenever this screen finishes, the mode
 * flag is reset to 0.
 */
package com.pelvitix.weitaomi.ui.center.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.ClearWxCache;
import com.pelvitix.weitaomi.ui.center.activity.model.verification.PhoneUtil;

/**
 *  注册，第一步
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtPhone;
    private RelativeLayout mRegisterNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mRegisterNext.setOnClickListener(this);
        mEtPhone.addTextChangedListener(watcher);
    }

    private void initView() {
        TextView mCenterTitle = (TextView) findViewById(R.id.centerTitle);
        mCenterTitle.setText(R.string.relation_phone);
        mCenterTitle.setVisibility(View.VISIBLE);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mRegisterNext = (RelativeLayout) findViewById(R.id.btn_register_next);
        // The button starts disabled at half opacity, and the watcher below restores full opacity
        // once any non-blank text is entered.
        mRegisterNext.setAlpha(0.5f);
        mRegisterNext.setEnabled(false);
        TextView mTip = (TextView) findViewById(R.id.mTip);
        if (UserModel.REGISTER_OR_CHANGE_PASSWORD == 2){
            SpannableStringBuilder builder = new SpannableStringBuilder(UserModel.WX_NICENAME + ",填写手机号享受更多服务");
            // Only the nickname is coloured because the span runs from 0 to the nickname's length.
            // A 4-character nickname colours characters 0 to 3 with colorBtnNo, and the fixed
            // suffix keeps the default colour.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBtnNo)), 0, UserModel.WX_NICENAME.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTip.setText(builder);
        }else {
            mTip.setText("填写手机号享受更多服务");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register_next:
                String mPhone = mEtPhone.getText().toString().trim();
                // When the check fails, this branch starts nothing and the user stays on this
                // screen.
                if (PhoneUtil.verifyMobilePhoneNumber(mPhone)){
                    Intent registerIntent = new Intent();
                    // The key "phone" must match the extra that VerificationCodeActivity reads in
                    // onCreate.
                    registerIntent.putExtra("phone",mPhone);
                    registerIntent.setClass(this,VerificationCodeActivity.class);
                    startActivity(registerIntent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Leaving the third-party flow (mode 2) calls ClearWxCache before the flag is reset, so
        // the flag must still hold 2 at this point.
        if (UserModel.REGISTER_OR_CHANGE_PASSWORD == 2){
            ClearWxCache.clear();
        }
        // With the flag back at 0, the next pass through these screens runs in local registration
        // mode unless the flag is set again first.
        UserModel.REGISTER_OR_CHANGE_PASSWORD = 0;
        super.finish();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher reads the EditText itself and trims it, so input made only of spaces
            // still counts as empty and keeps the button disabled.
            boolean isEmpty = TextUtils.isEmpty(mEtPhone.getText().toString().trim());
            mRegisterNext.setEnabled(!isEmpty);
            mRegisterNext.setAlpha(isEmpty ? 0.5f :1.0f);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
