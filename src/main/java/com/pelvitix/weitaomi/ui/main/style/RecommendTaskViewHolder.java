/*
 * Binds a task item whose look depends on two string codes: officialType "0" or "1" picks the
 * attention or read styling and label, and status "0" to "3" picks the button text or the ended
 * image. Click listeners are attached on each bind rather than in the constructor, so taps only
 * work on rows that have been bound. An attention tap requires login, otherwise it starts
 * EnterActivity, and then hands the item to the first fragment of MainActivity through
 * RecommendInfoCallback. The context must be a MainActivity, and officialType and status must be
 * non-null because they are compared with equals.
 */
package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.RecommendInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.base.BaseFragment;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.main.activity.MainActivity;
import com.pelvitix.weitaomi.ui.main.fragment.MainFragment;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

public class RecommendTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final SimpleDraweeView mTaskDraweeView;
    private final View mRlTask;
    private final TextView mTaskTitle;
    private final TextView mTaskOrigin;
    private final TextView mTaskRemain;
    private final TextView mTaskAttention;
    private final ImageView mTaskOverImage;

    private final Activity mContext;
    private RecommendInfo recommendInfo;

    /**
     * No listeners are set here; setLayoutInfo decides per item which views respond.
     */
    public RecommendTaskViewHolder(View itemView, Activity context) {
        super(itemView);
        this.mContext = context;
        this.mTaskDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.task_draweeview);
        this.mRlTask = itemView.findViewById(R.id.rl_read);
        this.mTaskTitle = (TextView) itemView.findViewById(R.id.task_title);
        this.mTaskOrigin = (TextView)itemView.findViewById(R.id.task_origin);
        this.mTaskRemain = (TextView)itemView.findViewById(R.id.task_remain);
        this.mTaskAttention = (TextView)itemView.findViewById(R.id.task_attention);
        this.mTaskOverImage = (ImageView)itemView.findViewById(R.id.task_over_iv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached only when setLayoutInfo attached this listener to mRlTask; opens relatedUrl
            // in the banner web view.
            case R.id.rl_read:
                mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl", recommendInfo.relatedUrl));
                break;
            case R.id.task_attention: {// 去关注
                if (!UserModel.IS_LOGIN) {
                    mContext.startActivity(new Intent(mContext, EnterActivity.class));
                    return;
                }
                // The cast requires the context to be a MainActivity, and the item is handed to
                // fragment index 0.
                BaseFragment fragment = ((MainActivity) mContext).mFragments[0];
                // officialType "0" and "1" both forward the item; any other value does nothing.
                if (recommendInfo.officialType.equals("1")) {
                    // The cast assumes the fragment that implements the callback is a
                    // MainFragment.
                    if (fragment instanceof RecommendInfoCallback) {
                        ((MainFragment) fragment).responseRecommendInfo(recommendInfo);
                    }
                } else if (recommendInfo.officialType.equals("0")) {//去关注
                    if (fragment instanceof RecommendInfoCallback) {
                        ((MainFragment) fragment).responseRecommendInfo(recommendInfo);
                    }
                }
                break;
            }
        }
    }

    /**
     * Implemented by the fragment that handles attention taps for this row.
     */
    public interface RecommendInfoCallback {
        void responseRecommendInfo(RecommendInfo recommendInfo);
    }

    public void setLayoutInfo(RecommendInfo _recommendInfo) {
        this.recommendInfo = _recommendInfo;
        Log.e("status---", recommendInfo.status + "");
        // Reset on every bind because a recycled holder may carry an earlier state.
        mTaskOrigin.setVisibility(View.VISIBLE);
        ImageLoader.loadFromUrl(mTaskDraweeView, recommendInfo.headImageUrl);
        mTaskTitle.setText(recommendInfo.title);
        SpannableStringBuilder spannableString = new SpannableStringBuilder("剩余 " + recommendInfo.remainNumber);
        ForegroundColorSpan span = new ForegroundColorSpan(0xffb8b8b8);
        // "剩余 " starts with two characters, so the span 0..2 greys only that label. With
        // remainNumber 15 the text is "剩余 15", and the space and the number keep the default
        // colour.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTaskRemain.setText(spannableString);
        // Status "2" or "3" leaves the button without a listener; passing null also drops a
        // listener from an earlier bind.
        mTaskAttention.setOnClickListener(recommendInfo.status.equals("3") || recommendInfo.status.equals("2") ? null : this);
        // && binds tighter than ||, so this reads officialType "0" || (status not "3" and not
        // "2"). For example, officialType "1" with status "2" attaches the listener, while
        // officialType "0" never does.
        mRlTask.setOnClickListener(recommendInfo.officialType.equals("0") || !recommendInfo.status.equals("3") && !recommendInfo.status.equals("2") ? null : this);
        // The base background and colour are set before the status checks so that status "2" can
        // override them below.
        if (recommendInfo.officialType.equals("0")) {
            mTaskAttention.setBackgroundResource(R.drawable.bg_main_read);
            mTaskAttention.setTextColor(mContext.getResources().getColor(R.color.bg_read_color));

            // Status "3" swaps the button for the ended image; other statuses show the button and
            // hide the image.
            if (recommendInfo.status.equals("3")) {
                mTaskAttention.setVisibility(View.GONE);
                mTaskOverImage.setVisibility(View.VISIBLE);
            } else {
                mTaskAttention.setVisibility(View.VISIBLE);
                mTaskOverImage.setVisibility(View.GONE);
                // A status other than "0", "1" or "2" leaves the text the button showed before.
                if (recommendInfo.status.equals("0")) {//去关注
                    mTaskAttention.setText("待关注");
                } else if (recommendInfo.status.equals("1")) {//去关注
                    mTaskAttention.setText("领取");
                } else if (recommendInfo.status.equals("2")) {//已完成
                    mTaskAttention.setText("已关注");
                    mTaskAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mTaskAttention.setTextColor(0xffcdcdcd);
                }
            }
            mTaskOrigin.setText("关注");
            mTaskOrigin.setTextColor(0xff4a9af3);
            mTaskOrigin.setBackgroundResource(R.drawable.bg_origin_attention);
        } else if (recommendInfo.officialType.equals("1")) {
            mTaskAttention.setBackgroundResource(R.drawable.bg_main_attention);
            mTaskAttention.setTextColor(mContext.getResources().getColor(R.color.bg_attention_color));

            // Same status layout as the "0" branch, with the read labels.
            if (recommendInfo.status.equals("3")) {//已结束
                mTaskAttention.setVisibility(View.GONE);
                mTaskOverImage.setVisibility(View.VISIBLE);
            } else {
                mTaskAttention.setVisibility(View.VISIBLE);
                mTaskOverImage.setVisibility(View.GONE);
                if (recommendInfo.status.equals("0")) {//去阅读
                    mTaskAttention.setText("待阅读");
                } else if (recommendInfo.status.equals("1")) {//去阅读
                    mTaskAttention.setText("领取");
                } else if (recommendInfo.status.equals("2")) {
                    mTaskAttention.setText("已阅读");
                    mTaskAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mTaskAttention.setTextColor(0xffcdcdcd);
                }
            }
            mTaskOrigin.setText("阅读");
            mTaskOrigin.setTextColor(0xff37bd4d);
            mTaskOrigin.setBackgroundResource(R.drawable.bg_read_origin);
        }
    }
}
