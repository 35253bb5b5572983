/*
 * Renders a user's published records in a ListView and passes button taps to a SetOnListener. The
 * constructor's pagerType picks one of three row layouts and the "follow" or "read" label for the
 * count. getView fills a reused ViewHolder from a ReleaseRecordInfo. publishState then sets the
 * switch icon, the status text and the modify button from the publish state and the
 * isAccessUndercarriage flag. The switch, modify and remove controls each call listener.click with
 * SWITCH_BTN, AMEND_BTN or DELETE_BTN and the row position. The listener is called without a null
 * check, so it must be set before rows can be tapped.
 */
package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.ReleaseRecordInfo;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;

import java.util.List;

public class ManageFragementAdapter extends BaseAdapter {
    private int type;
    private Context context;
    private List<ReleaseRecordInfo> items;
    private SetOnListener listener;
    private int lastPosition = -1;//某项的上一次的位置


    public void setOnItemListener(SetOnListener listener) {
        this.listener = listener;
    }

    /**
     * @param context      上下文
     * @param items        数据集合
     * @param pagerType    类型 0表示关注 1文章 2资料
     */
    public ManageFragementAdapter(Context context, List<ReleaseRecordInfo> items, int pagerType) {
        this.context = context;
        this.items = items;
        this.type = pagerType;
    }

    @Override
    public int getCount() {
        // items must be non-null; its size is the row count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // pagerType must be 0, 1 or 2. Any other value leaves convertView without a layout
            // before the findViewById calls below.
            switch (type) {
                case 0://关注，点赞
                    convertView = LayoutInflater.from(context).inflate(R.layout.manage_item_attention, parent, false);
                    break;
                case 1://文章
                    convertView = LayoutInflater.from(context).inflate(R.layout.manage_item_article, parent, false);
                    break;
                case 2://资料
                    convertView = LayoutInflater.from(context).inflate(R.layout.manage_item_information, parent, false);
                    break;
            }
            holder = new ViewHolder();
            holder.mImage = (ImageView) convertView.findViewById(R.id.mImage);
            holder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            holder.mUnitPrice = (TextView) convertView.findViewById(R.id.mUnitPrice);
            holder.mAttentionSum = (TextView) convertView.findViewById(R.id.mAttentionSum);
            holder.mSurplusTime = (TextView) convertView.findViewById(R.id.mSurplusTime);
            holder.mImageSw = (ImageView) convertView.findViewById(R.id.mImageSw);
            holder.mRemove = (RelativeLayout) convertView.findViewById(R.id.mRemove_btn);
            holder.mModification = (TextView) convertView.findViewById(R.id.mModification_btn);
            holder.mState = (TextView) convertView.findViewById(R.id.mState);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, recycled or not, so each listener is recreated to
        // capture this row's position and task.
        final ReleaseRecordInfo task = items.get(position);
        Glide.with(context.getApplicationContext())
                .load(task.getHeadImageUrl())
                .placeholder(R.mipmap.head_portrait)
                .error(R.mipmap.head_portrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in)
                .centerCrop()
                .into(holder.mImage);
        holder.mTitle.setText(task.getTitle());
        // The unit price text is the label, then getSingleScore(), then the currency suffix. A
        // score of 5 shows as the label followed by 5 and the suffix.
        holder.mUnitPrice.setText("单价: " + task.getSingleScore() + "米币");
        String s = "关注: ";
        // Types 1 and 2 count readers, so their label changes. Type 0 keeps the follow label.
        if (type == 1 || type == 2) {
            s = "阅读: ";
        }
        // Shows progress as achieved over required. For example, 3 of 10 needed shows as "3/10".
        holder.mAttentionSum.setText(s + task.getRealityNumber() + "/" + task.getNeedNumber());
        holder.mSurplusTime.setText("时间: " + TimeUtil.getTimeStamp2Date("" + task.getCreateTime(), "yyyy/MM月/dd日 HH:mm:ss"));
        publishState(task.getIsPublishNow(), holder.mImageSw, holder.mState, holder.mModification, task.getIsAccessUndercarriage());
        // Final copy of the holder so the anonymous listeners can reach this row's views.
        final ViewHolder holder1 = holder;
        holder.mImageSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the switch, status and modify views so the listener can update this row
                // directly.
                listener.click(SWITCH_BTN, position, holder1.mImageSw, holder1.mState, holder1.mModification);
            }
        });
        holder.mModification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (task.getIsPublishNow() == 2) {
                }
                // Modify and delete pass null for the switch and status views; only the modify
                // button view is handed over.
                listener.click(AMEND_BTN, position, null, null, holder1.mModification);
            }
        });
        holder.mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.click(DELETE_BTN, position, null, null, holder1.mModification);
            }
        });
        return convertView;
    }

    /**
     * Sets the row's controls from the publish state. State 2 (pending) hides the switch, shows
     * grey status text and disables modify at half opacity. In state 1, isUp 1 shows an active
     * switch, while isUp 0 shows status text instead. States 1 and 0 re-enable modify at full
     * opacity, because a recycled row may still carry the disabled look left by state 2.
     */
    private void publishState(int state, ImageView switchbtn, TextView statetxt, TextView modifybtn, int
            isUp) {
        switch (state) {
            case 2: //待完成
                switchbtn.setVisibility(View.GONE);
                statetxt.setVisibility(View.VISIBLE);
                statetxt.setText("待完成");
                statetxt.setTextColor(context.getResources().getColor(R.color.colorWithdrawDetailTime));
                modifybtn.setEnabled(false);
                modifybtn.setAlpha(0.5f);
                break;
            case 1: //上架中
                // With state 1 and an isUp value other than 0 or 1, the switch and status keep
                // whatever visibility the view had before.
                if (isUp == 1) {
                    //可以控制按钮
                    switchbtn.setVisibility(View.VISIBLE);
                    switchbtn.setImageResource(R.mipmap.on);
                    statetxt.setVisibility(View.GONE);
                } else if (isUp == 0) {
                    switchbtn.setVisibility(View.GONE);
                    statetxt.setVisibility(View.VISIBLE);
                    statetxt.setText("上架中");
                    statetxt.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
                }
                modifybtn.setEnabled(true);
                modifybtn.setAlpha(1.0f);
                break;
            case 0: //已完成
                switchbtn.setVisibility(View.GONE);
                statetxt.setVisibility(View.VISIBLE);
                statetxt.setText("已完成");
                statetxt.setTextColor(context.getResources().getColor(R.color.colorReleaseRecordState));
                modifybtn.setEnabled(true);
                modifybtn.setAlpha(1.0f);
                break;
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a layout is inflated. The three
     * layouts are looked up with the same ids.
     */
    static class ViewHolder {
        ImageView mImage;
        TextView mTitle;
        TextView mUnitPrice;
        TextView mAttentionSum;
        TextView mSurplusTime;
        ImageView mImageSw;
        RelativeLayout mRemove;
        TextView mModification;
        TextView mState;
    }

    public interface SetOnListener {//btn为按钮类型：0状态切换，1修改，2删除

        void click(int btn, int position, ImageView switchbtn, TextView statetxt, TextView modifybtn);
    }

    /**
     * Values of the btn argument given to SetOnListener.click.
     */
    public static final int SWITCH_BTN = 0;//状态切换按钮
    public static final int AMEND_BTN = 1;//修改按钮
    public static final int DELETE_BTN = 2;//删除按钮
}
