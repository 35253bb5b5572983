/*
 * Shows an "about" page in a WebView that loads a fixed URL with a sysType header. The page's
 * JavaScript can read the app version name through JsVersionInterface, bound as JsGetVersion. When
 * each page finishes loading, its title replaces the header text. If debug mode is already on,
 * tapping the title opens the debug screen directly. Otherwise the taps are counted, and five
 * quick taps open a key dialog; a matching key saves debug mode through TestConfig and opens that
 * screen. Back, from the button or the key, steps through the WebView history before closing the
 * activity.
 */
package com.pelvitix.weitaomi.ui.center.activity.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.WebViewOperate;
import com.pelvitix.weitaomi.utils.config.TestConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于
 */
public class RegardToActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is set only after initView has attached the title listener. That is fine because the
     * listener reads it on each click, not when it is attached.
     */
    private boolean mIsDebugMode = false;
    private WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regard_to);
        initView();
        mIsDebugMode = TestConfig.isDebugMode(this);
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initView() {
        final TextView title = ((TextView) findViewById(R.id.centerTitle));
        title.setOnClickListener(new View.OnClickListener() {
            // count is the number of taps in the current window and startTime is when that window
            // began. alertDialog is non-null while the key dialog is showing.
            int count = 0;
            long startTime = 0;
            public AlertDialog alertDialog;

            @Override
            public void onClick(View v) {
                 if(mIsDebugMode){
                     startActivity(new Intent(RegardToActivity.this,AppInfo.ACT_APP_DEBUG));
                     overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                     return;
                 }
                long endTime = System.currentTimeMillis();
                // The window is measured from its first tap, not from the previous tap. For
                // example, taps at 0, 300, 600, 900 and 1000 ms reach five, since 1000 - 0 is not
                // over 1000. A tap at 1001 ms would instead start a new window with count 1.
                if (endTime - startTime > 1000) {
                    count = 0;
                    startTime = endTime;
                }
                count++;
                if (count < 5) return;
                // count is not reset on this path, so extra quick taps while the dialog is open
                // only raise it further.
                if (alertDialog != null) return;
                count = 0;
                View view = LayoutInflater.from(RegardToActivity.this).inflate(R.layout.debug_key_query, null);
                final EditText editText = (EditText) view.findViewById(R.id.edit_text);
                alertDialog = new AlertDialog.Builder(RegardToActivity.this)
                        .setIcon(R.mipmap.iv_main)
                        .setView(view)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The entered text must equal the fixed key exactly. A match turns
                                // on debug mode both in this instance and in TestConfig, so later
                                // visits skip the tap sequence.
                                if(("125125").equals(editText.getEditableText().toString())){
                                    mIsDebugMode = true;
                                    TestConfig.setDebugMode(RegardToActivity.this,true);
                                    startActivity(new Intent(RegardToActivity.this,AppInfo.ACT_APP_DEBUG));
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }else{
                                    Toast.makeText(RegardToActivity.this,"密钥错误",Toast.LENGTH_SHORT).show();
                                }
                                // alertDialog is cleared by either button and by dismissal, so the
                                // dialog can be opened again later.
                                alertDialog = null;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 设置点击事件
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog = null;
                            }
                        })
                        .setTitle("您发现了一张藏宝图").create();
                // This covers dismissals that skip both buttons, such as the back key, so
                // alertDialog does not stay set and block later dialogs.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        alertDialog = null;
                    }
                });
                alertDialog.show();
            }
        });
        mWebView = (WebView)findViewById(R.id.webView);
        // JavaScript must be on for the page to call JsGetVersion.wtmapp_v().
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                title.setText(webView.getTitle());
            }
        });
        mWebView.addJavascriptInterface(new JsVersionInterface(), "JsGetVersion");
        String url = "http://about.example/App/guanyu/index";
        Map<String, String> map = new HashMap<>();
        map.put("sysType", "Android");
        // The sysType header goes with this initial load.
        mWebView.loadUrl(url, map);
    }
   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back://返回
            goBack() ;
            break;
        }
    }

    private String getVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // If the package lookup fails, the empty string is returned.
        String versionName = "";

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // On teardown, the WebView is handed to WebViewOperate.destroyWebView.
        WebViewOperate.destroyWebView(mWebView);
    }
    public class JsVersionInterface {
        @JavascriptInterface
        public String wtmapp_v() {
            return getVersion(TaoMeeApplication.getContext());
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here. goBack returns true after a history step and
            // false after finishing the activity.
            return goBack();
        }
        return super.onKeyDown(keyCode, event);
    }
    private boolean goBack() {
        if (mWebView.canGoBack()) {
            // Before going back, the cache mode is switched to LOAD_NO_CACHE so the earlier page
            // is fetched again rather than served from cache. The setting then stays for every
            // later load in this WebView.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return true;
        } else {
            finish();
        }
        return false;
    }
}
