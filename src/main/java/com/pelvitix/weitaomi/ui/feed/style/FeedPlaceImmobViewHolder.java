/*
 * Shows one summary record as an image with a title and a description. Clicking the row does
 * nothing, because the launch step is overridden with an empty body, so no screen opens and no
 * result listener is registered.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

public class FeedPlaceImmobViewHolder extends DataViewHolder<PageViewParams> {

    private final SimpleDraweeView mImmobDraweeView;

    private final TextView mImmobTitle;

    private final TextView mImmobDescription;


    public FeedPlaceImmobViewHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        mImmobDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.immob_draweeview);
        mImmobTitle = (TextView) itemView.findViewById(R.id.immob_title);
        mImmobDescription = (TextView) itemView.findViewById(R.id.immob_description);

    }

    @Override
    public void updateViewInfo() {
        // super runs first; the record stored by setLayoutInfo must be non-null before the reads
        // below.
        super.updateViewInfo();
        //解析数据
        ImageLoader.loadFromUrl(mImmobDraweeView, sSummaryInfo.imageUrl);
        mImmobTitle.setText(sSummaryInfo.title);
        mImmobDescription.setText(sSummaryInfo.description);

    }

    @Override
    public void onDetailsLaunch(Intent intent) {
    }


}
