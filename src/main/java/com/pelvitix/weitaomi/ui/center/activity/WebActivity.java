/*
 * Hosts a WebView that loads either a URL passed in the starting intent or, when none is passed,
 * one built from intent extras for an official-account or article editing page. onCreate wires the
 * views and the WebView, picks the URL, loads it and registers with EventBus; onDestroy tears
 * these down in reverse. pageUrl is refreshed on each load and page start, and isAppPage checks it
 * so that the dialog, payment and article-link bridge methods act only for pages on the known
 * hosts. Payment results arrive as Integer events on the main thread and set the activity result,
 * while results from activities opened by a bridge reload the page.
 */
package com.pelvitix.weitaomi.ui.center.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts.OfficialAccountsLoginActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LiftPayment;
import com.pelvitix.weitaomi.ui.center.activity.model.NetEncryptCharacter;
import com.pelvitix.weitaomi.ui.center.activity.model.OnActvitResult;
import com.pelvitix.weitaomi.ui.center.activity.model.WebViewOperate;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公共webView
 */
public class WebActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private String url;
    private boolean mLoading = false;
    private final String TO_RECHARGE = "recharge";
    private final String TO_BOUND_OFFICIAL_ACCOUNTS = "boundOfficialAccounts";
    /**
     * Result code set when a recharge succeeds or the page reports type "4", so the caller can
     * tell that something changed.
     */
    public static final int ARTICLE_MODIFICATION = 1;
    /**
     * Request code used when a bridge dialog opens RechargeActivity; its answer comes back through
     * onActivityResult.
     */
    public static final int RETRY_OFFICIAL_ACCOUNTS = 0;
    /**
     * True only when the intent carried a "url" extra; loadUrl uses it to decide whether the
     * "state" flag controls the sysType header.
     */
    private boolean isNormalLoad = false;
    private boolean isAddHeader;
    /**
     * Set only for non-zero types in transfer; read back by the ArticleInfo bridge, so it stays
     * null for direct URLs and official-account pages.
     */
    private String relatedLink;
    // The page now shown, set as it is loaded and as each page starts; the bridges answer only the
    // app's own pages.
    private volatile String pageUrl;


    private FrameLayout mFl_layout;

    /**
     * Query parameters are appended straight after the trailing '&'; this URL's host also counts
     * as an app host in isAppPage.
     */
    private String officialAccountsBaseUrl = "http://app.example/App/Publiccode/publish?edit=1&";
    private String articleBaseUrl = "http://app.example/app/publiccode/publicarticle?edit=1&";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent data = getIntent();
        url = data.getStringExtra("url");
        isAddHeader = data.getBooleanExtra("state", false);
        initView();
        setListeners();
        setWebView();
        // Must be computed before transfer fills url, or it would be true on every path.
        isNormalLoad = url != null;

        try {
            if (url == null) {
                //如果该活动不是webActivity常规跳转的话进行直接的拼接，默认为0 type = officialAccounts
                int type = data.getIntExtra("type", 0);
                // A missing "type" extra defaults to 0, the official-account page.
                url = transfer(type, data);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        loadUrl();
        EventBus.getDefault().register(this);
    }

    /**
     * 根据不同类型获取对应url
     *
     * @param type 类型
     * @return url
     * @throws UnsupportedEncodingException 编码
     */
    private String transfer(int type, Intent data) throws UnsupportedEncodingException {
        String url;
        // Only 0 selects the official-account page; any other value builds the article page and
        // also records relatedLink.
        if (type == 0) {
            url = getOfficialAccountsUrl(data);
        } else {
            this.relatedLink = data.getStringExtra("relatedLink");
            Log.e("relatedLink", relatedLink);
            url = getArticleUrl(data);
        }
        return url;
    }

    private String getArticleUrl(Intent data) throws UnsupportedEncodingException {
        int taskId = data.getIntExtra("taskId", -1);
        // A missing taskId extra yields "-1", for example "...&taskId=-1".
        String u = articleBaseUrl + NetEncryptCharacter.getUrl() + "&taskId=" + taskId;
        Log.e("a", u);
        return u;
    }

    private String getOfficialAccountsUrl(Intent data) throws UnsupportedEncodingException {
        String city = data.getStringExtra("city");
        String province = data.getStringExtra("province");
        // city, province and title must be present, because encoding a null string throws
        // NullPointerException, which the surrounding catch does not handle; the one-argument
        // encode uses the platform default charset, so spaces become '+', e.g. "New York" becomes
        // "New+York".
        String encodeCity = URLEncoder.encode(city);
        String encodeProvince = URLEncoder.encode(province);
        int sex = data.getIntExtra("sex", -1);
        String title = data.getStringExtra("title");
        String encodeTitle = URLEncoder.encode(title, "UTF-8");
        int taskFlag = data.getIntExtra("taskFlag", -1);
        String provinceCode = data.getStringExtra("provinceCode");
        String cityCode = data.getStringExtra("cityCode");

        // The province and city codes are appended unencoded, and a missing code is written as the
        // text "null" by string concatenation.
        String u = officialAccountsBaseUrl + "city=" + encodeCity + "&" + "province=" + encodeProvince
                + "&sex=" + sex + "&officialAccountName=" + encodeTitle + "&"
                + NetEncryptCharacter.getUrl() + "&officialAccountId=" + taskFlag
                + "&provinceCode=" + provinceCode + "&cityCode=" + cityCode;

        Log.e("u", u);
        return u;
    }

    private void loadUrl() {
        // The header is sent only on this first load; later navigations inside the page do not
        // carry it.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("sysType", "Android");
        Log.e("map", extraHeaders.toString());
        // Set before loading so that bridge calls made before onPageStarted still see the
        // requested page.
        pageUrl = url;
        // Direct URLs get the sysType header only when the "state" extra is true, while built URLs
        // always get it.
        if (isNormalLoad) {
            mWebView.loadUrl(url, isAddHeader ? extraHeaders : null);
        } else {
            mWebView.loadUrl(url, extraHeaders);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void setWebView() {
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Every load goes to the network, so a reload after a recharge shows fresh data.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);
        // Each name gets its own JsImageInterface instance, and every method is reachable under
        // both "officialAccountsEvent" and "gamelistener".
        mWebView.addJavascriptInterface(new JsImageInterface(), "officialAccountsEvent");
        mWebView.addJavascriptInterface(new ArticleUrlInterface(), "ArticleInfo");
        mWebView.addJavascriptInterface(new JsImageInterface(), "gamelistener");
        mWebView.addJavascriptInterface(new Payment(), "liftPayment");
        // Mixed-content mode is available only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new WebViewClient() {//对于需要导向外部地址的处理
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flg = false;
                // Non-http(s) schemes are handed to another app through ACTION_VIEW, and returning
                // true keeps the WebView from loading them; if no app handles the scheme, the
                // exception is only logged.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    flg = true;
                } else {
                    view.loadUrl(url);
                }
                return flg;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Keeps pageUrl on the page actually being shown after redirects and link clicks,
                // which is what isAppPage checks.
                pageUrl = url;

                Log.e("id", view.getId() + "");
                Log.e("id_re", R.id.ad_content + "");
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                //设置标题
                if (view.getTitle() != null) {
                    ((TextView) findViewById(R.id.centerTitle)).setText(view.getTitle());
                }
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() { //设置进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again with that progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress); //设置进度条的进度
                }
            }
        });
    }

    private boolean isAppPage() {
        // The host comparison is exact and case-sensitive, so a subdomain does not match; a null
        // pageUrl, or a URL with no host such as "about:blank", gives false.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && (host.equals(Uri.parse(officialAccountsBaseUrl).getHost())
                || host.equals("webapp.example") || host.equals(Uri.parse(HttpUrl.WEB_NAME).getHost()));
    }

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The callback reloads the current page so it reflects what the opened activity changed.
        OnActvitResult.onResult(this, requestCode, resultCode, new OnActvitResult.ResultCallBack() {
            @Override
            public void call() {
                mWebView.reload();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the EventBus registration is removed, and super.onDestroy
        // runs last.
        WebViewOperate.destroyWebView(mWebView);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer resultCode) {

        switch (resultCode) {
            case 0:
                ViewUtils.showImageToast(this, true, "充值成功");
                setResult(ARTICLE_MODIFICATION);
                break;

            case -1:
                ViewUtils.showImageToast(this, false, "充值失败");
                break;

            case -2:
                ViewUtils.showToast(WebActivity.this, "用户中途取消", Toast.LENGTH_SHORT);
                break;
        }
    }


    public class JsImageInterface {
        @JavascriptInterface
        public void to(String json) {
            Log.e("content", json);
            ViewUtils.showToast(WebActivity.this, json, Toast.LENGTH_SHORT);

        }

        @JavascriptInterface
        public void showAdviment(int flag) {
            Log.e("flag---", flag + "---");
            mWebView.post(new Runnable() {
                @Override
                public void run() {

                }
            });

        }


        @JavascriptInterface
        public void getOfficialAccountsEvent(final String type, String content, String title, String errMsg, String bottomConfirm) {
            if (!isAppPage()) return;
            if (type.equals("0")) {
                ViewUtils.showToast(WebActivity.this, content, Toast.LENGTH_SHORT);
            } else if (type.equals("4")) {
                setResult(ARTICLE_MODIFICATION);
                ViewUtils.showImageToast(WebActivity.this, true, content);
            } else if (type.equals("5")) {
                ViewUtils.showImageToast(WebActivity.this, false, content);

            } else {

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case "1":
                                Intent intent = new Intent();
                                intent.setClass(WebActivity.this, RechargeActivity.class);
                                // When recharge returns, onActivityResult may reload this page.
                                startActivityForResult(intent, RETRY_OFFICIAL_ACCOUNTS);
                                break;

                            case "2":
                                Intent intent1 = new Intent();
                                intent1.setClass(WebActivity.this, OfficialAccountsLoginActivity.class);
                                startActivity(intent1);
                                break;
                        }
                    }
                };

                DialogUtils.showBaseDialog(WebActivity.this, title, content, "确定", "取消", onClickListener);

            }

        }
    }



    public class Payment {
        @JavascriptInterface
        public void pay(String money, String payType, String extraMsg) {
            if (!isAppPage()) return;

            Log.e("money", money);
            Log.e("payType", payType);
            Log.e("paidFor", extraMsg);
            //前去支付
            LiftPayment.pay(money.substring(0, money.indexOf("元")), payType, extraMsg, WebActivity.this);
            //支付结果处理在Subscribe

        }
    }


    public class ArticleUrlInterface {
        @JavascriptInterface
        public String getArticleUrlEvent() {
            // Returns null for pages on other hosts, and also when relatedLink was never set.
            return isAppPage() ? relatedLink : null;
        }
    }


}
