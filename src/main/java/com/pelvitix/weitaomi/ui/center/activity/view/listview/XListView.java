package com.pelvitix.weitaomi.ui.center.activity.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 顶部固定有一个刷新头(位置0)，所以行点击的position要减1；底部加载更多在setPullLoadEnable(true)时显示。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * A finger drag is divided by this to get the header's growth. A 90px drag opens it by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private LinearLayout mHeader;
    private TextView mHeaderText;
    private TextView mFooter;
    private int mRefreshHeight;
    /**
     * -1 means no reference point. It is reset on every release so the next gesture starts fresh.
     */
    private float mLastY = -1;
    private String mRefreshTime = "";

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mFooterAdded = false;

    private IXListViewListener mListViewListener;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // This height, 60dp, is both the release-to-refresh threshold and the footer height.
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeader = new LinearLayout(context);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
        mHeader.setGravity(Gravity.BOTTOM);
        // The header is collapsed before it is added, so it is invisible until pulled.
        setHeaderHeight(0);
        // The header is not selectable and always sits at position 0, so adapter row i is list
        // position i + 1.
        addHeaderView(mHeader, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The list listens to its own scrolling. A later setOnScrollListener call from outside
        // replaces this and stops auto loading.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，放在adapter之前
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Before Android 4.4, ListView throws if a footer is added after setAdapter.
            addFooterView(mFooter, null, false);
            // This re-applies the current flag so the footer's height and text match it.
            setPullLoadEnable(mEnablePullLoad);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // 不用GONE：ListView里GONE的footer仍会占位，所以改高度
        mFooter.getLayoutParams().height = enable ? mRefreshHeight : 1;
        mFooter.requestLayout();
        if (!enable) {
            mFooter.setText("");
        } else {
            // Enabling clears any unfinished loading state so the footer accepts taps again.
            mPullLoading = false;
            mFooter.setText("查看更多");
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header is collapsed even when no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // If loading was disabled meanwhile, the footer text stays empty.
            if (mEnablePullLoad) {
                mFooter.setText("查看更多");
            }
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void setHeaderHeight(int height) {
        // Dragging up past zero would give a negative height, so it is clamped.
        height = Math.max(height, 0);
        mHeaderText.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
        mHeaderText.getLayoutParams().height = height;
        if (mHeader.getLayoutParams() == null) {
            mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        } else {
            mHeader.getLayoutParams().height = height;
        }
        mHeader.requestLayout();
    }

    private int getHeaderHeight() {
        return mHeader.getLayoutParams() == null ? 0 : mHeader.getLayoutParams().height;
    }

    private void updateHeaderText(int height) {
        String state;
        if (mPullRefreshing) {
            state = "正在刷新...";
        } else if (height > mRefreshHeight) {
            state = "松开刷新数据";
        } else {
            state = "下拉刷新";
        }
        mHeaderText.setText(mRefreshTime.length() == 0 ? state : state + "\n上次更新：" + mRefreshTime);
    }

    private void startLoadMore() {
        // This guard stops repeated taps and scroll stops from firing onLoadMore twice before
        // stopLoadMore.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooter.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Catches gestures whose DOWN this view never saw, so the first MOVE has a reference
        // point.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A pull starts only with the header row in view, and only downward. Once the
                // header is open, moving up can shrink it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    int height = getHeaderHeight() + (int) (deltaY / OFFSET_RADIO);
                    setHeaderHeight(height);
                    updateHeaderText(height);
                    // This keeps the header pinned at the top while it grows.
                    setSelection(0);
                    // The MOVE is consumed so the list itself does not scroll during the pull.
                    return true;
                }
                break;
            // UP, CANCEL and every other action end the pull.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
                    if (getHeaderHeight() > mRefreshHeight) {
                        // Only one refresh can run at a time. Pulls are ignored until stopRefresh
                        // clears this flag.
                        mPullRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        updateHeaderText(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Loading starts when scrolling stops with the footer last in view and at least one data row
     * present. An empty list never auto-loads.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部时自动加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
