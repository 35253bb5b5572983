/*
 * Binds a goods item: a thumbnail, a title, an optional coupon badge, a price whose integer part
 * is drawn larger, and a platform plus days line. Tapping the row opens the goods detail screen,
 * with itemId under the "id" extra, for whichever item was bound last.
 */
package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

public class RecommendGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Activity mContext;
    private final SimpleDraweeView mGoodsDraweeView;
    private final TextView mGoodsTitle;
    private final TextView mGoodsPrice;
    private final TextView mGoodsCoupon;
    private final TextView mGoodsTime;
    private final View mDivier;

    private RecommendInfo recommendInfo;

    public RecommendGoodsViewHolder(View itemView, Activity context) {
        super(itemView);
        this.mContext = context;
        this.mGoodsDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.goods_draweeview);
        this.mGoodsTitle = (TextView) itemView.findViewById(R.id.goods_title);
        this.mGoodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
        this.mGoodsCoupon = (TextView) itemView.findViewById(R.id.goods_coupon);
        this.mGoodsTime = (TextView) itemView.findViewById(R.id.goods_time);
        this.mDivier = itemView.findViewById(R.id.right_divier);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mContext.startActivity(new Intent(mContext, AppInfo.ACT_GOODS_DETAILS).putExtra("id", recommendInfo.itemId));
    }

    public void setLayoutInfo(RecommendInfo _recommendInfo) {
        this.recommendInfo = _recommendInfo;
        ImageLoader.loadFromUrl(mGoodsDraweeView, recommendInfo.itemsTrumbnail);
        mGoodsTitle.setText(recommendInfo.title);
        // Both branches set visibility, so a recycled row never keeps a badge from an earlier
        // item. A non-empty coupon gets 券 appended.
        if (!TextUtils.isEmpty(recommendInfo.coupon)) {
            mGoodsCoupon.setVisibility(View.VISIBLE);
            mGoodsCoupon.setText(recommendInfo.coupon+"券");
        } else {
            mGoodsCoupon.setVisibility(View.GONE);
        }
        // split takes a regex, hence the escaped dot. "12.50" gives ["12","50"], and a price
        // without a dot, such as "99", gives ["99"]. price must be non-null.
        String[] split = recommendInfo.price.split("\\.");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("\u00a5" + recommendInfo.price);

        AbsoluteSizeSpan sizeSpanOne = new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.x60)); // 设置字体大小（绝对值，单位：像素）
        // Offset 1 skips the ¥ at index 0. For "¥12.50" the span covers 1..3, that is "12", while
        // ".50" keeps the default size.
        builder.setSpan(sizeSpanOne, 1, split[0].length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mGoodsPrice.setText(builder);
        // createTime is scaled by 1000L in long arithmetic before TimeUtils turns it into a day
        // count.
        mGoodsTime.setText(recommendInfo.platName + " | " + TimeUtils.getTaobaoDays(recommendInfo.createTime * 1000L));
    }
}
