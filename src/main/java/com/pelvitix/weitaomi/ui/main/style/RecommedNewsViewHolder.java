/*
 * Binds a news item into a row with an image, a title, a tag and source line, and a relative time.
 * Tapping the row opens one of two detail screens, chosen by whether tag equals "advertisement",
 * and passes group_id, title, image_url and tag under the same four extra keys. onClick reads the
 * item stored by setLayoutInfo, so a bind must come before any tap.
 */
package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

public class RecommedNewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Activity mContext;
    private final SimpleDraweeView mNewsDraweeView;
    private final TextView mNewsTitle;
    private final TextView mNewsOrigin;
    private final TextView mNewsTime;

    private RecommendInfo recommendInfo;

    public RecommedNewsViewHolder(View itemView, Activity context) {
        super(itemView);
        this.mContext = context;
        this.mNewsDraweeView = (SimpleDraweeView)itemView.findViewById(R.id.news_draweeview);
        this.mNewsTitle = (TextView)itemView.findViewById(R.id.news_title);
        this.mNewsOrigin = (TextView) itemView.findViewById(R.id.news_origin);
        this.mNewsTime = (TextView) itemView.findViewById(R.id.news_time);
        // The whole row is the tap target; the listener is set once here and reads whichever item
        // was bound last.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both intents carry identical extras; only the target activity differs.
        if("advertisement".equals(recommendInfo.tag)){
            mContext.startActivity(new Intent(mContext, AppInfo.ACT_NEWS_ADMOB_FEED_DETAIL).putExtra("id", recommendInfo.group_id)
                    .putExtra("name", recommendInfo.title).putExtra("imageurl", recommendInfo.image_url)
                    .putExtra("tag", recommendInfo.tag));
        } else {
            mContext.startActivity(new Intent(mContext, AppInfo.ACT_NEWS_FEED_DETAIL).putExtra("id", recommendInfo.group_id)
                    .putExtra("name", recommendInfo.title).putExtra("imageurl", recommendInfo.image_url)
                    .putExtra("tag", recommendInfo.tag));
        }
    }

    public void setLayoutInfo(RecommendInfo _recommendInfo) {
        this.recommendInfo = _recommendInfo;
        ImageLoader.loadFromUrl(mNewsDraweeView, recommendInfo.image_url);
        mNewsTitle.setText(recommendInfo.title);
        if(!TextUtils.isEmpty(recommendInfo.chinese_tag)){
            // String concatenation turns a null source into the text "null".
            SpannableStringBuilder spannableString = new SpannableStringBuilder(recommendInfo.chinese_tag + " · " + recommendInfo.source);
            // Colours the tag alone, whatever its length.
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xff6991ed);
            // 设置高亮样式一
            spannableString.setSpan(blueSpan, 0, recommendInfo.chinese_tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mNewsOrigin.setText(spannableString);
        } else {
            mNewsOrigin.setText(recommendInfo.source);
        }
        // Only logs createTime scaled by 1000; the time shown below comes from html_time.
        Log.e("createTime", "" + (recommendInfo.createTime*1000L));
        // Null-tolerant like the check in onClick: an item without a tag is no advertisement.
        // Advertisements hide the time.
        if(!"advertisement".equals(recommendInfo.tag)) {
            mNewsTime.setVisibility(View.VISIBLE);
            // The 1000L literal makes the product long. For example, 1,500,000,000 × 1000 would
            // overflow int arithmetic but fits in a long.
            mNewsTime.setText(TimeUtils.showNewsTime(recommendInfo.html_time * 1000L));
        } else {
            // GONE, not INVISIBLE, also frees the space the time took. The visibility is set in
            // both branches because a recycled row may carry the other state.
            mNewsTime.setVisibility(View.GONE);
        }
    }
}
