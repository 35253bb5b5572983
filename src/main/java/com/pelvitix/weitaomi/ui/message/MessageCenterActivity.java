package com.pelvitix.weitaomi.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.bean.MessageCategory;
import com.pelvitix.weitaomi.bean.MessageEvent;
import com.pelvitix.weitaomi.bean.message.AppInfo;
import com.pelvitix.weitaomi.bean.message.Messages;
import com.pelvitix.weitaomi.remote.http.HttpCallback;
import com.pelvitix.weitaomi.remote.http.HttpCreater;
import com.pelvitix.weitaomi.remote.http.HttpError;
import com.pelvitix.weitaomi.remote.http.HttpMessage;
import com.pelvitix.weitaomi.ui.GestureActivity;
import com.pelvitix.weitaomi.utils.StatusBarUtil;
import com.pelvitix.weitaomi.utils.TimeUtils;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 消息界面
 */

public class MessageCenterActivity extends GestureActivity implements View.OnClickListener{

    private TextView mMessageInformDetail, mMessageActiveDetail;
    private TextView mMessageTitle, mMessageFeedback;
    private TextView mMessageInfromPoint, mMessageActivePoint;
    private String mInformId, mActiveId;
    private TextView mMessageActivityTime, mMessageInformTime;
    private ImageView mMessageActiveGo, mMessageInformGo;
     /**
      * Holds the one in-flight category request so onDestroy can cancel it; the slot is cleared
      * once its callback runs.
      */
     HttpMessage[] mMessage = new HttpMessage[1];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // Tells listeners the unread state is now cleared, before the categories below have even
        // loaded.
        EventBus.getDefault().post(new MessageEvent("refreshMessage").setMessageStatus(false));
        StatusBarUtil.setColor(this, Color.WHITE, 50);
        findViewById(R.id.message_activity).setOnClickListener(this);
        findViewById(R.id.message_inform).setOnClickListener(this);
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        mMessageFeedback = (TextView) findViewById(R.id.message_feedback);
        mMessageActiveDetail = (TextView) findViewById(R.id.message_active_detail);
        mMessageInformDetail = (TextView) findViewById(R.id.message_inform_detail);
        mMessageInfromPoint = (TextView) findViewById(R.id.messgae_infrom_point);
        mMessageActivePoint = (TextView) findViewById(R.id.messgae_active_point);
        mMessageTitle = (TextView) findViewById(R.id.message_title);
        mMessageActivityTime = (TextView) findViewById(R.id.message_activity_time);
        mMessageInformTime = (TextView) findViewById(R.id.message_inform_time);
        mMessageActiveGo = (ImageView) findViewById(R.id.messgae_active_go);
        mMessageInformGo = (ImageView) findViewById(R.id.messgae_infrom_go);
        mMessageFeedback.setOnClickListener(this);
        mMessageTitle.setText("消息中心");
        mMessageFeedback.setText("我要反馈");
        mMessageFeedback.setTextColor(0xfff79619);
        requestMessageType();
    }

    public void requestMessageType(){
        mMessage[0] = HttpCreater.requestMessageCategory(
                new HttpCallback<Messages.MESSAGE_NOTICES_CATEGORY, Messages.REQUEST_ERROR_MESSGAE, Messages.REQUEST_ERROR_FOUR_MESSGAE>() {
            @Override
            public void onCompleted(Messages.MESSAGE_NOTICES_CATEGORY resp, Messages.REQUEST_ERROR_MESSGAE respErrorMsg, Messages.REQUEST_ERROR_FOUR_MESSGAE respError04Msg, HttpError error) {
            // Clears the slot first so onDestroy never cancels a request that has already
            // completed.
            mMessage[0] = null;
            if(resp!=null){
               if(resp.data!=null && resp.data.size()>0){
                   setData(resp.data);
               }
                // Error code "04" is checked even when data arrived, so the toast can appear
                // together with a filled list.
                if("04".equals(resp.errorCode)) {
                    ViewUtils.showToast(MessageCenterActivity.this, resp.message, Toast.LENGTH_SHORT);
                }
            }
            }
        });
    }

    /**
     * Only category ids "2" (activity) and "1" (notice) are shown; other ids are skipped. If an id
     * appears twice, the later entry's values win.
     */
    private void setData(List<MessageCategory> data){
        MessageCategory category = null;
        for(int i=0;i < data.size() ; i++) {
            category = data.get(i);
            String typeId = category.id;
            if ("2".equals(typeId)) {
                // The id is stored only when the server returns it. Otherwise it stays null and
                // the click still passes that null as "messageId".
                mActiveId = typeId;
                int unReadNumber = category.unReadNumber;
                // Either the unread badge or the arrow shows, never both; a count of 0 or below
                // shows the arrow.
                if (unReadNumber > 0){
                    mMessageActivePoint.setVisibility(View.VISIBLE);
                    mMessageActiveGo.setVisibility(View.INVISIBLE);
                    mMessageActivePoint.setText(unReadNumber + "");
                }else {
                    mMessageActivePoint.setVisibility(View.INVISIBLE);
                    mMessageActiveGo.setVisibility(View.VISIBLE);
                }
                // Empty titles and a zero time keep the text already in the layout rather than
                // blanking it.
                if (!TextUtils.isEmpty(category.messageTitle))
                    mMessageActiveDetail.setText(category.messageTitle);
                if (category.messageTime != 0)
                    mMessageActivityTime.setText(TimeUtils.getDays(category.messageTime * 1000));
            } else if ("1".equals(typeId)) {
                mInformId = typeId;
                int unReadNumber = category.unReadNumber;
                if (unReadNumber > 0) {
                    mMessageInfromPoint.setVisibility(View.VISIBLE);
                    mMessageInformGo.setVisibility(View.INVISIBLE);
                    mMessageInfromPoint.setText(unReadNumber + "");
                } else {
                    mMessageInfromPoint.setVisibility(View.INVISIBLE);
                    mMessageInformGo.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(category.messageTitle))
                    mMessageInformDetail.setText(category.messageTitle);
                if (category.messageTime != 0)
                    mMessageInformTime.setText(TimeUtils.getDays(category.messageTime * 1000));
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.message_activity:
                // Hides the badge at once on tap; the count is not fetched again while this screen
                // stays open.
                mMessageActivePoint.setVisibility(View.INVISIBLE);
               startActivity(new Intent(this, AppInfo.ACT_MESSAGE_ACTIVITY).putExtra("messageId",mActiveId));
                break;
            case R.id.message_inform:
                mMessageInfromPoint.setVisibility(View.INVISIBLE);
                startActivity(new Intent(this,AppInfo.ACT_MESSAGE_INFORM).putExtra("messageId",mInformId));
                break;
            case R.id.message_back_pre:
                finish();
                break;
            case R.id.message_feedback:
                // The feedback screen opens before the extra info is set, so that info is attached
                // after the launch call.
                FeedbackAPI.openFeedbackActivity();
                JSONObject jsonObject = new JSONObject();
                try {
                    // JSONObject.put declares JSONException, which is why these calls sit in the
                    // try block.
                    jsonObject.put("昵称", UserModel.NEW_MEMBERNAME);
                    jsonObject.put("ID", UserModel.NEW_ID);
                    FeedbackAPI.setAppExtInfo(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i=0;i< mMessage.length;i++){
            if(mMessage[i] != null){
                mMessage[i].cancle();
                mMessage[i] = null;
            }
        }
    }
}
