package com.pelvitix.weitaomi.ui.center.activity.manaofficialaccounts;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.center.activity.model.ErrorRequest;
import com.pelvitix.weitaomi.ui.center.activity.model.ImageManager;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;
import com.pelvitix.weitaomi.utils.dialog.MyDialog;
import com.pelvitix.weitaomi.utils.permission.PermissionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView web_official_accounts_list;
    private String local_url = "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=%@==&scene=110#wechat_redirect";
    private String remark;
    private String user_url;
    private TextView mScreenShot;
    private MyDialog dialog;

    private void setWebView() {
        WebSettings mWebSettings = web_official_accounts_list.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//允许JavaScript执行
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);
        web_official_accounts_list.loadUrl("https://www.service-host.example/index.php/kfz/index/login");
        web_official_accounts_list.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        web_official_accounts_list.getSettings().setUseWideViewPort(true);//将图片调整到适合WebView的大小
        web_official_accounts_list.setWebViewClient(new WebViewClient() {

            String auth_code = "";
            String expires = "";
            String addUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The check excludes pre_auth_code so that only the final callback, which holds
                // auth_code, is handled.
                if (!url.contains("pre_auth_code") && url.contains("auth_code")) {
                    // The URL must contain "auth_code=" followed by "&expires_in="; otherwise
                    // indexing [1] throws.
                    String[] spurl = url.split("auth_code=");
                    String pre = spurl[1];
                    String[] spurl2 = pre.split("&expires_in=");
                    auth_code = spurl2[0];
                    expires = spurl2[1];
                    String allUrl;
                    // A user_url of 48 or 49 characters sends an empty addUrl; any other length
                    // must contain "biz=" and "==&".
                    if (user_url.length() == 48 || user_url.length() == 49) {
                        addUrl = "";
                    } else {
                        // Puts the biz value from user_url into the %@ placeholder of local_url,
                        // then URL-encodes the whole string.
                        allUrl = local_url.replace("%@", user_url.split("biz=")[1].split("==&")[0]);
                        try {
                            addUrl = URLEncoder.encode(allUrl, "utf8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("expires", expires);
                        obj.put("auth_code", auth_code);
                        obj.put("addUrl", addUrl);
                        obj.put("remark", remark);
                        // user_url is URL-encoded again here; a null user_url would throw before
                        // the request is sent.
                        obj.put("articleUrl", URLEncoder.encode(user_url, "utf8"));
                        obj.put("device", "Android");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The request is sent even when building the JSON failed part way, so some
                    // fields may be missing.
                    sendToLaoSong(obj);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_js_);

        initView();                                  //初始化View
        setListeners();                              //设置监听器
        Intent intent = getIntent();
        // A remark of "1" is sent as an empty string; any other value, including null, is kept as
        // it is.
        if ("1".equals(intent.getStringExtra("remark"))) {
            remark = "";
        } else {
            remark = intent.getStringExtra("remark");
        }
        user_url = intent.getStringExtra("url");
        setWebView();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so restored values replace the intent values only after setWebView
        // has already started loading.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            remark = savedInstanceState.getString("remark");
            user_url = savedInstanceState.getString("user_url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("remark", remark);
        savedInstanceState.putString("user_url", user_url);
        super.onSaveInstanceState(savedInstanceState);

    }

    private void setListeners() {
        web_official_accounts_list.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mScreenShot.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText("添加公众号");
        mScreenShot = (TextView) findViewById(R.id.tv_summit);
        mScreenShot.setText("截屏");
        mScreenShot.setVisibility(View.VISIBLE);
        web_official_accounts_list = (WebView) findViewById(R.id.web_official_accounts_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                // Request code 1 matches the case handled in onRequestPermissionsResult.
                PermissionUtils.verifyStoragePermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                break;

        }
    }

    //**回调函数*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first permission result is checked; an empty result, such as a
                // cancelled request, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new ImageManager();
                } else {
                    //用户不同意执行操作
                    ViewUtils.showToast(getApplicationContext(), "请去手机设置里面打开下载权限", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void sendToLaoSong(JSONObject param) {
        AndroidNetworking.post("https://www.service-host.example/index.php/Kfz/index/js_code2")
                .addJSONObjectBody(param)
                .setTag("JsActivity")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    public String mes;
                    public String code;

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            mes = response.getString("mes");
                            code = response.getString("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A code of "0" marks management as enabled; if parsing failed, code stays
                        // null and mes is shown instead.
                        if ("0".equals(code)) {
                            SharedPreferencesUtil.getInstance();
                            SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"isDredgeManage"}, new String[]{"yes"});
                        } else {
                            ViewUtils.showToast(getApplicationContext(), mes, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        ErrorRequest.showError(error, getApplicationContext());
                    }
                });
    }

    private void createDialog(String message, String btn1, String btn2, final int type) {

        MyDialog.Builder builder = new MyDialog.Builder(this);
        //设置对话框内容和标题
        builder.setMessage(message);
        builder.setTitle("公众号");
        //设置title字体大小
        builder.setTitleTextSize(16);
        //设置button字体颜色
        builder.setButtonTextColor(Color.parseColor("#62A4FA"));
        //设置title字体颜色
        builder.setTitleTextColor(Color.parseColor("#E25C2F"));
        //添加按钮
        builder.setPositiveButton(btn1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Only type 2 opens WeChat; every other type just closes the dialog.
                        if (type == 2) {
                            toWeChatScan();
                        }
                        dialog.dismiss();
                    }
                });
        //创建对话框对象
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag matches setTag in sendToLaoSong, so a pending request cannot call back after the
        // activity is destroyed.
        AndroidNetworking.cancel("JsActivity");
        if (dialog != null) {
            dialog.dismiss();
        }
        web_official_accounts_list.onPause();
        web_official_accounts_list.destroy();
        // The field is set to null after destroy, so nothing may use the WebView after onDestroy.
        web_official_accounts_list = null;

    }

    private void toWeChatScan() {
        try {
            Uri uri = Uri.parse("weixin://");

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // The catch covers the case where no app handles the weixin scheme and startActivity
            // throws.
            startActivity(intent);
        } catch (Exception e) {
            ViewUtils.showToast(getApplicationContext(), "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT);
        }
    }
}
