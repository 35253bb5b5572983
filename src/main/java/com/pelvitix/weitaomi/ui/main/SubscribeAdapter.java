/*
 * Feeds a RecyclerView with subscription entries. Each entry appears as one of two row kinds,
 * chosen by the item's type string, and a single shared footer sentinel follows them. resetList
 * replaces the contents and appends the footer. getItemViewType maps each item to a style
 * constant, onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the item
 * to that holder's setLayoutInfo. Both row holders read a numeric status to pick the button label,
 * background and visibility. On click a row opens the article URL in a web view activity, sends a
 * logged-out user to EnterActivity, or passes the item to the host activity's responseView.
 */
package com.pelvitix.weitaomi.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.SubscribeInfo;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.ui.center.activity.EnterActivity;
import com.pelvitix.weitaomi.ui.main.activity.AccountArticleActivity;
import com.pelvitix.weitaomi.ui.main.activity.SubscribeAccountActivity;
import com.pelvitix.weitaomi.utils.fresco.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int STYLE_SUBSCRIBE = 0;
    private static final String SUBSCRIBE = "subscribe";
    protected static final int STYLE_ARITICLE = 1;
    private static final String ARITICLE = "ariticle";
    protected static final int STYLE_FOOTER = 3;
    protected static final int STYLE_UNKNOWN = 4;
    /**
     * Sentinel matched by reference in getItemViewType, so a server item with equal fields is
     * never taken for the footer; resetList appends this same instance at the end of every list it
     * builds.
     */
    protected static final SubscribeInfo ITEM_FOOTER = new SubscribeInfo();
    /**
     * The adapter owns this list: resetList copies the caller's items in, so later edits to the
     * caller's list do not show until the next reset.
     */
    private final List<SubscribeInfo> mSubscribeInfoList = new ArrayList<SubscribeInfo>();

    /**
     * Used both to inflate rows and to start activities; the click handlers also cast it to the
     * host activity type.
     */
    private final Activity mContext;


    public SubscribeAdapter(Activity context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // An item whose type matches neither string stays STYLE_UNKNOWN, and onCreateViewHolder
        // then throws IllegalArgumentException for it.
        int style = STYLE_UNKNOWN;
        SubscribeInfo item = mSubscribeInfoList.get(position);
        if(item == ITEM_FOOTER) {
            style = STYLE_FOOTER;
        } else {
            // A switch on a String compares with equals, so type "subscribe" maps to 0 and
            // "ariticle" maps to 1.
            switch (item.type){
                case SUBSCRIBE:
                    style = STYLE_SUBSCRIBE;
                    break;
                case ARITICLE:
                    style = STYLE_ARITICLE;
                    break;
            }
        }
        return style;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch(viewType){
            case STYLE_SUBSCRIBE:
                // Both row kinds inflate the same account_item layout; they differ only in which
                // status field they bind and how they handle clicks.
                viewHolder = new SuscribeItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.account_item,parent,false));
                break;
            case STYLE_ARITICLE:
                viewHolder = new AriticleItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.account_item,parent,false));
                break;
            case STYLE_FOOTER:
                viewHolder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.subscribe_footer, parent,
                        false));
                break;
            default:
                throw  new IllegalArgumentException("Invalid style, please implement it first");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder matches neither branch, so it keeps its inflated layout with no data
        // bound.
        if(holder instanceof SuscribeItemViewHolder){
            ((SuscribeItemViewHolder) holder).setLayoutInfo(mSubscribeInfoList.get(position));
        }else if(holder instanceof AriticleItemViewHolder){
            ((AriticleItemViewHolder) holder).setLayoutInfo(mSubscribeInfoList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mSubscribeInfoList.size();
    }


    /**
     * A null argument leaves the current contents alone and sends no notification. An empty list
     * yields a list holding only the footer, so getItemCount then returns 1.
     */
    public void resetList(List<SubscribeInfo> subscribeInfos) {
        if(subscribeInfos == null)return;
        mSubscribeInfoList.clear();
        mSubscribeInfoList.addAll(subscribeInfos);
        mSubscribeInfoList.add(ITEM_FOOTER);
        // A full refresh is used because the whole list is replaced and no per-item change
        // information is kept.
        notifyDataSetChanged();
    }

    public class SuscribeItemViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{

        private final SimpleDraweeView mSubscribeDraweeView;
        private final TextView mSubscribeTitle;
        private final TextView mSubscribeRemain;
        private final View mRlRead;
        private final TextView mSubscribeAttention;
        private final ImageView mSubscribeOver;
        /**
         * Holds the item bound last; onClick reads it, so a click acts on the row's current data
         * even after the holder is recycled.
         */
        private SubscribeInfo subscribeInfo;


        public SuscribeItemViewHolder(View itemView) {
            super(itemView);
            mSubscribeDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.task_draweeview);
            mRlRead = itemView.findViewById(R.id.rl_read);
            mSubscribeTitle = (TextView) itemView.findViewById(R.id.task_title);
            mSubscribeRemain = (TextView) itemView.findViewById(R.id.task_remain);
            mSubscribeAttention = (TextView) itemView.findViewById(R.id.task_attention);
            mSubscribeOver = (ImageView) itemView.findViewById(R.id.task_over_iv);
        }

        public void setLayoutInfo(SubscribeInfo item) {
            subscribeInfo = item;
            ImageLoader.loadFromUrl(mSubscribeDraweeView, subscribeInfo.imageUrl);
            mSubscribeTitle.setText(subscribeInfo.username);
            SpannableStringBuilder style = new SpannableStringBuilder("剩余 " + subscribeInfo.remainNumber);
            // The grey span covers indices 0 to 2, the two-character prefix, so the number after
            // the space keeps the view's own text color; remainNumber 5 gives the prefix in
            // #b8b8b8 followed by " 5".
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#b8b8b8")), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mSubscribeRemain.setText(style);
            // The read row and the button are made clickable in opposite cases. With articleStatus
            // 2 or 3 only the row opens the article; otherwise only the button reacts. Passing
            // null clears a listener left over from a recycled row.
            mRlRead.setOnClickListener(subscribeInfo.articleStatus == 3 || subscribeInfo.articleStatus == 2 ? this : null);
            mSubscribeAttention.setOnClickListener(subscribeInfo.articleStatus == 3 || subscribeInfo.articleStatus == 2 ? null : this);
            // Status 3 hides the button and shows the finished icon. Any other status shows the
            // button and hides the icon.
            if(subscribeInfo.articleStatus == 3){
                mSubscribeAttention.setVisibility(View.GONE);
                mSubscribeOver.setVisibility(View.VISIBLE);
            }else{
                mSubscribeAttention.setVisibility(View.VISIBLE);
                mSubscribeOver.setVisibility(View.GONE);
                // Background and text color are reset on every bind before the status 2 branch
                // overrides them, so a recycled row that last showed status 2 does not keep its
                // grey look.
                mSubscribeAttention.setBackgroundResource(R.drawable.bg_main_attention);
                mSubscribeAttention.setTextColor(mContext.getResources().getColor(R.color.bg_attention_color));
                if(subscribeInfo.articleStatus == 0){
                    mSubscribeAttention.setText("待阅读");
                }
                else if(subscribeInfo.articleStatus ==1){
                    mSubscribeAttention.setText("领取");
                }
                else if(subscribeInfo.articleStatus == 2){
                    mSubscribeAttention.setText("已阅读");
                    mSubscribeAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mSubscribeAttention.setTextColor(0xffcdcdcd);
                }
            }
            // This second setText replaces the username set above, so the title view ends up
            // showing articleTitle.
            mSubscribeTitle.setText(subscribeInfo.articleTitle);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_read:
                    // The target activity class comes from AppInfo, and the article URL travels in
                    // the messageShowUrl extra.
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl",subscribeInfo.articleUrl));
                    break;
                case R.id.task_attention:
                    // A logged-out user is sent to EnterActivity instead, and the host callback is
                    // skipped.
                    if(!UserModel.IS_LOGIN){
                        mContext.startActivity(new Intent(mContext, EnterActivity.class));
                        return;
                    }
                    // Only a host implementing IDCalback receives the item; the item it gets is
                    // the one bound last.
                    if (mContext instanceof IDCalback)
                        ((SubscribeAccountActivity) mContext).responseView(subscribeInfo);
                    break;
            }
        }

    }

    public class AriticleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final SimpleDraweeView mAriticleDraweeView;
        private final TextView mAriticleTitle;
        private final TextView mAriticleRemain;
        private final TextView mAriticleAttention;
        private final ImageView mAriticleOver;
        private SubscribeInfo subscribeInfo;

        public AriticleItemViewHolder(View itemView) {
            super(itemView);
            mAriticleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.task_draweeview);
            mAriticleTitle = (TextView) itemView.findViewById(R.id.task_title);
            mAriticleRemain = (TextView) itemView.findViewById(R.id.task_remain);
            mAriticleAttention = (TextView) itemView.findViewById(R.id.task_attention);
            mAriticleOver = (ImageView) itemView.findViewById(R.id.task_over_iv);

        }

        public void setLayoutInfo(SubscribeInfo item) {
            subscribeInfo = item;
            ImageLoader.loadFromUrl(mAriticleDraweeView, subscribeInfo.imageUrl);
            mAriticleTitle.setText(subscribeInfo.username);
            SpannableStringBuilder style = new SpannableStringBuilder("剩余 " + subscribeInfo.remainNumber);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#b8b8b8")), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mAriticleRemain.setText(style);
            // This row keys on status rather than articleStatus: the button is clickable unless
            // status is 2 or 3. Null clears a listener from a recycled row.
            mAriticleAttention.setOnClickListener(subscribeInfo.status == 3 || subscribeInfo.status == 2 ? null : this);
            mAriticleOver.setVisibility(subscribeInfo.status == 3 ? View.VISIBLE : View.GONE);
            mAriticleAttention.setVisibility(subscribeInfo.status ==3 ? View.GONE : View.VISIBLE);
            // Uses the same reset-then-override order as the subscribe row, but with the read
            // background and color.
            if(subscribeInfo.status != 3){
                mAriticleAttention.setBackgroundResource(R.drawable.bg_main_read);
                mAriticleAttention.setTextColor(mContext.getResources().getColor(R.color.bg_read_color));
                if(subscribeInfo.status == 0){
                    mAriticleAttention.setText("待关注");
                }
                else if(subscribeInfo.status ==1){
                    mAriticleAttention.setText("领取");
                }
                else if(subscribeInfo.status == 2){
                    mAriticleAttention.setText("已关注");
                    mAriticleAttention.setBackgroundResource(R.drawable.bg_main_task_already);
                    mAriticleAttention.setTextColor(0xffcdcdcd);
                }
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.task_attention:
                    // Login is checked before the host callback, exactly as in the subscribe row.
                    if(!UserModel.IS_LOGIN){
                        mContext.startActivity(new Intent(mContext, EnterActivity.class));
                        return;
                    }
                    if (mContext instanceof IDCalback)
                        ((AccountArticleActivity) mContext).responseView(subscribeInfo);
                    break;
                case R.id.rl_read:
                    mContext.startActivity(new Intent(mContext, AppInfo.ACT_BANNER_WEBVIEW).putExtra("messageShowUrl",subscribeInfo.articleUrl));
                    break;
            }
        }
    }

    /**
     * Holds the footer sentinel; nothing is ever bound to it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The host activity implements this to receive the item whose button was tapped.
     */
    public interface IDCalback{
        public  void responseView(SubscribeInfo item);
    }
}
