package com.pelvitix.weitaomi.ui.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.CommentItemInfo;
import com.pelvitix.weitaomi.bean.message.Messages.NEWS_DETAIL;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpUrl;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.feed.extra.IntentExtra;
import com.pelvitix.weitaomi.ui.news.comment.CommentViewController;
import com.pelvitix.weitaomi.utils.dialog.DialogUtils;

import java.util.HashMap;

/**
 * 资讯详情: the article page ("id" = group_id) with its comments below it and a bar to write one.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

    private CommentViewController mCommentController;
    private TextView mCommentCount;
    private int mCommentNumber;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        String newsId = getIntent().getStringExtra(IntentExtra.KEY_ID);
        ((TextView) findViewById(R.id.message_title)).setText(getIntent().getStringExtra(IntentExtra.KEY_TITLE));
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        findViewById(R.id.news_detail_comment_edit).setOnClickListener(this);
        mCommentCount = (TextView) findViewById(R.id.news_detail_comment_count);

        LayoutInflater inflater = LayoutInflater.from(this);
        ListView listView = (ListView) findViewById(R.id.news_detail_listview);
        // The header is inflated against the list but not attached, so it gets the list's layout
        // params. The article then scrolls together with the comments.
        View header = inflater.inflate(R.layout.news_detail_header, listView, false);
        mWebView = (WebView) header.findViewById(R.id.news_detail_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(HttpUrl.NEWS_BASE_URL + newsId);
        // The header goes in before the controller receives the list. Older Android versions only
        // accept a header added before the list's adapter is set.
        listView.addHeaderView(header);

        mCommentController = new CommentViewController(this, newsId, null);
        mCommentController.setCommentHeaderView(header);
        mCommentController.setCommentNoneView(inflater.inflate(R.layout.news_detail_comment_none, listView, false));
        mCommentController.setOperateCommentsCallback(new CommentViewController.CommentsCallback() {
            @Override
            public void onLoadComments(boolean isShowProgress, long commentsTotal) {
            }

            @Override
            public void onUpdateComment(int count) {
                // The count is a change, not a total. For example, 10 comments and
                // onUpdateComment(1) give 11, and a negative count lowers it.
                setCommentNumber(mCommentNumber + count);
            }

            @Override
            public void onClickCommentContent(CommentItemInfo commentItem, boolean isReplyButton) {
            }

            @Override
            public void onDeleteComment(long commentId) {
            }

            @Override
            public void onSendComment(long parentId) {
            }
        });
        mCommentController.setListView(listView);
        mCommentController.loadComments();

        // The comment total comes from the detail request, separately from loadComments. Its
        // absolute value replaces any changes applied before it arrived.
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", newsId);
        HttpCreater.requestNewsMessage(params, new HttpCallback<NEWS_DETAIL, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(NEWS_DETAIL resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // The result is ignored once the activity is closing or when the reply has no
                // data.
                if (isFinishing() || resp == null || resp.data == null) return;
                setCommentNumber(resp.data.commentNumber);
            }
        });
        DialogUtils.showDetailsNewsCommentGuide(this);
    }

    /**
     * The stored number is the base for later changes, and the label always shows the same value.
     */
    private void setCommentNumber(int number) {
        mCommentNumber = number;
        mCommentCount.setText(getString(R.string.news_detail_comment_count, number));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.news_detail_comment_edit:
                // Guests go to the sign-in screen instead of the comment editor.
                if (UserModel.IS_LOGIN) {
                    mCommentController.showCommentEdit();
                } else {
                    startActivity(new Intent(this, EnterActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The comment controller is released first, then the WebView inside the list header.
        mCommentController.onDestroy();
        mWebView.destroy();
        super.onDestroy();
    }
}
