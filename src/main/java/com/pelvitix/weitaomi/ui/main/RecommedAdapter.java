/*
 * Feeds a recommendation list into a RecyclerView. Each RecommendInfo layoutType enum value is
 * mapped to an int view type, a matching holder is inflated from the style package, and the item
 * is handed to that holder's setLayoutInfo. resetList is the only way the data changes. When
 * attached with a GridLayoutManager, the adapter installs a span lookup: goods rows take one
 * column each, and every other known type spans the full width.
 */
package com.pelvitix.weitaomi.ui.main;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.ui.main.style.BannnerViewHolder;
import com.pelvitix.weitaomi.ui.main.style.RecommedNewsViewHolder;
import com.pelvitix.weitaomi.ui.main.style.RecommendGoodsViewHolder;
import com.pelvitix.weitaomi.ui.main.style.RecommendHeadViewHolder;
import com.pelvitix.weitaomi.ui.main.style.RecommendNullViewHolder;
import com.pelvitix.weitaomi.ui.main.style.RecommendTaskViewHolder;
import com.pelvitix.weitaomi.ui.main.style.RecommendThreeViewHolder;
import com.pelvitix.weitaomi.ui.main.style.RecommendViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids shared by getItemViewType, onCreateViewHolder and the span lookup.
     * STYLE_UNKNOWN has no holder, so a layout type outside the switch fails as soon as a view is
     * created for it.
     */
    protected static final int STYLE_RECOMMEND_HEADER = 0;

    protected static final int STYLE_RECOMMEND_BANNER = 1;

    protected static final int STYLE_RECOMMEND_TASK = 2;

    protected static final int STYLE_RECOMMEND_NEWS = 3;

    protected static final int STYLE_RECOMMEND_GOODS = 4;

    protected static final int STYLE_RECOMMEND = 5;

    protected static final int STYLE_RECOMMEND_THREE = 7;

    protected static final int STYLE_RECOMMEND_NULL = 8;

    protected static final int STYLE_UNKNOWN = 9;

    private final Activity mContext;

    /**
     * Owned by the adapter and filled only through resetList. Every binding and span decision
     * reads items from here by adapter position.
     */
    private final List<RecommendInfo> mRecommedItemList = new ArrayList<>();

    /**
     * Created once from the activity in the constructor and reused for every inflate.
     */
    private final LayoutInflater mInflater;

    public RecommedAdapter(Activity context) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        RecommendInfo.LayoutType layout = mRecommedItemList.get(position).layoutType;
        // A null layoutType makes this enum switch throw NullPointerException.
        switch (layout) {
            case RECOMMEND_HEADER:
                return STYLE_RECOMMEND_HEADER;
            case RECOMMEND_BANNER:
                return STYLE_RECOMMEND_BANNER;
            case RECOMMEND_TASK:
                return STYLE_RECOMMEND_TASK;
            case RECOMMEND_NEWS:
                return STYLE_RECOMMEND_NEWS;
            case RECOMMEND_GOODS:
                return STYLE_RECOMMEND_GOODS;
            case RECOMMEND:
                return STYLE_RECOMMEND;
            case RECOMMEND_THREE:
                return STYLE_RECOMMEND_THREE;
            case RECOMMEND_NULL:
                return STYLE_RECOMMEND_NULL;
            default:
                return STYLE_UNKNOWN;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the Activity as well as its inflated view. Rows are inflated with
        // attachToRoot false so the RecyclerView adds them itself.
        switch (viewType) {
            case STYLE_RECOMMEND_HEADER:
                return new RecommendHeadViewHolder(mInflater.inflate(R.layout.recommend_item_head, parent, false), mContext);
            case STYLE_RECOMMEND_BANNER:
                return new BannnerViewHolder(mInflater.inflate(R.layout.recommend_item_banner, parent, false), mContext);
            case STYLE_RECOMMEND_NEWS:
                return new RecommedNewsViewHolder(mInflater.inflate(R.layout.recommend_item_news, parent, false), mContext);
            case STYLE_RECOMMEND_TASK:
                return new RecommendTaskViewHolder(mInflater.inflate(R.layout.recommend_item_task, parent, false), mContext);
            case STYLE_RECOMMEND_GOODS:
                return new RecommendGoodsViewHolder(mInflater.inflate(R.layout.recommend_item_goods, parent, false), mContext);
            case STYLE_RECOMMEND:
                return new RecommendViewHolder(mInflater.inflate(R.layout.recommend_item_lable, parent, false), mContext);
            case STYLE_RECOMMEND_THREE:
                return new RecommendThreeViewHolder(mInflater.inflate(R.layout.recommend_item_news_three, parent, false), mContext);
            case STYLE_RECOMMEND_NULL:
                return new RecommendNullViewHolder(mInflater.inflate(R.layout.recommend_item_null, parent, false), mContext);
            default:
                throw new IllegalArgumentException("Invalid style, please implement it first");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecommendNullViewHolder has no branch, so null rows are never given data. The header
        // holder also receives the next item, or null when the header is last. Example: with 3
        // items, a header at position 2 gets null.
        if (holder instanceof BannnerViewHolder) {
            ((BannnerViewHolder) holder).setLayoutInfo(mRecommedItemList.get(position));
        } else if (holder instanceof RecommedNewsViewHolder) {
            ((RecommedNewsViewHolder) holder).setLayoutInfo(mRecommedItemList.get(position));
        } else if (holder instanceof RecommendGoodsViewHolder) {
            ((RecommendGoodsViewHolder) holder).setLayoutInfo(mRecommedItemList.get(position));
        } else if (holder instanceof RecommendHeadViewHolder) {
            ((RecommendHeadViewHolder) holder).setLayoutInfo(mRecommedItemList.get(position),
                    position + 1 < mRecommedItemList.size() ? mRecommedItemList.get(position + 1) : null);
        } else if (holder instanceof RecommendTaskViewHolder) {
            ((RecommendTaskViewHolder) holder).setLayoutInfo(mRecommedItemList.get(position));
        } else if (holder instanceof RecommendViewHolder) {
            ((RecommendViewHolder) holder).setLayoutInfo(mRecommedItemList.get(position));
        } else if (holder instanceof RecommendThreeViewHolder) {
            ((RecommendThreeViewHolder) holder).setLayoutInfo(mRecommedItemList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mRecommedItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // This runs when setAdapter attaches the adapter. A layout manager set on the RecyclerView
        // after that is not seen here, so no span lookup is installed for it.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int spanCount;
                    // Span size per view type. Goods take 1 column, so with a span count of 2 two
                    // goods sit side by side, while all other types take getSpanCount() and fill a
                    // row alone. An unknown type throws, matching onCreateViewHolder.
                    switch (getItemViewType(position)) {
                        case STYLE_RECOMMEND_HEADER:
                            spanCount = gridManager.getSpanCount();
                            break;
                        case STYLE_RECOMMEND_BANNER:
                            spanCount = gridManager.getSpanCount();
                            break;
                        case STYLE_RECOMMEND_NEWS:
                            spanCount = gridManager.getSpanCount();
                            break;
                        case STYLE_RECOMMEND_GOODS:
                            spanCount = 1;
                            break;
                        case STYLE_RECOMMEND_TASK:
                            spanCount = gridManager.getSpanCount();
                            break;
                        case STYLE_RECOMMEND:
                            spanCount = gridManager.getSpanCount();
                            break;
                        case STYLE_RECOMMEND_THREE:
                            spanCount = gridManager.getSpanCount();
                            break;
                        case STYLE_RECOMMEND_NULL:
                            spanCount = gridManager.getSpanCount();
                            break;
                        default:
                            throw new IllegalArgumentException("Invalid style, please implement it first");
                    }
                    return spanCount;
                }
            });
        }
    }

    /**
     * A null list is ignored. Otherwise the items are replaced in full and the whole view is
     * refreshed with notifyDataSetChanged, since no finer change range is worked out.
     */
    public void resetList(List<RecommendInfo> recommendList) {
        if (recommendList != null) {
            mRecommedItemList.clear();
            mRecommedItemList.addAll(recommendList);
            notifyDataSetChanged();
        }
    }
}
