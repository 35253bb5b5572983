package com.pelvitix.weitaomi.ui.main.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.ErrorMessage;
import com.pelvitix.weitaomi.bean.SubscribeInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_JUDGE;
import com.pelvitix.weitaomi.bean.message.Messages.SUBSCRIBE_ARTICLE_INFO;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.main.SubscribeAdapter;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.config.NewsConfig;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.util.List;

import org.json.JSONArray;

/**
 * 文章任务列表: article-reading tasks ("subscribe" rows); a task is claimed like the home feed's
 * article tasks.
 */
public class SubscribeAccountActivity extends GestureActivity implements SubscribeAdapter.IDCalback {

    protected SubscribeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_account);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.message_title)).setText(getTitleText());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.subscribe_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SubscribeAdapter(this);
        recyclerView.setAdapter(mAdapter);
        requestList();
    }

    protected String getTitleText() {
        return "阅读文章";
    }

    /**
     * Also called after each successful claim, so that the rows show the new task states.
     */
    protected void requestList() {
        HttpCreater.requestSubscribeArticleList(new HttpCallback<SUBSCRIBE_ARTICLE_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(SUBSCRIBE_ARTICLE_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                setList(resp, "subscribe");
            }
        });
    }

    /**
     * Marks every row with the adapter's row type and shows the list.
     */
    protected void setList(Messages.RespInfo<List<SubscribeInfo>> resp, String type) {
        if (isFinishing()) return;
        // A failed load shows the network-error toast and keeps whatever list is already shown.
        if (resp == null || resp.data == null) {
            ViewUtils.showToast(this, getString(R.string.news_detail_network_error), Toast.LENGTH_SHORT);
            return;
        }
        // Every row gets the given type so that SubscribeAdapter picks the matching row layout.
        for (SubscribeInfo info : resp.data) {
            info.type = type;
        }
        mAdapter.resetList(resp.data);
    }

    @Override
    public void responseView(SubscribeInfo item) {
        // Nothing can be claimed until a WeChat account is bound; the check offers to bind one
        // instead.
        if (!checkWeChatBound()) return;
        // Status 1 sends a claim for this single article. Status 0 only shows the already_article
        // message with a button into WeChat. Any other status does nothing.
        if (item.articleStatus == 1) {
            JSONArray jsonArticle = new JSONArray();
            // The claim request takes a JSON array of article ids; here the array holds one id.
            jsonArticle.put(item.articleId);
            HttpCreater.requestArticle(jsonArticle, claimCallback(R.string.subscribe_single));
        } else if (item.articleStatus == 0) {
            showWeChatDialog(getString(R.string.already_article), "去阅读");
        }
    }

    /**
     * With no WeChat bound, offers to bind it (the result is handled by the home feed) and
     * returns false.
     */
    protected boolean checkWeChatBound() {
        // An empty union id counts as no WeChat account bound.
        if (!UserModel.NEW_WXUNIONID.equals("")) return true;
        DialogUtils.showBaseDialog(this, "温馨提示", getString(R.string.no_wechat_id), "去绑定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    dialog.dismiss();
                } else {
                    UserModel.WX_EVENT = 3;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    TaoMeeApplication.getWXApi().sendReq(req);
                }
            }
        });
        return false;
    }

    /** Cancel closes the dialog, the other button opens WeChat. */
    private final DialogInterface.OnClickListener mOpenWeChat = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            } else {
                TaoMeeApplication.getWXApi().openWXApp();
            }
        }
    };

    /**
     * Every WeChat dialog here uses the same listener, so its confirm button always opens WeChat.
     */
    protected void showWeChatDialog(String message, String button) {
        DialogUtils.showBaseDialog(this, "温馨提示", message, button, "取消", mOpenWeChat);
    }

    /**
     * On success reloads the list and offers to finish the task in WeChat.
     */
    protected HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE> claimCallback(final int singleRes) {
        return new HttpCallback<REQUEST_JUDGE, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(REQUEST_JUDGE resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // Each of the three results below is checked on its own, and any that is present
                // shows its own dialog or toast.
                if (isFinishing()) return;
                if (resp != null && resp.errorCode.equals("0")) {
                    requestList();
                    // singleRes is a format string that gets the account name from NewsConfig.
                    showWeChatDialog(getString(singleRes, NewsConfig.getAccountName(SubscribeAccountActivity.this)), "去完成");
                }
                // For error "05" the title, message and buttons come from the server; confirming
                // opens WeChat.
                if (respErrorMsg != null && respErrorMsg.errorCode.equals("05") && respErrorMsg.data != null) {
                    ErrorMessage data = respErrorMsg.data;
                    DialogUtils.showBaseDialog(SubscribeAccountActivity.this, data.tips, respErrorMsg.message, data.confirmButton, data.cancelButton,
                            mOpenWeChat);
                }
                if (respError04Msg != null) {
                    // "04" shows the server message in the 04 dialog; "01" shows only the
                    // network-error toast.
                    if (respError04Msg.errorCode.equals("04"))
                        DialogUtils.show04Dialog(SubscribeAccountActivity.this, respError04Msg.message, "取消");
                    if (respError04Msg.errorCode.equals("01"))
                        ViewUtils.showToast(SubscribeAccountActivity.this, getString(R.string.news_detail_network_error), Toast.LENGTH_SHORT);
                }
            }
        };
    }
}
