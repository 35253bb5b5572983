package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;

/**
 * Section header row; tapping asks the hosting activity to act on the layout type of the item that
 * follows.
 */
public class RecommendHeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    private final Activity mContext;
    private final TextView mHeadName;

    private RecommendInfo recommendInfo;

    public RecommendHeadViewHolder(View itemView, Activity context) {
        super(itemView);
        this.mContext = context;
        this.mHeadName = (TextView) itemView.findViewById(R.id.head_name);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only runs when the activity implements Callback and an item follows, and the cast then
        // assumes it is a MainActivity.
        if(mContext instanceof Callback && mNextRecommendInfo != null){
            ((MainActivity)mContext).setClick(mNextRecommendInfo.layoutType);
        }
    }

    public interface Callback{
        void setClick(RecommendInfo.LayoutType layoutType);
    }

    private RecommendInfo mNextRecommendInfo;

    /**
     * The next item is null for a header that ends the list; onClick then does nothing.
     */
    public void setLayoutInfo(RecommendInfo _recommendInfo,RecommendInfo _nextRecommendInfo) {
        this.recommendInfo = _recommendInfo;
        this.mNextRecommendInfo = _nextRecommendInfo;

        mHeadName.setText(recommendInfo.title);
    }
}
