/*
 * Hosts a web page in a WebView that is built at runtime and added to the inflated FrameLayout,
 * then loaded through getData with a sysType header and the query from
 * NetEncryptCharacter.getUrl(). Its WebViewClient hands one contract page to the hosting
 * PublishTaskActivity. It also pairs onPageStarted with onPageFinished through mLoading, so the
 * activity's loading overlay, reached via NetEvent, is shown and stopped at most once per tracked
 * load. Page script calls back through the NetCommonPort bridge, and the activity pushes data in
 * through refreshWebMibi and refreshNetWindow.
 */
package com.pelvitix.weitaomi.ui.center.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;
import com.pelvitix.weitaomi.ui.center.activity.model.NetEncryptCharacter;
import com.pelvitix.weitaomi.ui.center.activity.model.WebViewOperate;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.NetEvent;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PublicArticleNumberFragment extends BasisFragment {
    private WebView mWebView;
    /**
     * Set only when a load that showed the overlay finishes; while it is false, every getData call
     * starts the page load again.
     */
    private boolean mLoaded = false;//网页是否加载完毕
    /**
     * True from an onPageStarted that showed the overlay until the next onPageFinished, so further
     * start callbacks in the same load do not show a second overlay.
     */
    private boolean mLoading = false;
    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("tag2","getLayoutView");
        return inflater.inflate(R.layout.fragment_information, container, false);
    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(View view) {
        Log.e("tag2","initView");
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built on the application context and sized to fill its parent; the cast below needs the
        // inflated root to be a FrameLayout, or it throws ClassCastException.
        mWebView = new WebView(getActivity().getApplicationContext());
        mWebView.setLayoutParams(params1);
        ((FrameLayout)view).addView(mWebView);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        //允许加载网络图片
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setLoadWithOverviewMode(true);
        // Page script reaches netPortEvent under the name publicAttention; the attention fragment
        // registers the same name.
        mWebView.addJavascriptInterface(new NetCommonPort(), "publicAttention");
        //设置No Cache
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许访问文件
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setUseWideViewPort(true);
        // Mixed content mode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean type = false;
                // The contract page goes to the activity with status=app appended, and returning
                // true keeps this WebView from loading it; the cast assumes the host is
                // PublishTaskActivity.
                if (url.contains("/seller/agent/apply/hetong.html")){
                    ((PublishTaskActivity)activity).skipWebView(url+"?status=app");
                    type = true;
                }else{
                    type = super.shouldOverrideUrlLoading(view,url);
                }
                return type;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("2isVisible", isVisible+"");
                // A load started while the fragment is hidden is never tracked, so its finish
                // leaves mLoaded false and the next getData loads the page again.
                if(!mLoading&&isVisible){
                    mLoading = true;
                    ((NetEvent) activity).showLoading(1);
                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mLoading){
                    mLoading = false;
                    mLoaded = true;
                    ((NetEvent) activity).stopLoading();
                }
            }
        });
    }
    @Override
    protected void setListeners() {
        Log.e("tag2","setListeners");
    }
    @Override
    protected void getData() {
        Log.e("2isVisible", isVisible+"");
        Log.e("tag2","getData");
       // Once a visible, tracked load has finished, later getData calls do nothing;
       // refreshNetWindow is then the only path here that loads the page again.
       if (!mLoaded){
           try {
               Map<String, String> map = new HashMap<>();
               map.put("sysType", "Android");
               mWebView.loadUrl("https://webapp.example/app/publiccode/publicarticle?"+ NetEncryptCharacter.getUrl(), map);
           } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
           }
       }
    }
    @Override
    protected void cancelRequest() {
    }
    /**
     * Its method runs on the WebView's JavaScript thread, not the UI thread, and passes all five
     * strings unchanged to the activity's showTip.
     */
    public class NetCommonPort{
        @android.webkit.JavascriptInterface
        public void netPortEvent(String type, String content, String title, String err, String confirm) {
            Log.e("type", type);
            Log.e("content", content);
            Log.e("title", title);
            Log.e("err", err);
            Log.e("confirm", confirm);
            ((NetEvent)activity).showTip(type,content,title,err,confirm);
        }
    }
    @Override
    public void refreshWebMibi(String miBiSum) {
        Log.e("info", miBiSum);
        // Calls the page's getmibi function with the value wrapped in single quotes; the result
        // passed to the callback is ignored.
        String script = "getmibi('"+miBiSum+"')";
        mWebView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {}
        });
    }
    @Override
    public void refreshNetWindow() {
        Log.e("ssafsa2", isVisible+"");
        // Posted to the WebView's queue so that reload runs on its UI thread even when this is
        // called from another thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }
    @Override
    public void onDestroy() {
        // The WebView is torn down through WebViewOperate before the base class's onDestroy runs.
        WebViewOperate.destroyWebView(mWebView);
        super.onDestroy();
        Log.e("onDestroy", "2");
    }
}
