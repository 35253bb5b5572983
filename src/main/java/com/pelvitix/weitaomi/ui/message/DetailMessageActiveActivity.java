/*
 * Shows the detail of one activity message. onCreate reads the message id, wires the back button
 * and sets a fixed header, then requestMessageDetail asks the server for that id. The callback
 * passes the result to initData. initData shows either a web view loading messageShowUrl or a
 * plain title and content view, depending on isWebShow.
 */
package com.pelvitix.weitaomi.ui.message;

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

import java.util.HashMap;

public class DetailMessageActiveActivity extends GestureActivity {

    private WebView mDetailMessageActiveWebview;
    private TextView mTvTitle;
    private long mID;
    /**
     * A one-slot array that holds the handle returned by the detail request.
     */
    private HttpMessage[] mMessages = new HttpMessage[1];
    private View mDetailMessageActiveView;
    private TextView mActiveTextTitle;
    private TextView mActiveTextContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_message_active);
        StatusBarUtil.setColor(this,0xfffa4a18);
        // With no "id" extra the default 0 is used, and a request for messageId "0" is still sent.
        mID = getIntent().getLongExtra("id",0l);
        mDetailMessageActiveWebview = (WebView) findViewById(R.id.detail_message_active_webview);
        mDetailMessageActiveView = findViewById(R.id.detail_message_active_view);
        mActiveTextTitle = (TextView) findViewById(R.id.text_title);
        mActiveTextContent = (TextView) findViewById(R.id.text_content);
        mTvTitle = (TextView) findViewById(R.id.message_title);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        mTvTitle.setText("消息详情");
        requestMessageDetail();
    }

    private void requestMessageDetail() {
        HashMap<String,String> params = new HashMap<>();
        // The long id is sent as its decimal string, e.g. 42 becomes "42".
        params.put("messageId",mID+"");
        mMessages[0] = HttpCreater.requestMessageDetail(params, new HttpCallback<Messages.MESSAGE_DETAIL, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_DETAIL resp, Messages.REQUEST_ERROR_MESSGAE respErrorMesg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Mesg, HttpError error) {
                // A null response or null data leaves the layout as it was inflated, with no error
                // shown.
                if(resp != null && resp.data != null){
                    initData(resp.data);
                }
            }
        });
    }



    private void initData(NoticeDetail data) {
        // isWebShow is a string flag, and calling equals on the literal tolerates null; values
        // other than "1" or "0" change no visibility.
        if ("1".equals(data.isWebShow)){
            mDetailMessageActiveWebview.setVisibility(View.VISIBLE);
            mDetailMessageActiveView.setVisibility(View.GONE);
            WebSettings wset = mDetailMessageActiveWebview.getSettings();
            // JavaScript is enabled for the loaded page, and LOAD_NO_CACHE makes the WebView fetch
            // it from the network rather than from its cache.
            wset.setJavaScriptEnabled(true);
            wset.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mDetailMessageActiveWebview.setWebChromeClient(new WebChromeClient());
            mDetailMessageActiveWebview.loadUrl(data.messageShowUrl);
        }else if ("0".equals(data.isWebShow)){
            mDetailMessageActiveWebview.setVisibility(View.GONE);
            mDetailMessageActiveView.setVisibility(View.VISIBLE);
            mActiveTextTitle.setText(data.messageTitle);
            mActiveTextContent.setText(data.messageContent);
        }
    }


}
