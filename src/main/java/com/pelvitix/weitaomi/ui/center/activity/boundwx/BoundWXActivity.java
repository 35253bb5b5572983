package com.pelvitix.weitaomi.ui.center.activity.boundwx;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;

/**
 * 已绑定微信：显示绑定的微信昵称
 */
public class BoundWXActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and nickname are set once here; NEW_WX_NICKNAME is read only on creation and
        // not refreshed while the screen is open.
        setContentView(R.layout.activity_bound_wx);
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.boundWXTitle);
        ((TextView) findViewById(R.id.mWxNickname)).setText(UserModel.NEW_WX_NICKNAME);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is wired to this listener.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
