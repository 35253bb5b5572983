/*
 * Binds a news row that has one picture, a title, a source line and a publish time, and opens a
 * detail screen for it on click. The channel id fixed at construction decides whether the source
 * line carries a coloured tag prefix. The record's tag decides both whether the time is shown and
 * which detail activity opens. A click runs onDetailsLaunch, which fills the intent extras and
 * hands the intent to the base class to start for a result.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

public class FeedTextPictureHolder extends DataViewHolder<PageViewParams> {

    private final int mChannelId;

    private final SimpleDraweeView mNewsDraweeView;

    private final TextView mNewsTitle;

    private final TextView mNewsOrigin;

    private final TextView mNewsTime;

    public FeedTextPictureHolder(View itemView, PageViewParams params, int channelId) {
        super(itemView, params);
        mChannelId = channelId;
        mNewsDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.news_draweeview);
        mNewsTitle = (TextView) itemView.findViewById(R.id.news_title);
        mNewsOrigin = (TextView) itemView.findViewById(R.id.news_origin);
        mNewsTime = (TextView) itemView.findViewById(R.id.news_time);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        //解析数据
        ImageLoader.loadFromUrl(mNewsDraweeView, sSummaryInfo.image_url);
        mNewsTitle.setText(sSummaryInfo.title);
        // Only channel 2 gets the tag prefix; with tag "ab" and source "cd" the text is "ab · cd",
        // and indices 0 to 2 are coloured.
        if (mChannelId == 2) {
            if(!TextUtils.isEmpty(sSummaryInfo.chinese_tag)) {
                SpannableStringBuilder spanned = new SpannableStringBuilder(sSummaryInfo.chinese_tag + " · " + sSummaryInfo.source);
                ForegroundColorSpan tagSpan = new ForegroundColorSpan(0xFF6991ED);
                // Colours the tag alone, whatever its length.
                spanned.setSpan(tagSpan, 0, sSummaryInfo.chinese_tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mNewsOrigin.setText(spanned);
            }else {
                mNewsOrigin.setText(sSummaryInfo.source);
            }
        } else {
            mNewsOrigin.setText(sSummaryInfo.source);
        }

        // tag must be non-null here and in getDetailsClass; advertisements hide the time with
        // GONE, so the row keeps no space for it.
        if (!sSummaryInfo.tag.equals("advertisement")) {
            mNewsTime.setVisibility(View.VISIBLE);
            // html_time holds seconds; multiplying by the long 1000L gives milliseconds and keeps
            // the product from overflowing an int.
            mNewsTime.setText(TimeUtils.showNewsTime(sSummaryInfo.html_time * 1000L));
        } else {
            mNewsTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetailsLaunch(Intent intent) {
        Class<? extends Activity> detailClass = getDetailsClass();
        // If a subclass returns null here, the click opens nothing and no listener is registered.
        if (detailClass != null) {
            intent.setClass(sParams.sActivity, detailClass);
            intent.putExtra("id", sSummaryInfo.group_id);
            intent.putExtra("imageurl", sSummaryInfo.image_url);
            intent.putExtra("name", sSummaryInfo.title);
            intent.putExtra("tag", sSummaryInfo.tag);
            super.onDetailsLaunch(intent);
        }
    }

    public Class<? extends Activity> getDetailsClass() {
        return sSummaryInfo.tag.equals("advertisement") ? AppInfo.ACT_NEWS_ADMOB_FEED_DETAIL : AppInfo.ACT_NEWS_FEED_DETAIL;
    }

}
