/*
 * RecyclerView adapter for a grid or list of withdrawal amounts, each shown as its value with 元,
 * styled as selected or not, with a fee badge chosen by the amount. Taps on the amount text go to
 * ViewHolder.onClick, which passes the view, the whole item list and the position to the
 * registered listener. The listener is copied into each holder when the holder is created, so
 * setOnItemClickListener must be called before holders are built for it to reach them.
 * notifyDataSetChanged(int) rebinds a single item after its selection changes.
 */
package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.WithdrawItem;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.ViewHolder>{
    private List<WithdrawItem> items;
    private Context context;

    /**
     * Despite the name this only calls notifyItemChanged, so just the item at that position is
     * rebound instead of the whole list.
     */
    public void notifyDataSetChanged(int position){
        notifyItemChanged(position);
    }


    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, List<WithdrawItem> list, int position);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;


    public WithdrawAdapter(Context context, List<WithdrawItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.withdraw_item, parent, false);
        return new ViewHolder(v, mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.mItem.setText(items.get(position).getValue()+"元");
       // Both branches set background and text color, so a recycled holder never keeps the
       // selected look from an item it showed before.
       if(items.get(position).isSelected()){
           holder.mItem.setBackgroundResource(R.drawable.witgdraw_checked);
           holder.mItem.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
       }else{
           holder.mItem.setBackgroundResource(R.drawable.select_dialog);
           holder.mItem.setTextColor(context.getResources().getColor(R.color.colorWithdrawItem));
       }


        //1000:20~500:10~200:5~100:3~50:免
        handlingCharge(holder.mfreeOfFee,position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mItem;

        OnRecyclerViewItemClickListener listener;
        ImageView mfreeOfFee;
        public ViewHolder(View itemView, OnRecyclerViewItemClickListener listener) {
            super(itemView);
            mItem = (TextView)itemView.findViewById(R.id.item);
            mfreeOfFee = (ImageView)itemView.findViewById(R.id.mfreeOfFee);
            this.listener=listener;

            mItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // The full list is passed along, so the listener can change the selection flags of
                // other items and then ask for a rebind.
                listener.onItemClick(v,items,getPosition());
            }
        }
    }


    /**
     * Parses the item value as an int, so a value that is not a plain integer throws
     * NumberFormatException during binding.
     */
    private void handlingCharge(ImageView mfreeOfFee,int position){
        //1000:20~500:10~200:5~100:3~50:免
        int value = Integer.parseInt(items.get(position).getValue());
        switch(value){
            case 1000:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.twentyyuan);
                break;
            case 500:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.tenyuan);
                break;
            case 200:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.fiveyuan);
                break;
            case 100:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.threeyuan);
                break;
            case 50:
                mfreeOfFee.setVisibility(View.VISIBLE);
                mfreeOfFee.setImageResource(R.mipmap.mian);
                break;
            // Any amount not listed, such as 300, hides the badge; setting GONE here is what
            // clears a badge left on a recycled holder.
            default:
                mfreeOfFee.setVisibility(View.GONE);
                break;
        }
    }
}
