package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.Detail;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 收支明细：按proj_id(月份)分组，每组第一行上方显示月份标题；点击回调的position即数据下标
 */
public class WithdrawParticularsAdapter extends BaseAdapter {
    private Context context;
    private List<Detail> items;
    private ItemClickListeners listeners;
    /**
     * The format always has two decimals and at least one integer digit, and no grouping: 5 →
     * "5.00", 0.5 → "0.50", 1234.5 → "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    public WithdrawParticularsAdapter(Context context, List<Detail> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnClickListeners(ItemClickListeners listeners) {
        this.listeners = listeners;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_particulars, parent, false);
            holder.mHeader = (TextView) convertView.findViewById(R.id.mHeader);
            holder.mItem = convertView.findViewById(R.id.mItem);
            holder.mImage = (ImageView) convertView.findViewById(R.id.mImage);
            holder.mTypeName = (TextView) convertView.findViewById(R.id.mTypeName);
            holder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            holder.mFlowScore = (TextView) convertView.findViewById(R.id.mFlowScore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // On every row after the first, getProj_id() is dereferenced below, so it must not be
        // null.
        Detail detail = items.get(position);
        // 与上一行不是同一个月时显示月份标题
        if (position == 0 || !detail.getProj_id().equals(items.get(position - 1).getProj_id())) {
            holder.mHeader.setVisibility(View.VISIBLE);
            holder.mHeader.setText(detail.getProject_title());
        } else {
            // A recycled row may still show an earlier header, so the header must be hidden
            // explicitly.
            holder.mHeader.setVisibility(View.GONE);
        }
        holder.mImage.setImageResource(detail.getImageRes());
        holder.mTypeName.setText(detail.getTypeName());
        holder.mTime.setText(detail.getTime());
        // Only positive scores get "+". Negatives already carry "-" from the format, and zero
        // shows "0.00".
        holder.mFlowScore.setText((detail.getFlowScore() > 0 ? "+" : "") + df.format(detail.getFlowScore()));
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it was built for.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listeners != null) {
                    listeners.itemClick(v, position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView mHeader, mTypeName, mTime, mFlowScore;
        ImageView mImage;
        View mItem;
    }

    public interface ItemClickListeners {
        void itemClick(View v, int position);
    }
}
