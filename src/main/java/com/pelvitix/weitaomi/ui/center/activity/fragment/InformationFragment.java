package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;
import com.pelvitix.weitaomi.ui.center.activity.model.NetEncryptCharacter;
import com.pelvitix.weitaomi.ui.center.activity.model.WebViewOperate;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.NetEvent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布任务的第三个页签“资讯”：与关注、文章页签相同的网页宿主，网页经 publicAttention.netPortEvent 回到 NetEvent
 */
public class InformationFragment extends BasisFragment {

    /**
     * 资讯发布网页的路径在客户端源码中不存在，这里是占位值，须换成前端的真实路径
     */
    private static final String YOUR_INFORMATION_PUBLISH_PATH = "/YOUR_INFORMATION_PUBLISH_PATH";

    private WebView mWebView;
    private boolean mLoaded = false;//网页是否加载完毕
    private boolean mLoading = false;

    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(View view) {
        mWebView = new WebView(getActivity().getApplicationContext());
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((FrameLayout) view).addView(mWebView);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.addJavascriptInterface(new NetCommonPort(), "publicAttention");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!mLoading && isVisible) {
                    mLoading = true;
                    ((NetEvent) activity).showLoading(1);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mLoading) {
                    mLoading = false;
                    mLoaded = true;
                    ((NetEvent) activity).stopLoading();
                }
            }
        });
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void getData() {
        if (!mLoaded) {
            try {
                Map<String, String> map = new HashMap<>();
                map.put("sysType", "Android");
                mWebView.loadUrl(HttpUrl.WEB_BAME + YOUR_INFORMATION_PUBLISH_PATH + "?" + NetEncryptCharacter.getUrl(), map);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void cancelRequest() {
    }

    /**
     * 网页调用，交给宿主activity(NetEvent)处理
     */
    public class NetCommonPort {
        @android.webkit.JavascriptInterface
        public void netPortEvent(String type, String content, String title, String err, String confirm) {
            ((NetEvent) activity).showTip(type, content, title, err, confirm);
        }
    }

    @Override
    public void refreshWebMibi(String miBiSum) {
        mWebView.evaluateJavascript("getmibi('" + miBiSum + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    @Override
    public void refreshNetWindow() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    @Override
    public void onDestroy() {
        WebViewOperate.destroyWebView(mWebView);
        super.onDestroy();
    }
}
