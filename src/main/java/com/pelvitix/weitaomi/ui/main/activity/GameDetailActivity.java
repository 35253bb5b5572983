package com.pelvitix.weitaomi.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.SubCategoryInfo;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.feed.extra.IntentExtra;

/**
 * 游戏详情: plays the web game at "gameUrl"; once the game has loaded the play is recorded and the
 * reward, if any, shown (signed-in users only).
 */
public class GameDetailActivity extends GestureActivity {

    /**
     * Package-private; GameActivity uses it as the extra key for the game id.
     */
    static final String EXTRA_GAME_ID = "gameId";

    private WebView mWebView;
    private boolean mRecorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.message_title)).setText(getIntent().getStringExtra(IntentExtra.KEY_TITLE));
        final SubCategoryInfo game = new SubCategoryInfo();
        // A missing id or category id reads as 0.
        game.id = getIntent().getIntExtra(EXTRA_GAME_ID, 0);
        game.taskCategoryId = getIntent().getIntExtra(IntentExtra.KEY_CATEGARY_ID, 0);
        mWebView = (WebView) findViewById(R.id.game_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can run for every page the game loads, so mRecorded limits
                // recording to once per screen. The sign-in check is made again on each finished
                // page.
                if (!mRecorded && UserModel.IS_LOGIN) {
                    mRecorded = true;
                    AdvertisementActivity.recordAdvertise(GameDetailActivity.this, game, 1);
                }
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(IntentExtra.KEY_GAME_URL));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, while the activity still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
