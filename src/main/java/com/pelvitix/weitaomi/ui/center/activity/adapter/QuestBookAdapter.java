/*
 * Turns a list of quest log items into list rows, each showing the point change, a time relative
 * to now, and the task name. getView inflates a row only when no recycled view is offered, caches
 * its three text views in a ViewHolder stored as the view's tag, and hands the holder and the item
 * at that position to runTask to fill in.
 */
package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.QuestLogItem;
import com.pelvitix.weitaomi.ui.center.activity.model.CenTimes;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;

import java.util.List;

public class QuestBookAdapter extends BaseAdapter{
    private List<QuestLogItem> items;
    private Context context;
    public QuestBookAdapter(Context context, List<QuestLogItem> items) {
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
        // The row id is simply the position, so ids shift whenever items are inserted or removed
        // from the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be recycled, so a new one is inflated and its holder
        // built; otherwise the holder saved in the tag is reused and findViewById is skipped.
        if (convertView == null) {
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, since the list attaches the returned view itself.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.questbook_itme, parent, false);
            holder = new ViewHolder();
            // The holder fields are filled before the holder is stored as the tag, so any later
            // getTag on this view returns a complete holder.
            this.setHolderParams(holder, convertView);
            this.setViewHolder(holder, convertView);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        this.runTask(holder, this.items.get(position));

        return convertView;
    }

    static class ViewHolder {
        TextView mTitle, mTime, mMiBiSum;
    }

    private void setHolderParams(ViewHolder holder, View convertView){
        holder.mTitle  = (TextView)convertView.findViewById(R.id.mTitle);
        holder.mTime   = (TextView)convertView.findViewById(R.id.mTime);
        holder.mMiBiSum   = (TextView)convertView.findViewById(R.id.mMiBiSum);
    }

    private void setViewHolder(ViewHolder holder, View convertView){
        convertView.setTag(holder);
    }


    private void runTask(ViewHolder holder, QuestLogItem task){
        double pointCount = task.getPointCount();
        // Only positive values get an explicit plus sign, because negative doubles already print
        // their minus: 5.0 becomes "+5.0米", -3.0 stays "-3.0米", and 0.0 shows as "0.0米".
        String pointCount_str=pointCount>0?"+"+pointCount:""+pointCount;
        holder.mMiBiSum.setText(pointCount_str+"米");
        holder.mTime.setText(TimeUtil.getTimeStamp2Date(task.getCreateTime() + "", "yyyy-MM-dd HH:mm"));
        // The current time is turned from milliseconds into seconds before it is compared with
        // createTime, and this text is what the row finally shows.
        holder.mTime.setText(CenTimes.getLandscapeTime(Long.valueOf(task.getCreateTime()),Long.valueOf(System.currentTimeMillis()/1000)));
        holder.mTitle.setText(task.getTaskName());
    }
}
