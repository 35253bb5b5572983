/*
 * Shows the withdrawal history as list rows, each with the time, the amount requested and a
 * colored pay-status label. getView builds rows with CanWithdrawalAdapter.ViewHolder as the holder
 * type and stores it in the tag, so recycled views are cast back to that same type. setState maps
 * each status code to its label and color.
 */
package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.WithdrawDetailInfo;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;

import java.util.List;

public class WithdrawDetailAdapter extends BaseAdapter {
    private List<WithdrawDetailInfo>items;
    private Context context;

    public WithdrawDetailAdapter(Context context,List<WithdrawDetailInfo> items) {
        this.context = context;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CanWithdrawalAdapter.ViewHolder holder;
        if (convertView == null) {
            // The holder comes from CanWithdrawalAdapter, so it must keep mState, mTip and mTime
            // fields for this binding to compile.
            holder = new CanWithdrawalAdapter.ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.withdraw_detail_item,parent,false);
            holder.mState = (TextView) convertView.findViewById(R.id.mState);
            holder.mTip = (TextView) convertView.findViewById(R.id.mTip);
            holder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            convertView.setTag(holder);
        }  else{
            holder = (CanWithdrawalAdapter.ViewHolder)convertView.getTag();
        }

        WithdrawDetailInfo task = this.items.get(position);
        // No pattern is passed here, so the format is whatever TimeUtil uses when given null.
        holder.mTime.setText(TimeUtil.getTimeStamp2Date(task.getCreateTime() + "",null));

        setState(task.getPayStatus(),holder.mState);

        // The amount is joined into the text as is, so an amount of 50 reads "提现50元".
        holder.mTip.setText("提现"+task.getAmount()+"元");

        return convertView;
    }

    static class ViewHolder{
        TextView mState,mTip,mTime;
    }

    /**
     * Codes 0 to 3 each set a label and a color, with 0 and 2 sharing the same color; any other
     * code sets nothing, so a recycled row keeps the previous row's status text and color.
     */
    private void setState(int payStatus,TextView state){
        switch (payStatus){
            case 0:
                state.setText("待审核");
                state.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 1:
                state.setText("已通过");
                state.setTextColor(Color.parseColor("#60c75b"));
                break;
            case 2:
                state.setText("处理中");
                state.setTextColor(Color.parseColor("#fab51f"));
                break;
            case 3:
                state.setText("已处理");
                state.setTextColor(Color.parseColor("#ff5e1e"));
                break;
        }
    }
}
