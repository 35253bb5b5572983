/*
 * Shows the detail of one notification message. onCreate reads the message id and wires the back
 * button and header, then requestMessageInformDetail fetches that message. The callback hands its
 * data to initData. initData either loads messageShowUrl in a JavaScript-enabled WebView or fills
 * a title, body and formatted time.
 */
package com.pelvitix.weitaomi.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.NoticeDetail;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.utils.StatusBarUtil;
import com.pelvitix.weitaomi.utils.TimeUtils;

import java.util.HashMap;

public class DetailMessageInformActivity extends GestureActivity {

    private WebView mMessageWebView;
    private TextView mTvTitle;
    private TextView mTextTitle;
    private long mID;
    private TextView mTvTime;
    private TextView mTextContent;
    private View mMessageNoWeb;

    /**
     * A one-slot array that holds the handle returned by the detail request.
     */
    private HttpMessage[] mMessages = new HttpMessage[1];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message_inform);
        StatusBarUtil.setColor(this,Color.WHITE,50);
        // Defaults to 0 when the intent has no "id" extra; the request is still made with
        // messageId "0".
        mID = getIntent().getLongExtra("id",0);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMessageWebView = (WebView) findViewById(R.id.message_webView);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextContent = (TextView) findViewById(R.id.text_content);
        mTvTitle = (TextView) findViewById(R.id.message_title);
        mTvTime = (TextView) findViewById(R.id.time);
        mTvTitle.setText("消息详情");
        mMessageNoWeb = findViewById(R.id.message_no_web);
        requestMessageInformDetail();
    }

    private void requestMessageInformDetail() {
        HashMap<String,String> params = new HashMap<>();
        params.put("messageId",mID+"");
        mMessages[0] = HttpCreater.requestMessageDetail(params, new HttpCallback<Messages.MESSAGE_DETAIL, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_DETAIL resp, Messages.REQUEST_ERROR_MESSGAE respErrorMesg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Mesg, HttpError error) {
                // Nothing is shown when the response or its data is null, so a failed load leaves
                // the screen as inflated.
                if(resp != null && resp.data != null){
                    initData(resp.data);
                }
            }
        });
    }


    private void initData(NoticeDetail data) {
        // A "1" flag selects the web page and a "0" flag the native text block; any other value,
        // including null, changes nothing.
        if ("1".equals(data.isWebShow)){
            mMessageWebView.setVisibility(View.VISIBLE);
            mMessageNoWeb.setVisibility(View.GONE);
            WebSettings wset = mMessageWebView.getSettings();
            wset.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE forces the page to come from the network on each visit.
            wset.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mMessageWebView.setWebChromeClient(new WebChromeClient());
            mMessageWebView.loadUrl(data.messageShowUrl);
        }else if ("0".equals(data.isWebShow)){
            mMessageWebView.setVisibility(View.GONE);
            mMessageNoWeb.setVisibility(View.VISIBLE);
            mTextTitle.setText(data.messageTitle);
            mTextContent.setText(data.messageContent);
            // createTime is scaled by 1000 before TimeUtils.getDays formats it, e.g. 120 becomes
            // 120000.
            mTvTime.setText(TimeUtils.getDays(data.createTime*1000L));
        }
    }
}
