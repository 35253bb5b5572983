/*
 * Lists the user's public accounts, each with an avatar, name, creation time and an on/off switch,
 * and forwards taps to a ShowData listener. getView reuses a ViewHolder and sets the switch icon
 * and status text from getIsOpen. The edit icon and the title share one click listener that
 * reports btn 1, matching REDACT_BTN. The switch reports btn 0, matching SWITCH_BTN. The listener
 * is called without a null check, so setOnItemEditClickListener must run before rows can be
 * tapped.
 */
package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.thinkcool.circletextimageview.CircleTextImageView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.ManagementPublishInfo;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;

import java.util.List;

public class MyPublicAccountsAdapter extends BaseAdapter {
    /**
     * Backing data; it must be non-null, and its size is the row count.
     */
    private List<ManagementPublishInfo> list;
    private LayoutInflater inflater;
    private Context context;
    private ShowData listener;

    public MyPublicAccountsAdapter(Context context, List<ManagementPublishInfo> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public void setOnItemEditClickListener(ShowData listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_public_accounts, parent, false);
            holder = new ViewHolder();
            holder.ctiv_image = (CircleTextImageView) convertView.findViewById(R.id.ctiv_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.mTitle);
            holder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            holder.mRedact = (ImageView) convertView.findViewById(R.id.mRedact);
            holder.mImageSw = (ImageView) convertView.findViewById(R.id.mImageSw);
            holder.mStatus = (TextView) convertView.findViewById(R.id.mStatus);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ManagementPublishInfo task = list.get(position);
        // Only an isOpen value of 1 counts as on. Any other value shows the off icon and the
        // sold-out text.
        if (task.getIsOpen() == 1) {
            holder.mImageSw.setImageResource(R.mipmap.on);
            holder.mStatus.setText(R.string.hasBeenOn);
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.colorPublicAccountsState));
        } else {
            holder.mImageSw.setImageResource(R.mipmap.off);
            holder.mStatus.setText(R.string.soldOut);
            holder.mStatus.setTextColor(context.getResources().getColor(R.color.colorWithdrawDetailTime));
        }
        final ViewHolder holder1 = holder;
        // A single listener serves both the edit icon and the title. It passes mTitle as the view
        // to update, along with btn 1.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.show(position, holder1.mTitle, 1, holder1.mImageSw);
            }
        };
        holder.mRedact.setOnClickListener(clickListener);
        holder.mTitle.setOnClickListener(clickListener);
        // The switch passes mStatus instead, so the listener can change the status text after
        // toggling.
        holder.mImageSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.show(position, holder1.mStatus, 0, holder1.mImageSw);
            }
        });
        holder.mTime.setText(TimeUtil.getTimeStamp2Date(task.getCreateTime() + "", ""));
        // The title shows the account's user name, not a title field.
        holder.mTitle.setText(task.getUserName());
        Glide.with(context)
                .load(task.getImageUrl())
                .placeholder(R.mipmap.main_label_normal)
                .error(R.mipmap.main_label_normal)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .animate(R.anim.item_alpha_in)
                .centerCrop()
                .into(holder.ctiv_image);
        return convertView;
    }

    class ViewHolder {
        CircleTextImageView ctiv_image;
        TextView mTitle;
        TextView mTime;
        TextView mStatus;
        ImageView mRedact;
        ImageView mImageSw;
    }

    /**
     * Callback for row taps. status is the view to refresh: mTitle for edits, mStatus for the
     * switch. btn tells the two apart.
     */
    public interface ShowData {
        void show(int position, TextView status, int btn, ImageView mImageSw);
    }

    public static final int SWITCH_BTN = 0;
    public static final int REDACT_BTN = 1;
}
