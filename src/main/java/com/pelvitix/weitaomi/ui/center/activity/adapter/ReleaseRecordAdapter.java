/*
 * Renders release records as rows showing state, audience region, creation time, completed and
 * needed counts, returned score, sex and per-use cost. Clicks on the modify button and on the
 * state switch image are forwarded to a RetryListener, together with the row position and the
 * row's views so the host can change them directly. The listener must be set through
 * setRetryListener before any row is clicked, because both click handlers call it without a null
 * check. Views are recycled through a Viewholder kept in each row's tag.
 */
package com.pelvitix.weitaomi.ui.center.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.bean.ReleaseRecordInfo;
import com.pelvitix.weitaomi.ui.center.activity.model.TimeUtil;

import java.util.List;

public class ReleaseRecordAdapter extends BaseAdapter {
    private List<ReleaseRecordInfo> list;
    private Context context;
    private RetryListener listener;


    /**
     * Callbacks get the live views of the clicked row as well as its position, so the host can
     * update the button, switch and state label without rebinding the whole list.
     */
    public interface RetryListener{
        void retryClick(TextView mModification_btn, int position);
        void stateClick(int position,ImageView mImageSw, TextView mState, TextView mModification_btn);
    }

    public void setRetryListener(RetryListener listener){
        this.listener = listener;
    }


    public ReleaseRecordAdapter(Context context,List<ReleaseRecordInfo>list){
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder viewholder;
        // A new row is inflated and all ten views are looked up only once; recycled rows get their
        // holder back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task_details, null);
            viewholder = new Viewholder();
            viewholder.mTime = (TextView)convertView.findViewById(R.id.mTime);
            viewholder.mAudienceScope = (TextView)convertView.findViewById(R.id.mAudienceScope);
            viewholder.mState = (TextView)convertView.findViewById(R.id.mState);
            viewholder.mSingleConsumption = (TextView)convertView.findViewById(R.id.mSingleConsumption);
            viewholder.mFocusDemandSum = (TextView)convertView.findViewById(R.id.mFocusDemandSum);
            viewholder.mFocusComplete = (TextView)convertView.findViewById(R.id.mFocusComplete);
            viewholder.mReturnMiBi = (TextView)convertView.findViewById(R.id.mReturnMiBi);
            viewholder.mSex = (TextView)convertView.findViewById(R.id.mSex);
            viewholder.mModification_btn = (TextView)convertView.findViewById(R.id.mModification_btn);
            viewholder.mImageSw = (ImageView) convertView.findViewById(R.id.mImageSw);
            convertView.setTag(viewholder);
        }else {
            viewholder = (Viewholder)convertView.getTag();
        }

        ReleaseRecordInfo record = list.get(position);
        
        // Click handlers are replaced on every bind, so a recycled row always reports its current
        // position instead of the one it was first created for; position is final so the anonymous
        // listeners can capture it.
        viewholder.mModification_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.retryClick(viewholder.mModification_btn,position);

            }
        });

        viewholder.mImageSw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.stateClick(position,viewholder.mImageSw,viewholder.mState,viewholder.mModification_btn);
            }
        });


        /***
         * State
         */
        publishState(record.getIsPublishNow(),viewholder.mImageSw,viewholder.mState,viewholder.mModification_btn,record.getIsAccessUndercarriage());


        /***
         * AudienceScope
         */
        viewholder.mAudienceScope.setText(setSite(record.getCity(), record.getProvince()));

        /***
         * time
         */
        viewholder.mTime.setText(TimeUtil.getTimeStamp2Date(record.getCreateTime() + "", "yyyy-MM-dd HH:mm"));

        /***
         * 关注完成
         */
        viewholder.mFocusComplete.setText(record.getRealityNumber()+"");

        /***
         * 关注需求总数
         */
        viewholder.mFocusDemandSum.setText(record.getNeedNumber()+"");

        /***
         * 返回米币
         */
        viewholder.mReturnMiBi.setText(record.getMarginScore()+"");

        /***
         * 性别
         */
        viewholder.mSex.setText(setSex(record.getSex()));

        /***
         * 单次消耗
         */
        viewholder.mSingleConsumption.setText(record.getSingleScore()+"");

        return convertView;
    }

    class Viewholder {
        TextView mFocusDemandSum, mFocusComplete,mState, mReturnMiBi, mSex, mTime, mAudienceScope, mSingleConsumption,mModification_btn;
        ImageView mImageSw;
    }

    /**
     * Returns the no-limit label only when both parts are empty or null; otherwise it joins
     * province and city with a space, so province "A" with an empty city gives "A " with a
     * trailing space.
     */
    private String setSite(String city,String province){
        boolean v1 = vSite(city);
        boolean v2 = vSite(province);
        if(!v1 && !v2) {return "不限";}
        return province + " " +city;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one counts as no site.
     */
    private boolean vSite(String site){
        if(!TextUtils.isEmpty(site)){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Sex code 1 and 2 each map to their own label, and any other value, including 0 or a negative
     * number, maps to the no-limit label.
     */
    private String setSex(int sex){
        String mSex;
        switch (sex) {
            case 1:
                mSex = "男";
                break;
            case 2:
                mSex = "女";
                break;
            default:
                mSex = "不限";
                break;
        }

        return mSex;
    }

    /**
     * isPublishNow 2 shows a text label and disables the modify button at half opacity; 0 shows a
     * different label and enables it; 1 enables the button and lets undercarriage choose between
     * the switch image (1) and a text label (0). Any other isPublishNow, or an undercarriage other
     * than 0 or 1, leaves those views as they were, so a recycled row keeps whatever the previous
     * record set.
     */
    private void publishState(int isPublishNow,ImageView mImageSw, TextView mState,TextView mModification,int undercarriage){
     switch(isPublishNow){
         case 2:
             mImageSw.setVisibility(View.GONE);
             mState.setVisibility(View.VISIBLE);
             mState.setText("待完成");
             mState.setTextColor(context.getResources().getColor(R.color.colorWithdrawDetailTime));
             mModification.setEnabled(false);
             mModification.setAlpha(0.5f);
             break;
         case 0:
             mImageSw.setVisibility(View.GONE);
             mState.setVisibility(View.VISIBLE);
             mState.setText("已完成");
             mState.setTextColor(context.getResources().getColor(R.color.colorReleaseRecordState));
             mModification.setEnabled(true);
             mModification.setAlpha(1f);
             break;
         case 1:
             if(undercarriage==1){
                 mImageSw.setVisibility(View.VISIBLE);
                 mImageSw.setImageResource(R.mipmap.on);
                 mState.setVisibility(View.GONE);
             }else if(undercarriage==0){
                 mImageSw.setVisibility(View.GONE);
                 mState.setVisibility(View.VISIBLE);
                 mState.setText("上架中");
                 mState.setTextColor(context.getResources().getColor(R.color.colorBtnNo));
             }
             mModification.setEnabled(true);
             mModification.setAlpha(1f);
             break;
     }
    }


}
