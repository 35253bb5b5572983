/*
 * Shows a horizontal strip of category labels inside one row of an outer list. setLayoutInfo keeps
 * only the entries of taskCategoryList whose isAndroid is set, hands them to a LableAdapter, and
 * installs a horizontal layout manager and a scroll listener on the inner RecyclerView. The
 * adapter binds each entry into a LableViewHolder. That holder shows the title and takes its image
 * either from a URL or from a local drawable picked by the headImageUrl key. A tap opens a web
 * page or a screen chosen by that same key, and the download key needs a logged-in user. While the
 * strip scrolls, the listener may stop the parent from stealing the touch, depending on how many
 * labels there are.
 */
package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendViewHolder extends RecyclerView.ViewHolder {

    /**
     * The inner horizontal list found in the row layout; each call to setLayoutInfo reconfigures
     * it.
     */
    private final RecyclerView mContainerRecyclerView;
    private final Activity mContext;
    /**
     * Replaced on every setLayoutInfo call; the scroll listener reads this field when it fires, so
     * it always checks the latest adapter's size.
     */
    private LableAdapter mAdapter;
    private List<RecommendInfo> androidCategoryList;
    public static final int MIN_ITEM_COUNT = 3;//above this count the horizontal list keeps the touch while scrolling

    public RecommendViewHolder(View itemView, Activity context) {
        super(itemView);
        this.mContext = context;
        mContainerRecyclerView = (RecyclerView) itemView.findViewById(R.id.lable_recyclerview);
    }

    /**
     * Must be called on each bind; it rebuilds the filtered list and the adapter rather than
     * updating the old ones.
     */
    public void setLayoutInfo(RecommendInfo _recommendInfo) {
        List<RecommendInfo> taskCategoryList = _recommendInfo.taskCategoryList;
        // A fresh list each call, e.g. 5 categories of which 3 have isAndroid set yield 3 labels;
        // the adapter keeps this same list object as its data.
        androidCategoryList = new ArrayList<RecommendInfo>();
        for (int i = 0; i < taskCategoryList.size(); i++) {
            RecommendInfo info = taskCategoryList.get(i);
            if (info.isAndroid) {
                androidCategoryList.add(info);
            }
        }

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mAdapter = new LableAdapter(androidCategoryList);
        mContainerRecyclerView.setLayoutManager(manager);
        mContainerRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContainerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Only when there are more than MIN_ITEM_COUNT labels does the parent give
                        // up interception while dragging or settling; e.g. 4 labels keep the
                        // gesture here, while 3 let the parent take it.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(mAdapter != null
                                && mAdapter.data != null && mAdapter.data.size() > MIN_ITEM_COUNT);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Once scrolling stops, interception goes back to the parent so its own
                        // vertical scrolling works again.
                        recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                    default:
                        break;
                }
            }
        });
        mContainerRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Has a single view type and inflates every item with the outer activity as the inflater's
     * context.
     */
    public class LableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<RecommendInfo> data;

        public LableAdapter(List<RecommendInfo> data) {
            this.data = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LableViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recommend_lable_view, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever creates LableViewHolder, so this check just guards the
            // cast.
            if (holder instanceof LableViewHolder) {
                ((LableViewHolder) holder).setLayoutInfo(data.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Acts as its own click listener, so onClick always uses the labelInfo from the most recent
     * bind of this recycled view.
     */
    public class LableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final SimpleDraweeView itemLableDraweeView;
        private final TextView itemLableTitle;
        private RecommendInfo labelInfo;

        public LableViewHolder(View itemView) {
            super(itemView);
            itemLableDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.item_lable_draweeview);
            itemLableTitle = (TextView) itemView.findViewById(R.id.item_lable_title);
            itemView.setOnClickListener(this);
        }

        public void setLayoutInfo(RecommendInfo _labelInfo) {
            this.labelInfo = _labelInfo;
            itemLableTitle.setText(labelInfo.title);

            // When isWebShow is set, headImageUrl is a real URL; otherwise it is a key naming a
            // bundled icon.
            if (labelInfo.isWebShow) {
                ImageLoader.loadFromUrl(itemLableDraweeView, labelInfo
                        .headImageUrl);
            } else {
                // headImageUrl must be non-null here, because a switch on a null String throws
                // NullPointerException; any key not listed leaves the drawee's placeholder as it
                // was.
                switch (labelInfo.headImageUrl){
                    case "main_article":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.drawable.icon_main_article);
                        break;
                    case "main_subscribe":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.drawable.icon_main_subscribe);
                        break;
                    case "main_downapp":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.drawable.icon_main_downapp);
                        break;
                    case "main_game":
                        itemLableDraweeView.getHierarchy().setPlaceholderImage(R.drawable.icon_main_game);
                        break;

                }
            }
        }

        @Override
        public void onClick(View v) {
            if (labelInfo.isWebShow) {
                // The web screen receives the label's webShowUrl under the extra name
                // "messageShowUrl".
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW)
                        .putExtra("messageShowUrl", labelInfo.webShowUrl));
            } else {
                // Uses the same keys as setLayoutInfo, so the icon and the screen a tap opens are
                // both chosen by headImageUrl; an unknown key starts nothing.
                switch (labelInfo.headImageUrl){
                    case "main_article":
                        mContext.startActivity(new Intent(mContext, AppInfo.ACT_SUBSCRIBE_ACCOUNT));
                        break;
                    case "main_subscribe":
                        mContext.startActivity(new Intent(mContext, AppInfo.ACT_ACCOUNT_ARTICLE));
                        break;
                    case "main_downapp":
                        // A user who is not logged in is sent to EnterActivity instead of the
                        // download screen, and the label id is not passed.
                        if (UserModel.IS_LOGIN) {
                            mContext.startActivity(new Intent(mContext, AppInfo.ACT_ADVERTISEMENT).putExtra("id", labelInfo.id));
                        } else {
                            mContext.startActivity(new Intent(mContext, EnterActivity.class));
                        }
                        break;
                    case "main_game":
                        mContext.startActivity(new Intent(mContext, AppInfo.ACT_MAIN_GAME).putExtra("id", labelInfo.id));
                        break;
                }
            }
        }
    }
}
