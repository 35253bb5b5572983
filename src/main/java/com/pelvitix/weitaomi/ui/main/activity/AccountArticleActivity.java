package com.pelvitix.weitaomi.ui.main.activity;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.SubscribeInfo;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.SUBSCRIBE_ACCOUT_INFO;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;

import org.json.JSONArray;

/**
 * 关注公众号任务列表: follow-account tasks ("ariticle" rows), claimed like the home feed's account
 * tasks. Extends the article list, whose screen, dialogs and claim handling it shares.
 */
public class AccountArticleActivity extends SubscribeAccountActivity {

    @Override
    protected String getTitleText() {
        return "关注公众号";
    }

    @Override
    protected void requestList() {
        HttpCreater.requestAccountList(new HttpCallback<SUBSCRIBE_ACCOUT_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(SUBSCRIBE_ACCOUT_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // "ariticle" is the key passed to setList and is kept exactly as spelled.
                setList(resp, "ariticle");
            }
        });
    }

    @Override
    public void responseView(SubscribeInfo item) {
        // Nothing happens unless a WeChat account is bound.
        if (!checkWeChatBound()) return;
        // Status 1 claims the single account. Status 0 only shows the follow dialog. Any other
        // status is ignored.
        if (item.status == 1) {
            JSONArray jsonAccount = new JSONArray();
            // The claim takes a JSON array, even for one account.
            jsonAccount.put(item.officialAccountId);
            HttpCreater.requestAccount(jsonAccount, claimCallback(R.string.account_single));
        } else if (item.status == 0) {
            showWeChatDialog(getString(R.string.already_account), "去关注");
        }
    }
}
