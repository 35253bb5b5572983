/*
 * Base for goods rows: a click opens the goods details activity for a result, with the record's
 * title, price, time, coupon, item id and thumbnail as extras. Subclasses can change the target
 * through getDetailsClass or change the extras by overriding initIntent; returning null from
 * getDetailsClass turns the launch off.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.NewSummaryInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;

public class TitleViewHolder extends DataViewHolder<PageViewParams> {

    public final View divider;

    public TitleViewHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        divider = itemView.findViewById(R.id.divider);
    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> detailClass = getDetailsClass();
        if (detailClass != null) {
            intent.setClass(sParams.sActivity, detailClass);
            initIntent(intent, sSummaryInfo);
            super.onDetailsLaunch(intent);
        }
    }

    /**
     * These keys match the ones the banner in ViewPagerViewHolder sends to the same activity,
     * except that the banner sends no imageurl.
     */
    public void initIntent(Intent intent, NewSummaryInfo summary) {
        intent.putExtra("name", summary.title);
        intent.putExtra("price", summary.price);
        intent.putExtra("time", summary.createTime);
        intent.putExtra("coupon", summary.coupon);
        intent.putExtra("id", summary.itemId);
        intent.putExtra("imageurl", summary.itemsTrumbnail);
    }

    public Class<? extends Activity> getDetailsClass() {
        return AppInfo.ACT_GOODS_DETAILS;
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
    }
}
