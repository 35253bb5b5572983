/*
 * Shows one news channel as a swipe-to-refresh list that loads further pages when scrolled to its
 * end, and adds native ads into each later page. Arguments written by create() and read in
 * onCreate fix the channel, category and item flags. The view setup posts a first refresh; a swipe
 * does the same, and both call readNewsList with page 1, while reaching the list end requests
 * mPageIndex. Each answer's items get a layout type, then either replace or extend the
 * FeedAdapter's list, and after an extension placeNativeAds loads ads for that page. mPageIndex,
 * mIsLoadingMore and mRefreshCount are shared by the scroll listener, the request callbacks and
 * the refresh runnable.
 */
package com.pelvitix.weitaomi.ui.news;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.NewSummaryInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.feed.adapter.FeedAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewsFeedFragment extends Fragment {
    /**
     * Bundle keys; create() writes them and onCreate reads them back, so both must use the same
     * constant.
     */
    private static final String KEY_PAGE_TITLE = "pageTitle";
    private static final String KEY_CHANNEL_ID = "channelId";
    protected static final String KEY_ITEM_FLAGS = "itemFlags";
    private static final String KEY_TAG_CATEGORY = "category";


    private String mPageTitle;
    private String mChannelId;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private FeedAdapter mAdapter;

    /**
     * Slots for in-flight requests so onDestroyView can cancel them; readNewsList stores its
     * request in slot 0.
     */
    private final HttpMessage[] mMessages = new HttpMessage[2];

    /**
     * Posts mPtrSetRefreshRunnable after a delay, both for the first load and for forceToRefresh.
     */
    private final Handler mHandler = new Handler();

    private int mItemFlags = 0;
    /**
     * Next page number to request: a refresh asks for 1 and then sets 2, and each appended page
     * adds 1, so the page after a refresh is requested as "2", then "3".
     */
    private int mPageIndex = 1;
    private int mCategory;

    /**
     * A field of the fragment rather than the view, so a recreated view does not post a second
     * automatic refresh.
     */
    private boolean isFirstRequestData = true;
    /**
     * Starts true, which keeps the scroll listener from loading more until a refresh returns
     * items; also true while a load-more is pending.
     */
    private boolean mIsLoadingMore = true;
    /**
     * Counts refreshes; a page answered for an earlier count is dropped.
     */
    private int mRefreshCount = 0;
    /**
     * Holds only the most recent page received, not the whole feed; a refresh and an append both
     * replace it.
     */
    private List<NewSummaryInfo> mNewSummaryInfos;

    /**
     * The only shown way to set the arguments that onCreate reads; a fragment built without them
     * fails in onCreate.
     */
    public static NewsFeedFragment create(String feedId, String feedName,int category, int itemFlags) {
        NewsFeedFragment fragment = new NewsFeedFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHANNEL_ID, feedId);
        args.putString(KEY_PAGE_TITLE, feedName);
        args.putInt(KEY_TAG_CATEGORY,category);
        args.putInt(KEY_ITEM_FLAGS, itemFlags);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mPageTitle = args.getString(KEY_PAGE_TITLE);
        mChannelId = args.getString(KEY_CHANNEL_ID);
        mItemFlags = args.getInt(KEY_ITEM_FLAGS);
        mCategory = args.getInt(KEY_TAG_CATEGORY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.ptry);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sfl);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.refreshcolor));
        // A swipe resets paging and runs the same request path as the automatic refresh.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex = 1;
                readNewsList(true,"" + mPageIndex);

            }
        });
        // The adapter outlives the view, so a recreated view shows the items already loaded.
        if (mAdapter == null) {
            mAdapter = new FeedAdapter(getActivity(), mItemFlags ,mCategory);
        }
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Item animation is on only while scrolling; idle turns it off.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.setAnimateState(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);


                // A load-more starts only when none is pending, the list is not moving up, the
                // adapter allows it, and the last visible position is the adapter's last item;
                // e.g. with 21 items, position 20 must be visible.
                if (!mIsLoadingMore && dy >= 0 && mAdapter.canLoadMore()) {
                    int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastVisibleItem == mAdapter.getItemCount() - 1) {
                        readNewsList(false, "" + mPageIndex);
                        // Set right after the request so further scroll events cannot send the
                        // same page again before its answer arrives.
                        mIsLoadingMore = true;
                    }
                }

                // Items animate only while the list moves down (dy > 0).
                mAdapter.setAnimateState(dy > 0);



            }
        });

        if (isFirstRequestData) {
            isFirstRequestData = false;
            mHandler.postDelayed(mPtrSetRefreshRunnable, 100);

        }
        if(mNewSummaryInfos==null||mNewSummaryInfos.size()==0) {
            mRecyclerView.setBackgroundResource(R.mipmap.feed_default_image);
        }


    }

    /**
     * Requests one page for this channel and category; isDown true means a refresh that replaces
     * the list, false means a load-more that extends it. The answer is handled in the callback,
     * which also drives the footer and the spinner.
     */
    public void readNewsList(final boolean isDown, final String pageIndex) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category", "" + mCategory);
        params.put("tag", mChannelId);
        params.put("pageIndex", "" + pageIndex);
        Log.e("tag----", mChannelId + "------feed");
        // Only a refresh raises the counter, so a load-more sent before a refresh is dropped on
        // return, while one sent after it shares the new count.
        final int refreshCount = isDown ? ++mRefreshCount : mRefreshCount;
        mMessages[0] = HttpCreater.requestNewsFeedInfo(params, new HttpCallback<Messages.MESSAGE_REQUEST_ID_TAOBAO, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_REQUEST_ID_TAOBAO resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
                // A refresh made after this request makes its answer stale.
                if (refreshCount != mRefreshCount) return;
                mMessages[0] = null;
                if (resp == null || resp.data == null) {
                    // A failed refresh only stops the spinner; the list keeps what it showed.
                    if (isDown) {
                        onComplete();
                    } else {
                        // A failed load-more turns the footer's first child from a spinning icon
                        // into a tap-to-retry prompt.
                        if(mAdapter.getFooterView()!=null){
                              final  ViewGroup frame= (ViewGroup) mAdapter.getFooterView();
                              View view=frame.getChildAt(0);
                             final ImageView iv_loading= (ImageView) view.findViewById(R.id.iv_loading);
                             final AnimationDrawable anim= (AnimationDrawable) iv_loading.getDrawable();
                            anim.stop();
                            iv_loading.setVisibility(View.GONE);
                              final TextView textView= (TextView) view.findViewById(R.id.tv_loading);
                                textView.setText("点击加载更多内容");
                            // tapping the footer retries the failed page
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iv_loading.setVisibility(View.VISIBLE);
                                    textView.setText("加载中");
                                    anim.start();
                                    // Retries the same page string; mIsLoadingMore is still true
                                    // here, so scrolling does not send a second request alongside
                                    // it.
                                    readNewsList(false,pageIndex);
                                }
                            });
                        }

                    }
                    return;
                }else{

                    int size =resp.data.list.size();
                    if(size>0){
                        // The background is cleared only when the previous page was missing or
                        // empty, i.e. on the first page with items.
                        if(mNewSummaryInfos==null||mNewSummaryInfos.size()==0)mRecyclerView.setBackgroundResource(0);
                        mNewSummaryInfos=resp.data.list;
                        // Picks a layout per item: tag2 containing "img" gives THREE_TEXT, any
                        // other non-null tag2 gives TEXT_PICTURE, and with tag2 null only the
                        // "advertisement" tag sets TEXT_PICTURE; other items keep their existing
                        // layoutType.
                        for(int i=0;i<mNewSummaryInfos.size();i++) {
                           NewSummaryInfo newSummaryInfo=mNewSummaryInfos.get(i);
                            if(newSummaryInfo.tag2!=null) {
                                if(newSummaryInfo.tag2.contains("img")){
                                    newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.THREE_TEXT;
                                }else{
                                    newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.TEXT_PICTURE;
                                }

                            }else{
                                if(newSummaryInfo.tag.equals("advertisement"))
                                    newSummaryInfo.layoutType = NewSummaryInfo.LayoutType.TEXT_PICTURE;
                            }
                        }
                        // A refresh replaces the adapter's list and moves paging to page 2, and it
                        // also allows scroll loading again.
                        if(isDown) {
                            onComplete();
                            mIsLoadingMore =false;
                            mAdapter.resetList(mNewSummaryInfos,true);
                            mPageIndex = 2;
                        }else{
                            // An appended page adds to the adapter's list, advances the page
                            // number and then gets ads placed into it.
                            mAdapter.appendList(mNewSummaryInfos);
                                mIsLoadingMore = false;
                                mPageIndex++;

                            placeNativeAds();
                        }
                    }else{
                        // An empty refresh stops the spinner and leaves the list and mPageIndex as
                        // they were.
                        if(isDown){

                            onComplete();
                        }
                        else{
                            // An empty load-more tells the adapter there is no more data;
                            // mIsLoadingMore stays true, so scrolling sends no further requests.
                            mAdapter.setNoMoreData();
                        }

                    }


                    return;
                }



            }
        });

    }

    public String getChannelId() {
        return mChannelId;
    }


    /**
     * Hides the refresh spinner if it is showing; called on every refresh outcome.
     */
    public void onComplete() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Shows the refresh spinner when it is not already showing; called by the refresh runnable
     * before its request.
     */
    public void onRefresh() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.measure(0, 0);
        }
    }

    /**
     * Skips the refresh when the view is gone or a refresh is already showing, so posting it twice
     * sends one request.
     */
    private final Runnable mPtrSetRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                onRefresh();
                mPageIndex = 1;
                readNewsList(true,""+ mPageIndex);


            }
        }
    };

    /**
     * Ignored until the view exists; otherwise the refresh runs after 500 ms through the same
     * runnable.
     */
    public void forceToRefresh() {
        if (mRecyclerView != null) {

            mHandler.postDelayed(mPtrSetRefreshRunnable, 500);

        }
    }

    /**
     * 1-based places in a page where ads are inserted, each counted in the page list as it is when
     * that ad arrives.
     */
    private static final int[] AD_PLACEMENT_POSITIONS = {2, 4, 5, 6, 8};

    // loads one InMobi native ad per fixed list position
    public void placeNativeAds() {
        // Kept in a local so late ad callbacks work on this page's list even after
        // mNewSummaryInfos is replaced by the next answer.
        final List<NewSummaryInfo> page = mNewSummaryInfos;

        for (int i = 0; i < AD_PLACEMENT_POSITIONS.length; i++) {
            final int position = AD_PLACEMENT_POSITIONS[i];
            // One InMobiNative is created and loaded per position. Each success inserts into this
            // page's list and into the adapter right after the page item before it, so the pages
            // already listed stay.
            final InMobiNative mobiNative = new InMobiNative(getActivity(), 1499944251355L, new InMobiNative.NativeAdListener() {
                @Override
                public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative) {
                    JSONObject content = inMobiNative.getCustomAdContent();
                    Log.e("content:", "onAdLoadSucceeded===" + content.toString()+"==="+inMobiNative.getAdIconUrl());
                    NewSummaryInfo newSummaryInfo=new NewSummaryInfo();
                    newSummaryInfo.layoutType=NewSummaryInfo.LayoutType.PLACE_IMMOBI;
                    newSummaryInfo.title =inMobiNative.getAdTitle();
                    newSummaryInfo.imageUrl=inMobiNative.getAdIconUrl();
                    newSummaryInfo.description=inMobiNative.getAdDescription();
                    inMobiNative.getAdRating();
                    inMobiNative.getAdLandingPageUrl();
                    // A page shorter than position gets no ad there.
                    if (position > page.size()) return;
                    // The ad goes right after the page item at position - 1 and then into the page
                    // list at position; e.g. for position 2 it follows the second item and becomes
                    // the third, which moves every later item by one for ads that arrive after it.
                    mAdapter.insertAfter(page.get(position - 1), newSummaryInfo);
                    page.add(position,newSummaryInfo);
                }

                @Override
                public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    Log.e("content:", "Failed to load ad. " + inMobiAdRequestStatus.getMessage());
                }

                @Override
                public void onAdFullScreenDismissed(InMobiNative inMobiNative) {

                }

                @Override
                public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {

                }

                @Override
                public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {

                }

                @Override
                public void onUserWillLeaveApplication(InMobiNative inMobiNative) {

                }

                @Override
                public void onAdImpressed(@NonNull InMobiNative inMobiNative) {

                }

                @Override
                public void onAdClicked(@NonNull InMobiNative inMobiNative) {

                }

                @Override
                public void onMediaPlaybackComplete(@NonNull InMobiNative inMobiNative) {

                }

                @Override
                public void onAdStatusChanged(@NonNull InMobiNative inMobiNative) {

                }

                @Override
                public void onUserSkippedMedia(InMobiNative inMobiNative) {
                }
            });
            mobiNative.setDownloaderEnabled(true);
            mobiNative.load();
            // An empty extras map is passed to the ad.
            final Map<String, String> map = new HashMap<>();
            mobiNative.setExtras(map);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still held and clears its slot, so no callback is left tied to a
        // request from this view.
        for (int i = 0; i < mMessages.length; i++) {
            if (mMessages[i] != null) {
                mMessages[i].cancle();
                mMessages[i] = null;
            }
        }
    }
}
