/*
 * Supplies the rows of a popup list of task types, one TextView per TaskStypeInfo showing its task
 * name. Row taps go to a PopListener with the row's TextView, position and row view.
 */
package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.TaskStypeInfo;

import java.util.List;

public class PopAdapter extends BaseAdapter {
    /**
     * Set to false after the first bind. This way only the first row bound after construction gets
     * the highlight color.
     */
    private boolean isfirstCall = true;
    private Context context;
    private List<TaskStypeInfo> stypes;
    private TextView textView;
    private PopListener listener;

    public PopAdapter(Context context, List<TaskStypeInfo> stypes) {
        this.context = context;
        this.stypes = stypes;
    }

    @Override
    public int getCount() {
        return stypes.size();
    }

    @Override
    public Object getItem(int position) {
        return stypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPopListener(PopListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row's own layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.pop_item, null, false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskStypeInfo task = stypes.get(position);
        holder.textView.setText(task.getTaskName());
        // The highlight is applied only on the first bind. Later binds leave the text color as the
        // view already had it.
        if (isfirstCall) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
            isfirstCall = false;
        }
        final ViewHolder holder1 = holder;
        // Recreated on each bind so the click reports this row's current position. listener must
        // be set first, since it is called without a null check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.popItemClick(holder1.textView, position, view);
            }
        });
        return convertView;
    }

    class ViewHolder {
        //holder表
        TextView textView;
    }

    public interface PopListener {
        //popitem单击回调接口
        void popItemClick(TextView itemText, int position, View contentView);
    }
}
