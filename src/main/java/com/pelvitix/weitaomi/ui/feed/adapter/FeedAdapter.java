/*
 * Maps each NewSummaryInfo by its layoutType to a view-type number and inflates a matching
 * DataViewHolder, with every holder sharing the adapter's one PageViewParams. A shared sentinel
 * item marks the load-more footer at the end of the list; appendList inserts pages in front of it
 * and resetList rebuilds the list with or without it. The last footer holder is kept so
 * canLoadMore, getFooterView and setNoMoreData can use it. The FLAG_NO_MORE bit in the shared
 * flags decides whether more pages may load.
 */
package com.pelvitix.weitaomi.ui.feed.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.NewSummaryInfo;
import com.pelvitix.weitaomi.ui.feed.ActivityListener;
import com.pelvitix.weitaomi.ui.feed.fragment.FeedFragment;
import com.pelvitix.weitaomi.ui.feed.params.FeedParams;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;
import com.pelvitix.weitaomi.ui.feed.style.DataViewHolder;
import com.pelvitix.weitaomi.ui.feed.style.FeedPlaceImmobViewHolder;
import com.pelvitix.weitaomi.ui.feed.style.FeedTextPictureHolder;
import com.pelvitix.weitaomi.ui.feed.style.FeedThreeTextviewHolder;
import com.pelvitix.weitaomi.ui.feed.style.FooterViewHolder;
import com.pelvitix.weitaomi.ui.feed.style.TextviewHolder;
import com.pelvitix.weitaomi.ui.feed.style.ViewPagerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流列表的适配器，按数据的布局类型创建对应的ViewHolder
 */
public class FeedAdapter extends RecyclerView.Adapter<DataViewHolder> implements ActivityListener{
    //列表尾部加载更多项的占位数据
    protected static final NewSummaryInfo ITEM_FOOTER = new NewSummaryInfo();

    /**
     * View-type numbers run consecutively from 1 (footer) to 6 (PLACE_IMMOBI); 0 is what
     * super.getItemViewType returns for unmatched layouts, and onCreateViewHolder rejects it.
     */
    protected static final int STYLE_FOOTER = 1;//尾部
    protected static final int STYLE_VP_GROUP = STYLE_FOOTER + 1;//跑马灯
    protected static final int STYLE_TEXT = STYLE_VP_GROUP + 1;//文字
    protected static final int STYLE_THREE_TEXT = STYLE_TEXT + 1;//三列文字
    protected static final int STYLE_TEXT_PICTURE = STYLE_THREE_TEXT + 1; //左边文字右边图片
    protected static final int STYLE_PLACE_IMMOBI = STYLE_TEXT_PICTURE + 1;


    private static final int[] AD_PLACEMENT_POSITIONS = {2, 4, 5, 6, 8};

    private final LayoutInflater mInflater;
    /**
     * Passed to every holder created below, so flags changed here are set on the same object the
     * holders hold.
     */
    private final PageViewParams mViewParams;
    protected final List<NewSummaryInfo> mNewsList = new ArrayList<>();
    protected FooterViewHolder mFooter;
    /**
     * FeedFragment sets this true while the list scrolls down; each bind then starts the holder's
     * animation.
     */
    protected boolean mAnimateEnabled = false;

    private Activity mActivity;

    private FeedAdapter(Activity activity, Fragment fragment, int flags) {
        mActivity = activity;

        mInflater = LayoutInflater.from(activity);
        mViewParams = new PageViewParams(activity, fragment, flags);
    }

    //设定flag默认为0， 且没有fragment
    public FeedAdapter(Activity activity) {
        this(activity, 0, 0);
    }

    public FeedAdapter(Activity activity, int flags, int channelId) {
        this(activity, null, flags);
        // The channel id reaches only the three-text and text-picture holders; the FeedFragment
        // constructor leaves it at 0.
        mChannelId = channelId;
    }

    public FeedAdapter(FeedFragment fragment, int flags) {
        this(fragment.getActivity(), fragment, flags);
    }


    /**
     * Items go in before the footer when it is listed, else at the end followed by a new footer.
     * Example: [a, b, FOOTER] plus [x, y] gives [a, b, x, y, FOOTER] and notifies 2 items inserted
     * at 2; an empty adapter plus an empty list gives [FOOTER] and notifies 1 at 0.
     */
    public void appendList(List<NewSummaryInfo> newsItems) {
        if (newsItems != null) {
            int index = mNewsList.indexOf(ITEM_FOOTER);
            int itemCount = newsItems.size();
            if (index != -1) {
                for (int i = 0; i < newsItems.size(); i++) {
                    mNewsList.add(i + index, newsItems.get(i));
                }
            } else {
                index = mNewsList.size();
                mNewsList.addAll(newsItems);
                mNewsList.add(ITEM_FOOTER);
                itemCount++;
            }
            // 清除"没有更多数据"标记
            mViewParams.flags &= ~FeedParams.FLAG_NO_MORE;
            notifyItemRangeInserted(index, itemCount);
        }
    }

    @Override
    public int getItemViewType(int position) {
        NewSummaryInfo item = mNewsList.get(position);
        int type;
        // The footer is recognised by identity with the shared sentinel, not by its fields.
        if (item == ITEM_FOOTER) {
            type = STYLE_FOOTER;
        } else {

            // A null layoutType makes this switch throw NullPointerException; an unlisted one
            // falls to the default and yields 0, which onCreateViewHolder then rejects.
            switch (item.layoutType) {
                case VP_GROUP:
                    type = STYLE_VP_GROUP;
                    break;
                case TEXT:
                    type = STYLE_TEXT;
                    break;
                case THREE_TEXT:
                    type = STYLE_THREE_TEXT;
                    break;
                case TEXT_PICTURE:
                    type = STYLE_TEXT_PICTURE;
                    break;
                case PLACE_IMMOBI:
                    type = STYLE_PLACE_IMMOBI;
                    break;
                default:
                    type = super.getItemViewType(position);
            }
        }
        return type;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DataViewHolder holder = null;
        switch (viewType) {

            case STYLE_FOOTER:
                // Each footer inflation replaces mFooter, so it is null until the first one and
                // afterwards holds the latest one.
                mFooter = new FooterViewHolder(
                        mInflater.inflate(R.layout.feed_item_load, parent, false), mViewParams);
                holder = mFooter;
                break;


            case STYLE_VP_GROUP:
                holder = new ViewPagerViewHolder(mInflater.inflate(R.layout.feed_item_vp, parent, false), mViewParams);
                break;

            case STYLE_TEXT:
                holder = new TextviewHolder(mInflater.inflate(R.layout.feed_item_text, parent, false), mViewParams);
                break;

            case STYLE_THREE_TEXT:
                holder = new FeedThreeTextviewHolder(mInflater.inflate(R.layout.recommend_item_news_three, parent, false), mViewParams,mChannelId);
                break;

            case STYLE_TEXT_PICTURE:
                holder = new FeedTextPictureHolder(mInflater.inflate(R.layout.recommend_item_news, parent, false),
                        mViewParams, mChannelId);
                break;

            case STYLE_PLACE_IMMOBI:
                holder = new FeedPlaceImmobViewHolder(mInflater.inflate(R.layout.feed_item_immob, parent, false), mViewParams);
                break;

            default:
                throw new IllegalArgumentException("Invalid style, please implement it first");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.setLayoutInfo(mNewsList.get(position));
        if (mAnimateEnabled) {
            holder.startAnimation();
        }
    }



    @Override
    public int getItemCount() {
        return mNewsList.size();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to the listener kept in the shared params, then clears it so one registration
        // gets at most one result; with none set, the result is dropped.
        if (mViewParams.sListener != null) {
            mViewParams.sListener.onActivityResult(requestCode, resultCode, data);
            mViewParams.sListener = null;
        }
    }

    public void setAnimateState(boolean enabled) {
        mAnimateEnabled = enabled;
    }

    /**
     * With notify, removal and insertion are reported separately; otherwise one
     * notifyDataSetChanged covers both. A null or empty list leaves the adapter empty and
     * footerless, with FLAG_NO_MORE unchanged. Example: 3 old rows, notify true and 5 new rows
     * with FLAG_FOOTER set gives remove(0, 3) then insert(0, 6).
     */
    public void resetList(List<NewSummaryInfo> list, boolean notify) {
        int oldSize = mNewsList.size();
        mNewsList.clear();
        if (notify)
            notifyItemRangeRemoved(0, oldSize);
        if (list != null && list.size() > 0) {
            mNewsList.addAll(list);
            if ((mViewParams.flags & FeedParams.FLAG_FOOTER) != 0)
                mNewsList.add(ITEM_FOOTER);
            mViewParams.flags &= ~FeedParams.FLAG_NO_MORE;
        }
        if (!notify)
            notifyDataSetChanged();
        else
            notifyItemRangeInserted(0, mNewsList.size());
    }

    private int mChannelId;

    /**
     * Lists the item right after the given one; does nothing when that one is no longer listed,
     * e.g. after a refresh.
     */
    public void insertAfter(NewSummaryInfo before, NewSummaryInfo item) {
        // indexOf returns -1 for a missing item, which gives 0 here, and the check below treats
        // that as not found.
        int index = mNewsList.indexOf(before) + 1;
        if (index > 0) {
            mNewsList.add(index, item);
            notifyItemInserted(index);
        }
    }


    /**
     * True only once a footer holder exists, FLAG_NO_MORE is clear and the list has at least one
     * row.
     */
    public boolean canLoadMore() {
        return mFooter != null && (mViewParams.flags & FeedParams.FLAG_NO_MORE) == 0 && getItemCount() > 0;
    }

    public View getFooterView() {
        return mFooter != null ? mFooter.itemView : null;
    }

    /**
     * Sets FLAG_NO_MORE, which stops canLoadMore until appendList or a non-empty resetList clears
     * it; the footer is asked to redraw at once if it exists.
     */
    public void setNoMoreData() {
        mViewParams.flags |= FeedParams.FLAG_NO_MORE;

        if (mFooter != null) {
            mFooter.updateViewInfo();
        }
    }
}
