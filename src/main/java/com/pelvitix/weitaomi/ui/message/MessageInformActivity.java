package com.pelvitix.weitaomi.ui.message;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.message.adapter.NoticeAdapter;
import com.pelvitix.weitaomi.utils.StatusBarUtil;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.HashMap;

/**
 * 通知消息界面
 */

public class MessageInformActivity extends GestureActivity implements View.OnClickListener{

   private TextView mTvNoMessage;  //没有消息数据时要显示的数据
    private RecyclerView mMessageInformRecyclerView;
    private TextView mMessageInformTitle;
    private String mTypeId;
    private boolean mIsLoadingMore = false, mIsNoMoreUpData;
    private LoadingDialog dialog;
    private NoticeAdapter mAdapter;

    private SwipeRefreshLayout mMessageSwfl;
    /**
     * This is static, so the page number is shared by every instance and outlives the activity.
     * Each refresh resets it to 1.
     */
    private static int pageIndex = 1;  //当前页数
    private boolean isFirstRequestData = true;
    /**
     * Holds only the latest list request. A newer request overwrites the slot, so onDestroy
     * cancels only the most recent call.
     */
    HttpMessage[] mMessage = new HttpMessage[1];
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_reward);
        StatusBarUtil.setColor(this, Color.WHITE, 50);
        mTypeId = getIntent().getStringExtra("messageId");
        mMessageInformRecyclerView = (RecyclerView) findViewById(R.id.message_recycler);
        mMessageSwfl = (SwipeRefreshLayout) findViewById(R.id.message_swfl);
        mMessageSwfl.setColorSchemeColors(getResources().getColor(R.color.refreshcolor));
        mTvNoMessage = (TextView) findViewById(R.id.tv_no_message);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        mMessageInformTitle = (TextView) findViewById(R.id.message_title);
        mMessageInformTitle.setText("通知消息");
        dialog = new LoadingDialog(this);
        // The loading dialog is dismissed in every list callback, whether the request succeeded or
        // failed.
        dialog.dialogShow();

        mMessageSwfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 1 and replaces the list.
                pageIndex = 1;
                requestMessageInformDetail(true, pageIndex + "");
            }
        });
        if (mAdapter == null){
            // The "1" matches the notice category id used for this screen's requests.
            mAdapter = new NoticeAdapter(this, "1");
        }
        mMessageInformRecyclerView.setItemAnimator(null);
        mMessageInformRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMessageInformRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMessageInformRecyclerView.setHasFixedSize(true);
        mMessageInformRecyclerView.setAdapter(mAdapter);
        mMessageInformRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean mLastItemVisible;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Paging starts only once at least 20 items are shown. A shorter first page never
                // triggers load-more.
                if (mAdapter.getItemCount() >= NoticeAdapter.PAGER_SIZE) {
                    mLastItemVisible = layoutManager.findLastVisibleItemPosition() == (mAdapter.getItemCount() - 1);
                    if(mLastItemVisible && mAdapter.getItemCount() > 0){
                        // mIsLoadingMore blocks repeat requests while scroll events keep firing.
                        // It is set after the request starts and cleared in the callback.
                        if (!mIsLoadingMore && !mIsNoMoreUpData){
                            // The page number is incremented before the request and rolled back
                            // if the request fails.
                            pageIndex ++;
                            requestMessageInformDetail(false, pageIndex+"");
                            mIsLoadingMore = true;
                        }
                    }
                }

            }
        });
        if (isFirstRequestData) {
            isFirstRequestData = false;
            // The first load is delayed 100 ms and skipped if a refresh is already running, so two
            // page-1 requests are not started together.
            mHandler.postDelayed(mPtrSetRefreshRunnable, 100);
        }
    }
    Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMessageSwfl != null && !mMessageSwfl.isRefreshing()) {
                pageIndex = 1;
                requestMessageInformDetail(true, pageIndex+"");
            }
        }
    };
    private void requestMessageInformDetail(final boolean isDown, String pageIndex){
        HashMap<String, String> map = new HashMap<String, String>();
        // The request always sends type "1"; mTypeId from the intent is read but never sent.
        map.put("messageTypeId", "1");
        map.put("pageIndex",pageIndex);
        Log.e("pageIndex",""+pageIndex);
        // Hides the "no more data" footer before loading a later page, unless the end has already
        // been reached.
        if (!isDown && !mIsNoMoreUpData){
            mAdapter.setNoMoreData(false);
        }

        mMessage[0] = HttpCreater.requestMessageList(map,
            new HttpCallback<Messages.MESSAGE_List, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_List resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                dialog.dismissDialog();
                mIsLoadingMore = false;
                if(resp != null){
                    if (resp.data!=null) {
                        // resp.data.list is assumed to be non-null here.
                        if (resp.data.list.size() > 0){
                            if (isDown){
                                    mMessageInformRecyclerView.setVisibility(View.VISIBLE);
                                    mTvNoMessage.setVisibility(View.GONE);
                                mAdapter.resetList(resp.data.list);
                                // A refresh that returns items clears the end-of-list flag, so
                                // paging can resume.
                                if (mIsNoMoreUpData){
                                    mIsNoMoreUpData = false;
                                }
                            }else {
                                mAdapter.appendList(resp.data.list);
                            }
                        }else {
                            // An empty first page shows the empty view. An empty later page
                            // instead marks the end of the list, and paging stops until the next
                            // refresh.
                            if (isDown){
                                showMessageListNoDataView(R.string.message_info);
                            }else {
                                mAdapter.setNoMoreData(true);
                                mIsNoMoreUpData = true;
                            }
                        }
                    } else {
                        //暂无数据
                        showMessageListNoDataView(R.string.message_info);
                    }
                }else if (isDown) {
                    //网络异常
                    showMessageListNoDataView(error == HttpError.CONNECT ? R.string.enter_detail_network_error :R.string.detail_load_failure);
                }else {
                    MessageInformActivity.pageIndex--;
                }
                if(respError04Msg != null && "04".equals(respError04Msg.errorCode)){
                    onComplete();
                    ViewUtils.showToast(MessageInformActivity.this, respError04Msg.message, Toast.LENGTH_SHORT);
                }
                // Always stops the refresh spinner, so the call inside the "04" branch runs it
                // twice; calling it twice does no harm.
                onComplete();
            }
        });
    }

           //没有数据时，显示暂无通知的UI
    private void showMessageListNoDataView(int resource) {
        mMessageInformRecyclerView.setVisibility(View.GONE);
        mTvNoMessage.setVisibility(View.VISIBLE);
        mTvNoMessage.setText(getResources().getString(resource));
    }

    /**
     * Safe to call when not refreshing; it only changes state while the spinner is showing.
     */
    public void onComplete() {
        if (mMessageSwfl.isRefreshing()) {
            mMessageSwfl.setRefreshing(false);
        }
    }

    public void onRefresh() {
        if (!mMessageSwfl.isRefreshing()) {
            mMessageSwfl.setRefreshing(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_back_pre:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i=0;i< mMessage.length;i++){
            if(mMessage[i] != null){
                mMessage[i].cancle();
                mMessage[i] = null;
            }
        }
    }
}
