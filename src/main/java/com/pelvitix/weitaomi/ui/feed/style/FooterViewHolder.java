/*
 * Draws the list's last row as either a loading spinner or an end-of-data message, chosen by the
 * FLAG_NO_MORE bit in the shared PageViewParams flags. The flag lives on the shared params, not on
 * the record, so whatever loads pages sets that bit and rebinds this row to switch its state.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.feed.params.FeedParams;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;

public class FooterViewHolder extends DataViewHolder<PageViewParams> {

    private final View mLoadingView;

    private final ImageView mIvLoading;

    private final TextView mTvLoading;

    public FooterViewHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        mLoadingView = itemView.findViewById(R.id.loading_layout);
        mIvLoading = (ImageView) itemView.findViewById(R.id.iv_loading);
        mTvLoading = (TextView) itemView.findViewById(R.id.tv_loading);
    }

    /**
     * Empty, so tapping the footer does not launch a detail screen.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        if ((sParams.flags & FeedParams.FLAG_NO_MORE) != 0) {
            //已经没有更多的数据
            mLoadingView.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the spinner's space so the text does not shift.
            mIvLoading.setVisibility(View.INVISIBLE);
            mTvLoading.setText("亲~没有更多数据了哦~~");
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mIvLoading.setImageResource(R.drawable.comment_loading_anim);
            mIvLoading.setVisibility(View.VISIBLE);
            mTvLoading.setText("加载中~~~");
            // The cast needs comment_loading_anim to be an animation-list drawable; the animation
            // restarts on every bind.
            AnimationDrawable animationDrawable = (AnimationDrawable)mIvLoading.getDrawable();
            animationDrawable.start();
        }
    }
}
