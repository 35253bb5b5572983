/*
 * Adds an account through a web page hosted in a WebView that is built in code, and reports back
 * to the caller with a result code. The WebViewClient switches the top-bar buttons by URL. On the
 * first followed link it sets OFFICIAL_RESULT and, once per stored preference, shows a reminder
 * dialog. The page calls back through the JsImageInterface bridge to show toasts or dialogs and to
 * open recharge or a fresh copy of this screen. A permission result with request code 1 runs a
 * chain that captures the window, saves it as a JPEG, registers it with the gallery and offers to
 * open WeChat.
 */
package com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.grossassets.RechargeActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.ImageManager;
import com.pelvitix.weitaomi.ui.center.activity.model.NetEncryptCharacter;
import com.pelvitix.weitaomi.ui.center.activity.model.WebViewOperate;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class OfficialAccountsLoginActivity extends BaseActivity implements View.OnClickListener {
    public static final int OFFICIAL_REQUEST = 0x04;
    /**
     * Result code that ManagaOfficialAccountsActivity checks before reloading its list.
     */
    public static final int OFFICIAL_RESULT = 0x03;
    private WebView mWebView;
    private TextView mSave;
    private FrameLayout mLayout;
    private ProgressBar mProgressBar;
    /**
     * Makes the result and reminder step in shouldOverrideUrlLoading run at most once per instance
     * of this activity.
     */
    private boolean isFirst = false;
    private ImageView mHelp;
    private ImageManager imageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_accounts_login);
        initView();
        setListeners();
        loadingPage();
    }

    /**
     * Needs initView to have run, because mWebView is created there.
     */
    private void loadingPage() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Exposes JsImageInterface to page scripts as the object "officialAccountsEvent"; only its
        // @JavascriptInterface methods can be called.
        mWebView.addJavascriptInterface(new JsImageInterface(), "officialAccountsEvent");
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("111url", url);
                Log.e("跳转", "跳转");
                // The first matching URL shows the go-to-WeChat button and hides help; the add
                // page does the reverse. Any other URL leaves both as they are. Returning false
                // lets the WebView load every URL itself.
                if (url.contains("mp.weixin.qq.com")) {
                    mSave.setVisibility(View.VISIBLE);
                    mHelp.setVisibility(View.GONE);
                } else if (url.contains("app.sample-host.example/index.php/Home/index/add_gzh")) {
                    mSave.setVisibility(View.GONE);
                    mHelp.setVisibility(View.VISIBLE);
                }
                if (!isFirst) {
                    // The result is set on the first followed link, so the caller reloads even if
                    // the user backs out afterwards.
                    setResult(OFFICIAL_RESULT);
                    isFirst = true;
                    SharedPreferences sp = getSharedPreferences(UserModel.NEW_APP_KEY, Context.MODE_PRIVATE);
                    // "isPopup" is stored in shared preferences, so the reminder appears once per
                    // install rather than once per visit; commit writes it synchronously before
                    // the dialog opens.
                    boolean isPopup = sp.getBoolean("isPopup", false);
                    if (!isPopup) {
                        SharedPreferences.Editor ed = sp.edit();
                        ed.putBoolean("isPopup", true);
                        ed.commit();
                        reminderDialog();
                    }
                }
                return false;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and is shown with the current value for anything below it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

        });
        try {
            Map<String, String> map = new HashMap<>();
            // The map is sent as extra HTTP request headers on the page load. If
            // NetEncryptCharacter.getUrl throws, the page is never loaded and only the stack trace
            // is printed.
            map.put("sysType", "Android");
            Log.e("map", map.toString());
            mWebView.loadUrl("http://app.sample-host.example/index.php/home/index/add_gzh?" + NetEncryptCharacter.getUrl(), map);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mHelp.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initView() {
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setText("去微信");
        mSave.setOnClickListener(this);
        mLayout = (FrameLayout) findViewById(R.id.mLayout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is created with the application context and added to mLayout at full size;
        // onDestroy releases it.
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        mHelp = (ImageView) findViewById(R.id.iv_help);
        mHelp.setVisibility(View.VISIBLE);
        mLayout.addView(mWebView);
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.addOfficialAccounts);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_summit:
                // Opens the WeChat app through the application's registered API object.
                TaoMeeApplication.getWXApi().openWXApp();
                break;
            case R.id.iv_help:
                DialogUtils.showHDialog(OfficialAccountsLoginActivity.this, "如何添加公众号？", "① 粘贴公众号链接，然后点击提交按钮\n" +
                        "②手动截屏保存二维码再用微信扫一扫点击相册已保存的二维码，即可添加成功。", "朕知道了");
                break;
            default:
                break;
        }

    }

    /**
     * JS
     */
    public class JsImageInterface {

        @JavascriptInterface
        public void getOfficialAccountsEvent(final String type, final String content, final String title, final String err, final String confirm) {
            Log.e("type", type);
            if (type.equals("0")) {//type为0的时候代表土丝
                ViewUtils.showToast(OfficialAccountsLoginActivity.this, content, Toast.LENGTH_SHORT);
            } else if (type.equals("4")) {//图文提示
                ViewUtils.showImageToast(OfficialAccountsLoginActivity.this, true, content);
            } else if (type.equals("5")) {
                DialogUtils.show04Dialog(OfficialAccountsLoginActivity.this, content, confirm);
            } else {
                if (type.equals("3")) {
                    DialogUtils.show04Dialog(OfficialAccountsLoginActivity.this, content, confirm);
                }
                DialogUtils.showBaseDialog(OfficialAccountsLoginActivity.this, title, content, "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (type) {
                            case "1"://去充值
                                Intent rechargeIntent = new Intent();
                                rechargeIntent.setClass(OfficialAccountsLoginActivity.this, RechargeActivity.class);
                                OfficialAccountsLoginActivity.this.startActivity(rechargeIntent);
                                break;
                            case "2"://重新打开添加公众号页面
                                Intent boundOfficialIntent = new Intent();
                                boundOfficialIntent.setClass(OfficialAccountsLoginActivity.this, OfficialAccountsLoginActivity.class);
                                OfficialAccountsLoginActivity.this.startActivity(boundOfficialIntent);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void to(String content) {
            Log.e("content", content);
            ViewUtils.showToast(OfficialAccountsLoginActivity.this, content, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result for request code 1 goes on to capture the screen; grantResults are not read
        // here.
        if (requestCode == 1) {
            getSnapshot();
        }
    }

    /**
     * 微信弹窗
     */
    private void reminderDialog() {
        DialogUtils.show04Dialog(OfficialAccountsLoginActivity.this, "请手动截屏保存二维码再点击右上角“去微信”，用扫一扫点击相册已保存的二维码，即可添加成功。", "朕知道了");
    }

    /**
     * Asks the media scanner to index the saved file, then offers a dialog whose confirm button
     * opens WeChat.
     */
    private void scanPhoto(String imgFileName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(imgFileName);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        DialogUtils.showBaseDialog(this, "温馨提示", "二维码已成功保存到相册，去微信用扫一扫打开并扫描二维码完成添加吧！",
                "去微信", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TaoMeeApplication.getWXApi().openWXApp();
                    }
                });
    }

    /**
     * Saves to a "Boohee" folder at the external storage root, created with a single-level mkdir
     * if missing. The file is named from the current time in milliseconds plus ".jpg" and written
     * at JPEG quality 100. Write errors are only printed, and the method still goes on to the
     * gallery insert and scan.
     */
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 其次把文件插入到系统图库
        try {
            // Copies the file into the system image store under fileName; a missing file throws
            // FileNotFoundException, which is only printed.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        Uri url = Uri.fromFile(appDir);
        Log.e("url", "" + url);
        scanPhoto(file.getAbsolutePath());
    }

    private void getSnapshot() {
        View view = this.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the view must already be laid out: a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        saveImageToGallery(bitmap);
    }

    @Override
    protected void onDestroy() {
        // The WebView is handed to WebViewOperate.destroyWebView before super.onDestroy.
        WebViewOperate.destroyWebView(mWebView);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
