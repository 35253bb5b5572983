/*
 * Binds a goods row with a title, an optional coupon badge, a price whose whole-number part is
 * enlarged, a fixed label with elapsed days, and a thumbnail. Clicks fall through to
 * TitleViewHolder, which opens the goods details screen with this record's fields.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.ui.feed.params.PageViewParams;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

public class TextviewHolder extends TitleViewHolder {

    public final TextView mTabTextTitle;

    private final TextView mTabTextPrice;

    private final TextView mTabTextTime;

    private final SimpleDraweeView mTabSdv;

    private final TextView mTabTextCoupon;

    public TextviewHolder(View itemView, PageViewParams params) {
        super(itemView, params);
        mTabTextTitle = (TextView) itemView.findViewById(R.id.tab_text_title);
        mTabTextPrice = (TextView) itemView.findViewById(R.id.tab_text_price);
        mTabTextTime = (TextView) itemView.findViewById(R.id.tab_text_time);
        mTabSdv = (SimpleDraweeView) itemView.findViewById(R.id.tab_sdv);
        mTabTextCoupon = (TextView) itemView.findViewById(R.id.tab_text_coupon);
    }

    @Override
    public void updateViewInfo() {
        super.updateViewInfo();
        mTabTextTitle.setText(sSummaryInfo.title);
        // An empty or null coupon hides the badge with GONE, so it takes no space.
        if (!TextUtils.isEmpty(sSummaryInfo.coupon)) {
            mTabTextCoupon.setVisibility(View.VISIBLE);
            mTabTextCoupon.setText(sSummaryInfo.coupon + "劵");
        } else {
            mTabTextCoupon.setVisibility(View.GONE);
        }
        // split takes a regex, so the dot is escaped; price must be non-null.
        String[] split = sSummaryInfo.price.split("\\.");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("¥" + sSummaryInfo.price);
        AbsoluteSizeSpan sizeSpanOne = new AbsoluteSizeSpan(sParams.sActivity.getResources().getDimensionPixelSize(R.dimen.x57));
        // The span starts at 1 to skip the ¥ sign and ends after the integer part: price "12.50"
        // gives "¥12.50" with "12" at indices 1 to 3 enlarged, while a price with no dot is
        // enlarged in full.
        builder.setSpan(sizeSpanOne, 1, split[0].length() + 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTabTextPrice.setText(builder);
        // createTime is in seconds; the long multiplier turns it into milliseconds without int
        // overflow.
        mTabTextTime.setText("天猫 | " + TimeUtils.getTaobaoDays(sSummaryInfo.createTime * 1000L));
        if (sSummaryInfo.itemsTrumbnail != null) {
            // The fixed suffix is appended to the thumbnail URL.
            ImageLoader.loadFromUrl(mTabSdv, sSummaryInfo.itemsTrumbnail + "_250x250_.webp");

        } else {
            // Without a thumbnail the placeholder is set and an image from an earlier binding of
            // this recycled view is cleared.
            mTabSdv.getHierarchy().setPlaceholderImage(R.mipmap.taomee_normal);
            ImageLoader.loadFromUrl(mTabSdv, null);

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
