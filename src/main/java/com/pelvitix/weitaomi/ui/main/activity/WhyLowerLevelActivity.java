/*
 * Shows a titled page whose body is a WebView loading one fixed server page that explains why to
 * recruit. The back control closes the activity.
 */
package com.pelvitix.weitaomi.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.GestureActivity;

/**
 * 为什么收徒
 */
public class WhyLowerLevelActivity extends GestureActivity{

    private WebView mWhyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_why_lower_level);

        mWhyWebView = (WebView) findViewById(R.id.why_webview);

        // finish() closes the whole screen and does not step back through pages the WebView has
        // visited.
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.message_title);
        title.setText("为什么收徒");

        // Only the host part comes from HttpUrl.WEB_NAME; the path is fixed.
        mWhyWebView.loadUrl(HttpUrl.WEB_NAME + "/App/Shoutu/shoutu_why");
    }
}
