package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.RechargeSheetInfo;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;

import java.util.List;

/**
 * 记录列表(时间、说明、状态)，type 1 为米币购买记录(RechargeSheetInfo)
 */
public class CanWithdrawalAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is a raw list. getView casts each element according to type.
     */
    private List items;
    private int type;

    public CanWithdrawalAdapter(Context context, List items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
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
        // The position serves as the id; rows have no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.withdraw_detail_item, parent, false);
            holder.mState = (TextView) convertView.findViewById(R.id.mState);
            holder.mTip = (TextView) convertView.findViewById(R.id.mTip);
            holder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only type 1 fills the row. For any other type, a recycled row keeps its old text.
        if (type == 1) {
            RechargeSheetInfo info = (RechargeSheetInfo) items.get(position);
            // createTime is passed as a decimal string, together with a null second argument.
            holder.mTime.setText(TimeUtil.getTimeStamp2Date(info.getCreateTime() + "", null));
            // This uses double concatenation, so 10 shows as "10.0" and 9.9 as "9.9".
            holder.mTip.setText("购买米币" + info.getTotalAmount() + "元");
            // payType 与充值时一致：1 微信，4 支付宝
            holder.mState.setText(info.getPayType() == 1 ? "微信支付" : info.getPayType() == 4 ? "支付宝支付" : info.getPlatform());
        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView mState, mTip, mTime;
    }
}
