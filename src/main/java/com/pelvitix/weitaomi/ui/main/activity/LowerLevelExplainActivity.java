/*
 * Shows the disciple-recruiting guide by loading a page under HttpUrl.WEB_NAME into a WebView,
 * with a back arrow that closes the screen.
 */
package com.pelvitix.weitaomi.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.GestureActivity;

//收徒宝典
public class LowerLevelExplainActivity extends GestureActivity {

    private WebView mExplainWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title text is set here and the page loaded in onCreate, so each new instance of the
        // screen loads the page again.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lower_level_explain);
        mExplainWebView = (WebView) findViewById(R.id.explain_webview);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.message_title)).setText("收徒宝典");
        // webview
        mExplainWebView.loadUrl(HttpUrl.WEB_NAME + "/App/Shoutu/baodian");
    }
}
