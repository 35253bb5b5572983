/*
 * Shows one channel's feed in a RecyclerView under a SwipeRefreshLayout, filling a FeedAdapter
 * from paged HTTP requests. Arguments from create are read in onCreate; onViewCreated wires the
 * list and, the first time only, posts a delayed refresh. readNewsList requests a page, and its
 * callback either resets the adapter on refresh or appends to it on load-more, advancing
 * mPageIndex; scrolling to the last row starts a load-more. mRefreshCount drops answers made stale
 * by a later refresh, and onDestroyView cancels requests still pending.
 */
package com.pelvitix.weitaomi.ui.feed.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.NewSummaryInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.feed.adapter.FeedAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 信息流列表Fragment，支持下拉刷新和上拉加载更多
 */
public class FeedFragment extends Fragment {
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_PAGE_TITLE = "pageTitle";
    protected static final String KEY_ITEM_FLAGS = "itemFlags";

    /**
     * Pending requests; readNewsList stores its request in slot 0, and onDestroyView cancels every
     * non-null slot.
     */
    private final HttpMessage[] mMessages = new HttpMessage[2];
    private final Handler mHandler = new Handler();

    private String mPageTitle;
    private int mChannelId = 0;
    private int mItemFlags = 0;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private FeedAdapter mAdapter;
    /**
     * Next page number to ask for: 1 on refresh, 2 after a refreshed page arrives, then up by one
     * per appended page.
     */
    private int mPageIndex = 1;
    /**
     * Lets the automatic refresh run only on the first onViewCreated; a recreated view reuses the
     * retained adapter instead.
     */
    private boolean isFirstRequestData = true;
    /**
     * Starts true so scrolling cannot load more before the first refresh lands; cleared when a
     * non-empty page arrives, and set again when a load-more starts.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Counts refreshes; a page answered for an earlier count is dropped.
     */
    private int mRefreshCount = 0;
    /**
     * Holds the last page received, not the whole list; it also tells whether any data has
     * arrived, for the placeholder background.
     */
    private List<NewSummaryInfo> mNewSummaryInfos;
    private TextView mNoLogin;


    /**
     * Skipped while a refresh is already showing, so a pull in progress is not doubled; otherwise
     * shows the spinner and requests page 1.
     */
    private final Runnable mPtrSetRefreshRunnable = new Runnable() {
        public void run() {
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                onRefresh();
                mPageIndex = 1;
                readNewsList(true, mPageIndex + "");
            }
        }
    };

    /**
     * 创建一个Fragment，并指定列表id、名字、列表项标记
     *
     * @param channelId 列表id
     * @param name      显示的名字
     * @param itemFlags 列表项标记
     * @return 实例对象
     */
    public static FeedFragment create(int channelId, String name, int itemFlags) {
        FeedFragment fragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHANNEL_ID, channelId);
        bundle.putString(KEY_PAGE_TITLE, name);
        bundle.putInt(KEY_ITEM_FLAGS, itemFlags);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a check, so a fragment that was not made by create, or that
        // has no arguments, fails here with NullPointerException.
        Bundle bundle = getArguments();
        mPageTitle = bundle.getString(KEY_PAGE_TITLE);
        mChannelId = bundle.getInt(KEY_CHANNEL_ID);
        mItemFlags = bundle.getInt(KEY_ITEM_FLAGS);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.ptry);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sfl);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refreshcolor));
        mNoLogin = (TextView) view.findViewById(R.id.no_login);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                readNewsList(true, mPageIndex + "");
            }
        });


        // The adapter survives view recreation and keeps its rows; channel id 0 is passed to it
        // whatever mChannelId is.
        if (mAdapter == null)
            mAdapter = new FeedAdapter(getActivity(), mItemFlags, 0);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setAnimateState(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads more only when no load is running, the list is not moving up and the
                // adapter allows it; a dy of 0 also counts.
                if (!mIsLoadingMore && dy >= 0 && mAdapter.canLoadMore()) {
                    final LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // The last index is the footer when one is listed, so the request fires once
                    // the footer comes into view.
                    if (lm.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                        readNewsList(false, mPageIndex + "");
                        mIsLoadingMore = true;
                    }
                }


                mAdapter.setAnimateState(dy > 0);

            }
        });

        if (isFirstRequestData) {
            isFirstRequestData = false;
            // Goes through the runnable after 100 ms, so the spinner shows and a refresh already
            // in progress is not repeated.
            mHandler.postDelayed(mPtrSetRefreshRunnable, 100);
        }
        // The placeholder background stays until the first non-empty page clears it.
        if (mNewSummaryInfos == null || mNewSummaryInfos.size() == 0) {
            mRecyclerView.setBackgroundResource(R.mipmap.feed_default_image);
        }

    }


    /**
     * @param isRefresh 1.true 下来刷新
     *             2.false  上拉加载更多
     */
    public void readNewsList(final boolean isRefresh, final String page) {

        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", mChannelId + "");
        params.put("pageIndex", page);
        // A refresh takes a new count and a load-more keeps the current one. Example: a load-more
        // sent at count 3 is dropped if a refresh has since raised the count to 4.
        final int refreshCount = isRefresh ? ++mRefreshCount : mRefreshCount;

        // The callback clears the slot first, so onDestroyView later cancels only requests still
        // pending. A refresh makes the requests before it stale: their answers are dropped.
        mMessages[0] = HttpCreater.readGoodsMessage(params,
                new HttpCallback<Messages.MESSAGE_REQUEST_ID_TAOBAO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {

                    @Override
                    public void onCompleted(Messages.MESSAGE_REQUEST_ID_TAOBAO taobao, Messages.REQUEST_ERROR_MESSGAE error,
                                            Messages.REQUEST_ERROR_FOUR_MESSGAE error4, HttpError httpError) {

                        // A stale answer returns before anything else, so it neither stops the
                        // spinner nor changes the list.
                        if (refreshCount != mRefreshCount) return;
                        mMessages[0] = null;
                        // A missing body means failure: a refresh only stops the spinner and keeps
                        // the old rows, while a load-more turns the footer into a tap-to-retry
                        // prompt.
                        if (taobao == null || taobao.data == null) {
                            if (isRefresh)
                                onComplete();
                            else {
                                // Returns when no footer has been inflated; the footer's first
                                // child is expected to hold the loading image and text.
                                if (mAdapter.getFooterView() == null) return;
                                ViewGroup parent = (ViewGroup) mAdapter.getFooterView();
                                View footerView = parent.getChildAt(0);
                                final ImageView iv_loading = (ImageView) footerView.findViewById(R.id.iv_loading);
                                final AnimationDrawable anim = (AnimationDrawable) iv_loading.getDrawable();
                                anim.stop();
                                iv_loading.setVisibility(View.GONE);
                                final TextView textView = (TextView) footerView.findViewById(R.id.tv_loading);
                                textView.setText("点击加载更多内容");
                                footerView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        iv_loading.setVisibility(View.VISIBLE);
                                        textView.setText("加载中");
                                        anim.start();
                                        // Retries the same page as a load-more, since isRefresh is
                                        // false on this path.
                                        readNewsList(isRefresh, page);
                                    }
                                });
                            }
                        } else {
                            int size = taobao.data.list.size();
                            if (size > 0) {
                                if (mNewSummaryInfos == null || mNewSummaryInfos.size() == 0) {
                                    mRecyclerView.setBackgroundResource(0);
                                }
                                mNewSummaryInfos = taobao.data.list;
                                // Channel 0 on refresh puts the first banner from UserModel at the
                                // top with its own layout, and every other row is forced to TEXT;
                                // an empty banner list makes get(0) throw.
                                if (mChannelId == 0 && isRefresh) {
                                    List<NewSummaryInfo> bannerList = UserModel.getBannerList();
                                    mNewSummaryInfos.add(0, bannerList.get(0));
                                    for (int i = 1; i < mNewSummaryInfos.size(); i++) {
                                        NewSummaryInfo news = mNewSummaryInfos.get(i);
                                        news.layoutType = NewSummaryInfo.LayoutType.TEXT;
                                    }
                                } else {
                                    for (int i = 0; i < mNewSummaryInfos.size(); i++) {
                                        NewSummaryInfo news = mNewSummaryInfos.get(i);
                                        news.layoutType = NewSummaryInfo.LayoutType.TEXT;
                                    }
                                }
                                // A refresh replaces the adapter's rows and sets page 2 as next; a
                                // load-more appends and moves on one page. Example: after a
                                // refresh mPageIndex is 2, and a successful load of page 2 makes
                                // it 3.
                                if (isRefresh) {
                                    onComplete();
                                    mIsLoadingMore = false;
                                    mAdapter.resetList(mNewSummaryInfos, true);
                                    mPageIndex = 2;
                                } else {
                                    mAdapter.appendList(mNewSummaryInfos);
                                    mIsLoadingMore = false;
                                    mPageIndex += 1;
                                }
                            } else {
                                // An empty page on refresh only stops the spinner and leaves the
                                // old rows; on load-more it marks that no more data exists, which
                                // stops further load-more.
                                if (isRefresh)
                                    onComplete();
                                else {
                                    mAdapter.setNoMoreData();
                                }

                            }
                        }
                    }
                });

    }

    public int getChannelId() {
        return mChannelId;
    }


    /**
     * Needs the view to exist, since mSwipeRefreshLayout is used without a null check; stops the
     * spinner only if it is showing.
     */
    public void onComplete() {
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Shows the spinner from code; setRefreshing(true) does not call the pull listener, so the
     * caller has to request the data itself.
     */
    public void onRefresh() {

        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.measure(0, 0);
        }
    }


    /**
     * Does nothing before the view exists; otherwise refreshes after 500 ms unless a refresh is
     * already showing.
     */
    public void forceToRefresh() {
        if (mRecyclerView != null) {
            mHandler.postDelayed(mPtrSetRefreshRunnable, 500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests still pending and empties their slots, so a later view starts with
        // none.
        for (int i = 0; i < mMessages.length; ++i) {
            if (mMessages[i] != null) {
                mMessages[i].cancle();
                mMessages[i] = null;
            }
        }
    }


}
