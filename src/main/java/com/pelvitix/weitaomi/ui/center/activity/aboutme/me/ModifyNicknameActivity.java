/*
 * Edits the member nickname, prefilled from UserModel.NEW_MEMBERNAME, and posts it to the
 * modify-member-name endpoint. A TextWatcher shows the clear icon while there is text and enables
 * save only when the text differs from the current name. On save, onClick rejects an unchanged
 * name, an empty one, or one that fails the allowed pattern, and only then modifyNiceName sends
 * the request. On success the callback updates UserModel.NEW_MEMBERNAME, stores it in preferences
 * under "news_memberName" and sets MODIFY_NICENAME_RESULTCODE for the caller.
 */
package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {

    private EditText mMemberName;
    private ImageView mDelete;
    public static final int MODIFY_NICENAME_REQUESTCODE = 7;
    private TextView mSave;
    public static final int MODIFY_NICENAME_RESULTCODE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        // initView must run first: listeners need the views it finds, and its setText happens
        // before the watcher is attached, so the prefilled name does not trigger it.
        initView();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mMemberName.addTextChangedListener(watcher);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.changNiceNameTile);
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setVisibility(View.VISIBLE);
        mSave.setText(R.string.save);
        mMemberName = (EditText) findViewById(R.id.et_memberName);
        mMemberName.setText(UserModel.NEW_MEMBERNAME);
        // Puts the caret after the prefilled name, so NEW_MEMBERNAME must not be null here or
        // length() throws.
        mMemberName.setSelection(UserModel.NEW_MEMBERNAME.length());
        mMemberName.setHint(UserModel.NEW_MEMBERNAME);
        mDelete = (ImageView) findViewById(R.id.mDelete);
        // Save starts disabled because the field still holds the current name, and the watcher
        // enables it after an edit.
        mSave.setEnabled(false);
        mSave.setAlpha(0.5f);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String name = mMemberName.getText().toString();
            // toString never returns null, so in practice only the empty check matters.
            if (name != null && !name.equals(""))
                mDelete.setVisibility(View.VISIBLE);
            else
                mDelete.setVisibility(View.GONE);
            // The comparison is not trimmed, so "Tom " differs from "Tom" and enables save.
            if (name.equals(UserModel.NEW_MEMBERNAME)) {
                mSave.setEnabled(false);
                mSave.setAlpha(0.5f);
            } else {
                mSave.setEnabled(true);
                mSave.setAlpha(1f);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                String memberName = mMemberName.getText().toString();
                // The same-name check runs before the empty check, so if the current name is
                // empty, clearing the field shows the same-name message.
                if (memberName.equals(UserModel.NEW_MEMBERNAME)) {
                    ViewUtils.showToast(getApplicationContext(), "新昵称不能和当前昵称相同", 0);
                    return;
                }
                if (memberName.equals("")) {
                    ViewUtils.showToast(getApplicationContext(), "新昵称不能为空", 0);
                    return;
                }
                // Accepts one or more ASCII letters, digits, underscores or CJK ideographs U+4E00
                // to U+9FA5, and the lookaheads forbid an underscore at the start or end. For
                // example "a_b" passes, while "_ab", "ab_" and "a b" fail.
                if (!memberName.matches("^(?!_)(?!.*?_$)[a-zA-Z0-9_\\u4e00-\\u9fa5]+$")) {
                    ViewUtils.showToast(getApplicationContext(), "请输入英文、数字或下划线，下划线不能放置在开头与结尾", 0);
                    return;
                }
                modifyNiceName();
                break;
            case R.id.mDelete:
                // Clearing the field fires the watcher, which hides this icon and enables save
                // unless the current name is empty.
                mMemberName.setText("");
                break;
        }
    }

    private void modifyNiceName() {
        Map<String, String> map = new HashMap<>();
        // The pattern allows no whitespace, so trimming leaves an accepted name unchanged.
        map.put("memberName", mMemberName.getText().toString().trim());
        NetQuest.postRequest(map, null, true, Globalport.MODIFY_MEMBER_NAME, "/app/member/admin/modifyMemberName", "modifyMemberName",
                new LoadingDialog(this).setmMessage("上传中，请稍候..."),
                callback, this);
    }

    private NetQuest.SaveValueCallBack callback = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String msg, Object data) {
            Log.e("data", data + "");
            // From here on, later watcher comparisons and the same-name check use the new name.
            UserModel.NEW_MEMBERNAME = mMemberName.getText().toString().trim();
            SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"news_memberName"}, new String[]{UserModel.NEW_MEMBERNAME});
            // Only a result code is set, with no Intent, and the activity stays open.
            setResult(MODIFY_NICENAME_RESULTCODE);
            ViewUtils.showImageToast(getApplicationContext(), true, R.string.changNiceNameState);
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
