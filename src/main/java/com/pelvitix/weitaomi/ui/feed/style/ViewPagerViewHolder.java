/*
 * Binds a row that shows a rotating banner of the record's bannerList images. Each bind rebuilds
 * the URL list, sizes the banner and installs a click listener that opens either a web page or the
 * goods details screen for the tapped banner. With no banners, the banner gets an empty list and
 * no listener. Item-level clicks are ignored, so only taps on a banner picture launch anything.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.TaobaoMessageInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;
import com.pelvitix.weitaomi.ui.widget.LoopPicture;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerViewHolder extends DataViewHolder<PageViewParams> {

    private final View mDivider;

    private final LoopPicture mLoopPicture;

    /**
     * Only a loop cursor: after binding it holds the last banner in the list.
     */
    private TaobaoMessageInfo.BannerInfo mBannerInfo;

    public ViewPagerViewHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        mDivider = itemView.findViewById(R.id.divider);
        mLoopPicture = (LoopPicture) itemView.findViewById(R.id.loop);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        final List<String> urlList = new ArrayList<String>();
        if (sSummaryInfo.bannerList != null && sSummaryInfo.bannerList.size() > 0) {
            List<TaobaoMessageInfo.BannerInfo> bannerLists = sSummaryInfo.bannerList;
            urlList.clear();
            for (int i = 0; i < bannerLists.size(); i++) {
                mBannerInfo = bannerLists.get(i);
                // URLs are added in list order, so picture position i maps to bannerList entry i.
                urlList.add(mBannerInfo.itemsTrumbnail);
            }
            mLoopPicture.setPoint(R.mipmap.dock_no_current, R.mipmap.dock_current);
            // The dimensions are passed as resource ids, not pixels.
            mLoopPicture.setGravity(RelativeLayout.ALIGN_PARENT_RIGHT, R.dimen.y350, R.dimen.x40);
            mLoopPicture.setSimParams(sParams.sActivity.getResources().getDimensionPixelSize(R.dimen.x1080),
                    sParams.sActivity.getResources().getDimensionPixelSize(R.dimen.y413), R.mipmap.banner_normal);
            mLoopPicture.setImageUrlList(urlList, 6000L);
            mLoopPicture.setOnTouchPicListener(new LoopPicture.OnImageItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // sSummaryInfo is read at tap time, so a rebound holder acts on its current
                    // record; only the entry whose index equals position is opened, and a position
                    // outside the list opens nothing.
                    for (int i = 0; i < sSummaryInfo.bannerList.size(); i++) {
                        if (i == position) {
                            // An isWebShow of 1 opens the web view with webShowUrl; any other
                            // value opens goods details with the same keys TitleViewHolder uses,
                            // minus imageurl.
                            if (sSummaryInfo.bannerList.get(i).isWebShow == 1) {
                                // startActivity is used rather than the for-result form, so no
                                // result listener is registered.
                                startActivity(new Intent(sParams.sActivity, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", sSummaryInfo.bannerList.get(i).webShowUrl));
                            } else {
                                startActivity(new Intent(sParams.sActivity, AppInfo.ACT_GOODS_DETAILS)
                                        .putExtra("name", sSummaryInfo.bannerList.get(i).title)
                                        .putExtra("price", sSummaryInfo.bannerList.get(i).price)
                                        .putExtra("time", sSummaryInfo.bannerList.get(i).createTime)
                                        .putExtra("coupon", sSummaryInfo.bannerList.get(i).coupon)
                                        .putExtra("id", sSummaryInfo.bannerList.get(i).itemId)
                                );
                            }
                        }
                    }
                }
            });
        } else {
            mLoopPicture.setSimParams(sParams.sActivity.getResources().getDimensionPixelSize(R.dimen.x1080),
                    sParams.sActivity.getResources().getDimensionPixelSize(R.dimen.y413), R.mipmap.banner_normal);
            mLoopPicture.setImageUrlList(urlList, 6000L);
            // Clearing the listener stops a recycled holder from opening the banners of its
            // previous record.
            mLoopPicture.setOnTouchPicListener(null);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
