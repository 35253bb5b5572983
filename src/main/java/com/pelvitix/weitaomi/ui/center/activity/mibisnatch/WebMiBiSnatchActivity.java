/*
 * Shows a remote page in a WebView after a two-step sign-in. onCreate shows a loading dialog,
 * configures the WebView, then login requests an index URL built from the current Unix time and a
 * SHA digest of "token" plus that time. The JSON "code" in the response is run through AES decrypt
 * and then encrypt, stored in key, and passed to getData. getData builds a second URL with the
 * same time-and-digest scheme, sets key, uid and username cookies for it and loads it. The dialog
 * is dismissed on progress callbacks, a JSON parse failure or a request error; back navigation
 * walks WebView history before finishing.
 */
package com.pelvitix.weitaomi.ui.center.activity.mibisnatch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.ErrorRequest;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.Sha1Encrypt;
import com.pelvitix.weitaomi.ui.center.activity.model.WebViewOperate;
import com.pelvitix.weitaomi.ui.center.activity.model.aes.AES;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMiBiSnatchActivity extends BaseActivity implements View.OnClickListener{

    private WebView mWebView;
    private FrameLayout mFl;
    private ProgressBar mProgressBar;
    /**
     * These constants index loginOrExit: login reads entry INDEX_MIBIDUOBAO (0) and getData reads
     * entry LOGIN_MIBIDUOBAO (2), so their values must stay in step with the array order.
     */
    private final int LOGIN_MIBIDUOBAO = 2;
    private final int LOGOUT_MIBIDUOBAO = 1;
    private final int INDEX_MIBIDUOBAO = 0;
    private LoadingDialog dialog;
    /**
     * Written by login's response handler just before getData is called, and sent to the server as
     * the key cookie.
     */
    private String key;
    /**
     * Path segments inserted between the fixed prefix and the /time/ part of each request URL; the
     * position of each entry is what the index constants above refer to.
     */
    private String[] loginOrExit = {"applog/index","applog/logout","applog/login"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_mi_bi_snatch);
        // Shown before any network work so the user sees it until the first progress callback or a
        // failure dismisses it.
        handleDialog(true);
        initView();
        setListeners();
        // Must run before login, because login's response loads a URL into the WebView, and the
        // clients and JavaScript interface have to be installed by then.
        setWebSetting();
        login(getTime());
    }

    private void setWebSetting()
    {
        WebSettings webSettings =mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        // LOAD_NO_CACHE makes every load go to the network, so each signed URL is requested fresh.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 10);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);

        //支持https、http混合，5.0以上
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, hence the version check; compatibility
            // mode lets an https page load some http resources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("newProgress",""+newProgress);
                // Any progress report dismisses the loading dialog, and from then on the progress
                // bar acts as the indicator.
                handleDialog(false);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Schemes other than http and https are handed to another app through ACTION_VIEW.
                // The method returns true even when no app can handle the link and the exception
                // is only printed, so the WebView never tries to load such a URL itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component lets the system resolve the intent instead of sending
                    // it to a fixed target.
                    intent.setComponent(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                    return false;
                }
            }
        });
        //提高渲染优先级
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Page scripts reach gotoPay under the global name "JsImageInterface"; this only works
        // because JavaScript was enabled above.
        mWebView.addJavascriptInterface(new JsImageInterface(), "JsImageInterface");

    }
    /**
     * Takes a new timestamp rather than reusing login's, so the two URLs may carry different
     * times. Cookies are set before loadUrl so that the first request for the URL already carries
     * them.
     */
    private void getData(String key){
        String time = getTime();
        // With a time of 1000, the URL ends in /time/1000/noce/ followed by the SHA digest of
        // "token1000".
        String url = "http://www.snatch-shop.example/index.php/home/"+loginOrExit[LOGIN_MIBIDUOBAO]+"/time/"+time+"/noce/"+Sha1Encrypt.encryptToSHA("token"+time);
        synCookies(this,url,key);
        mWebView.loadUrl(url);
    }

    public class JsImageInterface {
        @JavascriptInterface
        public void gotoPay() {
            startActivity(new Intent(WebMiBiSnatchActivity.this, RechargeActivity.class));
        }
    }
    /**
     * Sends a low-priority GET for the index path, signed with the given time. On success it
     * parses the response and continues the chain through getData, and on failure it ends the
     * chain with a message. The WebView is loaded only after this response arrives.
     */
    public void login(String time){
        AndroidNetworking.get("http://www.snatch-shop.example/index.php/home/"+loginOrExit[INDEX_MIBIDUOBAO]+"/time/"+time+"/noce/"+Sha1Encrypt.encryptToSHA("token"+time))
                .setTag("test")
                .setPriority(Priority.LOW)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // The same AES(0) construction is used here and in synCookies; the
                            // value sent as the key cookie is the re-encrypted result of
                            // decrypting code.
                            AES aes = new AES(0);
                            String decrypted = aes.decrypt(code);
                            key = aes.encrypt(decrypted);
                            getData(key);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handleDialog(false);
                            ViewUtils.showToast(getApplicationContext(), "参数异常", 0);
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // On a network or HTTP failure the dialog is closed, and ErrorRequest
                        // decides whether to show a toast or only log.
                        handleDialog(false);
                        ErrorRequest.showError(error,getApplicationContext());
                    }
                });
    }
    public void exit(String time){
        new AES(0);
    }
    /**
     * Both views are routed through onClick: the back icon acts like the hardware back key, and
     * tv_summit reloads the current page.
     */
    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_summit).setOnClickListener(this);
    }

    private void initView() {
        mFl = (FrameLayout) findViewById(R.id.mFl);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        TextView centerTitle = (TextView) findViewById(R.id.centerTitle);
        centerTitle.setText(R.string.miBiSnatch);
        mWebView = (WebView) findViewById(R.id.mWebView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                goBack();
                break;
            case R.id.tv_summit:
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always handled through goBack, never by the superclass; other keys go to
        // the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? goBack() : super.onKeyDown(keyCode, event);
    }
    /**
     * Returns true when it stepped back in the WebView history. When there is no history it
     * finishes the activity and returns false.
     */
    private boolean goBack(){
        if (mWebView.canGoBack()) {
            // Before stepping back, the cache mode is set again to LOAD_NO_CACHE so the earlier
            // page is fetched fresh.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();   //后退
            return true;
        }else {
            finish();
        }

        return false;
    }
    /**
     * Lazily creates one LoadingDialog for this activity and reuses it for every show and dismiss,
     * so repeated calls do not stack dialogs.
     */
    private void handleDialog(boolean isShowOrNot) {
        if (dialog == null) {
            dialog = new LoadingDialog(WebMiBiSnatchActivity.this);
        }
        if (isShowOrNot) {
            dialog.dialogShow();
        } else {
            dialog.dismissDialog();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is handed to WebViewOperate.destroyWebView after the superclass teardown.
        WebViewOperate.destroyWebView(mWebView);
    }

    /**
     * AES-encrypts NEW_WXUNIONID and NEW_MEMBERNAME from UserModel, removes session cookies, then
     * sets key, uid and username as three separate cookies for url. It syncs at the end so the
     * cookies are stored before the WebView loads url.
     */
    public static void synCookies(Context context, String url,String key) {
        AES aes = new AES(0);
        String uid = aes.encrypt(UserModel.NEW_WXUNIONID);
        String username = aes.encrypt(UserModel.NEW_MEMBERNAME);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url,"key="+key);
        cookieManager.setCookie(url,"uid="+uid);
        cookieManager.setCookie(url,"username="+username);
        CookieSyncManager.getInstance().sync();
    }
    //清除Cookie
    public void clearWebViewCache(){
        // Removes every cookie, not only the session cookies that synCookies clears.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
    /**
     * Seconds since the epoch as a decimal string; the integer division drops milliseconds, so
     * 2999 ms gives "2".
     */
    private String getTime() {
        Date date = new Date();
        long time = date.getTime() / 1000;
        return String.valueOf(time);
    }
}
