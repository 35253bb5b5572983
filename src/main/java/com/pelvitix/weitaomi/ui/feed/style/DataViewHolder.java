/*
 * Base holder for rows bound to one summary record. Binding stores the record and redraws at once,
 * so a subclass's updateViewInfo can read sSummaryInfo and relies on setLayoutInfo having run
 * first.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.content.Intent;
import android.view.View;

import com.pelvitix.weitaomi.bean.NewSummaryInfo;
import com.pelvitix.weitaomi.ui.feed.params.ItemViewParams;

public class DataViewHolder<VP extends ItemViewParams> extends ItemViewHolder<VP> {

    public NewSummaryInfo sSummaryInfo;

    public DataViewHolder(View itemView, VP params) {
        super(itemView, params);
        itemView.setOnClickListener(this);
    }


    public final void setLayoutInfo(NewSummaryInfo summary) {
        sSummaryInfo = summary;
        updateViewInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            onDetailsLaunch(new Intent());
        }
    }
}
