package com.pelvitix.weitaomi.ui.news.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.message.Messages.GAME_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.feed.extra.IntentExtra;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.util.HashMap;

/**
 * admob详情: an advertisement news item ("id" = group_id). Opening it is recorded for signed-in
 * users, and the reward, if any, is shown.
 */
public class NewsAdMobActivity extends GestureActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_admob);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.message_title)).setText(getIntent().getStringExtra(IntentExtra.KEY_TITLE));
        String newsId = getIntent().getStringExtra(IntentExtra.KEY_ID);
        mWebView = (WebView) findViewById(R.id.admob_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // The page address is the news base URL with the id appended, so the id must be a bare
        // value.
        mWebView.loadUrl(HttpUrl.NEWS_BASE_URL + newsId);

        // Only signed-in users report the open to the server; guests just see the page and never
        // get a reward dialog.
        if (UserModel.IS_LOGIN) {
            HashMap<String, String> params = new HashMap<>();
            params.put("group_id", newsId);
            HttpCreater.requestNewsAdmob(params, new HttpCallback<GAME_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
                @Override
                public void onCompleted(GAME_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                    // The reply can arrive after the activity has begun closing. A missing, zero
                    // or negative reward shows nothing.
                    if (isFinishing() || resp == null || resp.data == null || resp.data <= 0) return;
                    // A reward of 30 shows as "30米币".
                    DialogUtils.showGameDialog(NewsAdMobActivity.this, 0, "恭喜获得奖励", resp.data.intValue() + "米币");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity itself so it stops loading and releases its
        // resources.
        mWebView.destroy();
        super.onDestroy();
    }
}
