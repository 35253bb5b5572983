/*
 * Binds a news item with three images, a title, a tag and source line, and a time. Tapping the row
 * opens the news feed detail screen with group_id and tag for whichever item was bound last.
 */
package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecommendThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Activity mContext;
    private final TextView mThreeTitle;
    private final TextView mNewsOrigin;
    private final TextView mNewsTime;

    /**
     * Keeps the three image views in display order so that setLayoutInfo can pair view i with
     * image_list entry i.
     */
    private List<SimpleDraweeView> mViewList = new ArrayList<>();
    private final SimpleDraweeView mThreeSimpleOne;
    private final SimpleDraweeView mThreeSimpleTwo;
    private final SimpleDraweeView mThreeSimpleThree;

    private RecommendInfo recommendInfo;

    public RecommendThreeViewHolder(View itemView, Activity context) {
        super(itemView);
        this.mContext = context;
        this.mThreeTitle = (TextView)itemView.findViewById(R.id.three_title);
        this.mNewsOrigin = (TextView) itemView.findViewById(R.id.news_origin);
        this.mNewsTime = (TextView) itemView.findViewById(R.id.news_time);
        this.mThreeSimpleOne = (SimpleDraweeView)itemView.findViewById(R.id.three_iv_one);
        this.mThreeSimpleTwo = (SimpleDraweeView)itemView.findViewById(R.id.three_iv_two);
        this.mThreeSimpleThree = (SimpleDraweeView)itemView.findViewById(R.id.three_iv_three);

        mViewList.add(mThreeSimpleOne);
        mViewList.add(mThreeSimpleTwo);
        mViewList.add(mThreeSimpleThree);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mContext.startActivity(new Intent(mContext, AppInfo.ACT_NEWS_FEED_DETAIL).putExtra("id", recommendInfo.group_id).putExtra("tag", recommendInfo.tag));
    }

    public void setLayoutInfo(RecommendInfo _recommendInfo) {
        this.recommendInfo = _recommendInfo;
        // The loop runs mViewList.size(), that is three, times, so image_list must hold at least
        // three URLs; any further URLs are ignored.
        for (int i = 0; i < mViewList.size(); i++) {
            ImageLoader.loadFromUrl(mViewList.get(i), recommendInfo.image_list.get(i));
        }
        mThreeTitle.setText(recommendInfo.title);
        // chinese_tag is not checked for emptiness here, and a null tag or source becomes the text
        // "null".
        SpannableStringBuilder spannableString = new SpannableStringBuilder(recommendInfo.chinese_tag + " · " + recommendInfo.source);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xff6991ed);
        // 设置高亮样式一
        spannableString.setSpan(blueSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mNewsOrigin.setText(spannableString);
        // The 1000L factor scales html_time in long arithmetic before formatting.
        mNewsTime.setText(TimeUtils.showNewsTime(recommendInfo.html_time * 1000L));
    }
}
