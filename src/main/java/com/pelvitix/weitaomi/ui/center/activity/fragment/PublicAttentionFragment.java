/*
 * Shows the publish page in a WebView built at runtime, set up the same way as the article
 * fragment. The URL is built from HttpUrl.WEB_NAME plus the NetEncryptCharacter query, a fixed
 * cookie is synced for it, and it loads with a sysType header until one tracked load finishes. The
 * WebViewClient sends the contract page to PublishTaskActivity and uses mLoading to pair overlay
 * show and stop calls through NetEvent. Page script reaches the activity through the
 * publicAttention bridge, and the activity drives the page through refreshWebMibi and
 * refreshNetWindow.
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
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.center.activity.BasisFragment;
import com.pelvitix.weitaomi.ui.center.activity.model.NetEncryptCharacter;
import com.pelvitix.weitaomi.ui.center.activity.model.WebCookie;
import com.pelvitix.weitaomi.ui.center.activity.model.WebViewOperate;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.NetEvent;
import com.pelvitix.weitaomi.ui.center.activity.publishtask.PublishTaskActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class PublicAttentionFragment extends BasisFragment {
    private WebView mWebView;
    /**
     * 省份
     * */
    private String [] mProvinceDatas;
    /**
     * 市
     * */
    private Map<String, String[]> mCitisDatasMap;
    /**
     * 县
     * */
    private Map<String, String[]> mDistrictDatasMap;
    /**
     * 邮编
     * */
    private Map<String, String> mZipcodeDatasMap;
    private String mCurrentProviceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName ="";
    private String mCurrentZipCode ="";
    private double mibiSum = 1000.0;
    /**
     * Turns true only in onPageFinished, for a load that showed the overlay; getData keeps loading
     * while it is false.
     */
    private boolean mLoaded = false;//网页是否加载完毕
    /**
     * Set when onPageStarted shows the overlay and cleared by the next onPageFinished, so one load
     * shows it at most once.
     */
    private boolean mLoading = false;
    /**
     * Read only in onPageStarted; while it is false, a new page start may show the overlay.
     */
    private boolean isFirstShow = false;
    @Override
    protected View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("tag1","getLayoutView");
        return inflater.inflate(R.layout.fragment_information, container, false);
    }
    @SuppressLint("JavascriptInterface")
    @Override
    protected void initView(View view) {
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built on the application context and filled to its parent; the cast needs the inflated
        // root to be a FrameLayout.
        mWebView = new WebView(getActivity().getApplicationContext());
        mWebView.setLayoutParams(params1);
        ((FrameLayout)view).addView(mWebView);
        //设置支持javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //允许加载网络图片
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //设置No Cache
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许访问文件
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        // Uses the same bridge name as the article fragment, so page script calls
        // publicAttention.netPortEvent in both.
        mWebView.addJavascriptInterface(new NetCommonPort(),"publicAttention");
        // Mixed content mode only exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url", url);
                boolean type = false;
                 // The contract page is passed to the activity with status=app appended, and
                 // returning true stops this WebView from navigating; other URLs get the default
                 // handling.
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
                    Log.e("start", System.currentTimeMillis()+"");
                    // Unlike the article fragment, this ignores visibility, so the overlay may
                    // appear while the fragment is hidden; its finish stops it.
                    if(!mLoading&&!isFirstShow){
                        mLoading = true;
                        ((NetEvent) activity).showLoading(1);
                    }
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.e("onLoadResource", System.currentTimeMillis()+","+url);

            }
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                Log.e("finish", System.currentTimeMillis()+"");
                Log.e("1isVisible", isVisible+"");
                    // Any finish of a tracked load stops the overlay, hidden or not.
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
        Log.e("tag1","setListeners");
    }
    @Override
    protected void getData() {
        Log.e("1isVisible", isVisible+"");
        Log.e("tag1","getData");
        // Reloads until a load shown with the overlay has finished.
        if (!mLoaded){
            String url;
                try {
                        // Rebuilt on each getData while the page is not loaded, so every attempt
                        // gets a fresh query from getUrl.
                        url = HttpUrl.WEB_NAME+"/app/publiccode/publish?"+NetEncryptCharacter.getUrl();
                        // The cookie is synced before loadUrl so the first request for this URL
                        // carries it.
                        WebCookie.synCookies(getActivity(),url,new String[]{"weitaomi=hello"});
                        Log.e("url", url);
                        Map<String, String> map = new HashMap<>();
                        map.put("sysType", "Android");
                        mWebView.loadUrl(url,map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
        }
    }
    @Override
    protected void cancelRequest() {
    }
    public void dsasaf(){

    }
    public class NetCommonPort{
        @android.webkit.JavascriptInterface
        public void netPortEvent(String type,String content,String title,String err,String confirm){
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
        // Calls the page's getmibi with the value in single quotes; the callback ignores what the
        // script returns.
        String script = "getmibi('"+miBiSum+"')";
        mWebView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }
    @Override
    public void refreshNetWindow() {
        Log.e("ssafsa1", isVisible+"");
        // Posted so that reload runs on the WebView's thread; the reload fires onPageStarted
        // again, which may show the overlay.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });

    }
    @Override
    public void onDestroy() {
        // The WebView is torn down before the base class's onDestroy.
        WebViewOperate.destroyWebView(mWebView);
        super.onDestroy();
        Log.e("onDestroy", "1");
    }
}
