/*
 * Binds a news row with three pictures beside a title, source line and publish time, and opens the
 * news detail screen on click. The three image views are kept in a list in display order, so
 * binding can pair view i with image_list entry i. The first image is the one sent to the detail
 * screen. The channel id given at construction decides whether the source line starts with a
 * coloured tag.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedThreeTextviewHolder extends DataViewHolder<PageViewParams> {

    private final int mChannelId;

    private List<SimpleDraweeView> mViewList = new ArrayList<SimpleDraweeView>();

    private final TextView mThreeTitle;

    private final TextView mNewsOrigin;

    private final TextView mNewsTime;

    private final SimpleDraweeView mThreeSimpleOne;

    private final SimpleDraweeView mThreeSimpleTwo;

    private final SimpleDraweeView mThreeSimpleThree;


    public FeedThreeTextviewHolder(View itemView, PageViewParams params, int channelId) {
        super(itemView, params);
        mChannelId = channelId;
        mThreeTitle = (TextView) itemView.findViewById(R.id.three_title);
        mNewsOrigin = (TextView) itemView.findViewById(R.id.news_origin);
        mNewsTime = (TextView) itemView.findViewById(R.id.news_time);
        mThreeSimpleOne = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_one);
        mThreeSimpleTwo = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_two);
        mThreeSimpleThree = (SimpleDraweeView) itemView.findViewById(R.id.three_iv_three);
        mViewList.add(mThreeSimpleOne);
        mViewList.add(mThreeSimpleTwo);
        mViewList.add(mThreeSimpleThree);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        //解析数据
        for (int i = 0; i < mViewList.size(); i++) {
            // image_list needs at least three entries, one per view; with fewer, get throws
            // IndexOutOfBoundsException.
            ImageLoader.loadFromUrl(mViewList.get(i), sSummaryInfo.image_list.get(i));
        }
        mThreeTitle.setText(sSummaryInfo.title);
        if (mChannelId == 2) {
            SpannableStringBuilder spanned = new SpannableStringBuilder(sSummaryInfo.chinese_tag + " · " + sSummaryInfo.source);
            ForegroundColorSpan tagSpan = new ForegroundColorSpan(0xFF6991ED);
            // The coloured range is fixed at indices 0 to 4, so it covers exactly the tag only
            // when the tag is four characters long; unlike the single-picture row, no empty-tag
            // check is made.
            spanned.setSpan(tagSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mNewsOrigin.setText(spanned);
        } else {
            mNewsOrigin.setText(sSummaryInfo.source);
        }


        // The time is always shown here; html_time is in seconds, and the long multiplier avoids
        // int overflow.
        mNewsTime.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time * 1000L));

    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> detailClass = getDetailsClass();
        if (detailClass != null) {
            intent.setClass(sParams.sActivity, detailClass);
            intent.putExtra("id", sSummaryInfo.group_id);
            // The first picture stands for the whole row in the detail screen's imageurl extra.
            intent.putExtra("imageurl", sSummaryInfo.image_list.get(0));
            intent.putExtra("name", sSummaryInfo.title);
            intent.putExtra("tag", sSummaryInfo.tag);
            super.onDetailsLaunch(intent);
        }
    }

    public Class<? extends Activity> getDetailsClass() {
        // Always the plain news detail activity, with no advertisement branch.
        return AppInfo.ACT_NEWS_FEED_DETAIL;
    }
}
