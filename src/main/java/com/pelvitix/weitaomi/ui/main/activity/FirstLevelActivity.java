package com.pelvitix.weitaomi.ui.main.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.LevelInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.bean.message.Messages.FIRST_LEVEL_INFO;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_FOUR_MESSGAE;
import com.pelvitix.weitaomi.bean.message.Messages.REQUEST_ERROR_MESSGAE;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.ui.main.LevelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 一级经销商 (徒弟): the members the user invited, a page of LevelAdapter.PAGER_SIZE at a time,
 * the next page loading when the list is scrolled to its end.
 */
public class FirstLevelActivity extends GestureActivity {

    private LevelAdapter mAdapter;
    /**
     * Pages are counted from 1. Page 1 replaces the list, and every later page is appended to it.
     */
    private int mPageIndex = 1;
    /**
     * True while a page request is in flight, so the scroll listener cannot start a second one.
     */
    private boolean mLoading;
    private boolean mNoMoreData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        findViewById(R.id.message_back_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.message_title)).setText(getTitleText());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.level_recyclerview);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new LevelAdapter(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only on a downward scroll with the last row in view, no
                // request in flight and the end not yet reached.
                if (!mLoading && !mNoMoreData && dy > 0
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    protected String getTitleText() {
        return "我的徒弟";
    }

    /** Row type LevelAdapter shows this screen's entries with. */
    protected String getItemType() {
        return "attribute";
    }

    /**
     * Subclasses use this to ask another endpoint. Their callback must end in onPageLoaded, or
     * mLoading is never cleared and paging stops.
     */
    protected void requestPage(HashMap<String, String> params) {
        HttpCreater.requestFirstLevelMessage(params, new HttpCallback<FIRST_LEVEL_INFO, REQUEST_ERROR_MESSGAE, REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(FIRST_LEVEL_INFO resp, REQUEST_ERROR_MESSGAE respErrorMsg, REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                onPageLoaded(resp);
            }
        });
    }

    private void loadPage() {
        mLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", mPageIndex + "");
        requestPage(params);
    }

    protected void onPageLoaded(Messages.RespInfo<LevelInfo> resp) {
        mLoading = false;
        // mLoading is cleared before the checks. A failed page therefore leaves mPageIndex
        // unchanged, and the next scroll asks for the same page again.
        if (isFinishing() || resp == null || resp.data == null || resp.data.list == null) return;
        List<LevelInfo> list = resp.data.list;
        for (LevelInfo info : list) {
            // The row type is set on each entry so that LevelAdapter shows it with this screen's
            // row layout.
            info.type = getItemType();
        }
        if (mPageIndex == 1) {
            mAdapter.resetList(list);
        } else {
            mAdapter.appendList(list);
        }
        mPageIndex++;
        // A page shorter than PAGER_SIZE is taken as the last one. If the last page is exactly
        // full, one more request is made, and it comes back short or empty.
        mNoMoreData = list.size() < LevelAdapter.PAGER_SIZE;
        mAdapter.setNoMoreData(mNoMoreData);
    }
}
