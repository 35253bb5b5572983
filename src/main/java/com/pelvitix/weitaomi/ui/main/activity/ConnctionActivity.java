package com.pelvitix.weitaomi.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.ConnectInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.bean.message.Messages.CONNET_ALL_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.social.OptionCallback;
import com.pelvitix.weitaomi.social.OptionsDailog;
import com.pelvitix.weitaomi.social.OptionsHandler;
import com.pelvitix.weitaomi.social.share.OptionLowerDailog;
import com.pelvitix.weitaomi.social.share.base.ShareContent;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;

/**
 * 收徒 (积分管理): the user's invitation income, the lists of first- and second-level members, the
 * recruiting guides, and sharing the invitation link.
 */
public class ConnctionActivity extends GestureActivity implements View.OnClickListener {

    /**
     * Null until the connect request succeeds. The invite button ignores taps while it is null,
     * because sharing needs its invitedPage.
     */
    private ConnectInfo mConnectInfo;
    /** Promote text currently chosen in the share dialog. */
    private String mPromote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection);
        ((TextView) findViewById(R.id.message_title)).setText("收徒");
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        findViewById(R.id.connection_first_level).setOnClickListener(this);
        findViewById(R.id.connection_second_level).setOnClickListener(this);
        findViewById(R.id.connection_why).setOnClickListener(this);
        findViewById(R.id.connection_explain).setOnClickListener(this);
        findViewById(R.id.connection_towards).setOnClickListener(this);
        findViewById(R.id.connection_invite).setOnClickListener(this);
        requestConnect();
    }

    private void requestConnect() {
        // A new dialog is shown for each request and is always dismissed in the callback, on
        // failure as well.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.dialogShow();
        HttpCreater.requestConnectMessage(new HttpCallback<CONNET_ALL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(CONNET_ALL_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                dialog.dismissDialog();
                // A reply that comes after the screen closed, or that has no data, leaves the
                // screen untouched and shows no error.
                if (isFinishing() || resp == null || resp.data == null) return;
                mConnectInfo = resp.data;
                ((TextView) findViewById(R.id.connection_total_score)).setText(mConnectInfo.totalScore);
                ((TextView) findViewById(R.id.connection_today_score)).setText(mConnectInfo.todayScore);
                ((TextView) findViewById(R.id.connection_first_num)).setText(mConnectInfo.discipleNum);
                ((TextView) findViewById(R.id.connection_first_score)).setText(mConnectInfo.discipleScore);
                ((TextView) findViewById(R.id.connection_second_num)).setText(mConnectInfo.apprenticeNum);
                ((TextView) findViewById(R.id.connection_second_score)).setText(mConnectInfo.apprenticeScore);
            }
        });
    }

    /**
     * Keeps the promote text for the next share. Until this is called mPromote is null, and the
     * share is built with a null text.
     */
    @Override
    public void getPromote(String promote) {
        mPromote = promote;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.connection_first_level:
                // Every guide and list screen is started through an AppInfo class constant rather
                // than a direct class reference.
                startActivity(new Intent(this, AppInfo.ACT_FIRST_LEVEL));
                break;
            case R.id.connection_second_level:
                startActivity(new Intent(this, AppInfo.ACT_SECOND_LEVEL));
                break;
            case R.id.connection_why:
                startActivity(new Intent(this, AppInfo.ACT_WHY_LOWER_LEVEL));
                break;
            case R.id.connection_explain:
                startActivity(new Intent(this, AppInfo.ACT_LOWER_LEVEL_EXPLAIN));
                break;
            case R.id.connection_towards:
                startActivity(new Intent(this, AppInfo.ACT_TOWARDS_LOWER_LEVEL));
                break;
            case R.id.connection_invite:
                // A tap before the connect data has arrived does nothing.
                if (mConnectInfo == null) return;
                // The share dialog is built with the copy-link-with-promote option added to its
                // default options.
                new OptionLowerDailog.Builder(this, new OptionCallback() {
                    @Override
                    public void onOptionShare(int shareTo) {
                        // shareTo is passed to OptionsHandler unchanged; the title is always the
                        // app name.
                        OptionsHandler.shareOption(ConnctionActivity.this, shareTo,
                                new ShareContent(mConnectInfo.invitedPage, getString(R.string.app_name), mPromote, (String) null));
                    }

                    @Override
                    public void onCopyLink(String sharePromoter) {
                        // The copied text is the dialog's promoter text, a line break, then the
                        // invited page, e.g. "邀请你" + "\n" + invitedPage.
                        OptionsHandler.copyLink(ConnctionActivity.this, sharePromoter + "\n" + mConnectInfo.invitedPage);
                    }
                }).addOption(OptionsDailog.OPTION_COPY_LINK_PROMOTE).create();
                break;
        }
    }
}
