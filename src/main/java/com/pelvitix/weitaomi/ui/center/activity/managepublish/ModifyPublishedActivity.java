/*
 * Edit screen with a title, a Save button and a radio group. Save only shows a success image
 * toast; no value is sent or stored by this code. The radio group reports selection changes to
 * onCheckedChanged.
 */
package com.pelvitix.weitaomi.ui.center.activity.managepublish;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.utils.ViewUtils;

public class ModifyPublishedActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private TextView mSave;
    private RadioGroup mRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_published);
        initView();
        setListeners();
    }


    /**
     * Runs after initView, since mSave and mRadioGroup are null until then.
     */
    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSave.setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.centerTitle);
        mTitle.setText(R.string.publicName);
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);
        mRadioGroup = (RadioGroup) findViewById(R.id.RadioGroup);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                // The application context is used for the toast, so it does not depend on this
                // activity staying open.
                ViewUtils.showImageToast(getApplicationContext(), true, R.string.saveSucceed);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
        }
    }

}
