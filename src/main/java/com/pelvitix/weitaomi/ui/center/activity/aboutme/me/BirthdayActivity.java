/*
 * Lets the user pick a birth date with a year-month-day picker and submits it to the modify-birth
 * endpoint as seconds since the epoch. Choosing a date in pop() fills timestamp and shows the
 * formatted date, and the save button sends a request only once timestamp is non-empty. On success
 * the callback locks the date row, hides save, stores the value in UserModel.NEW_BIRTH and in
 * shared preferences under "news_birth", and sets BIRTHDAY_RESULTCODE for the caller. The other
 * callback outcomes do nothing here.
 */
package com.pelvitix.weitaomi.ui.center.activity.aboutme.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.error.ANError;
import com.bigkoo.pickerview.TimePickerView;
import com.pelvitix.weitaomi.R;
import com.pelvitix.weitaomi.app.UserModel;
import com.pelvitix.weitaomi.ui.BaseActivity;
import com.pelvitix.weitaomi.ui.center.activity.model.LoadingDialog;
import com.pelvitix.weitaomi.ui.center.activity.model.SharedPreferencesUtil;
import com.pelvitix.weitaomi.ui.center.activity.model.netrequest.NetQuest;
import com.pelvitix.weitaomi.ui.center.activity.model.variable.Globalport;
import com.pelvitix.weitaomi.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BirthdayActivity extends BaseActivity implements View.OnClickListener {
    private TextView mSave;
    private TextView mShowDay;
    private RelativeLayout mSeleTime;
    /**
     * Stays empty until a date is picked, and onClick treats the empty string as "nothing chosen
     * yet".
     */
    private String timestamp = "";
    public static final int BIRTHDAY_REQUESTCODE = 8;
    private TextView mTip;
    public static final int BIRTHDAY_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        initView();
        setListeners();
    }

    private void setListeners() {
        mSave.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShowDay.setOnClickListener(this);
        mSeleTime.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.centerTitle)).setText(R.string.birthdayTitle);
        mSave = (TextView) findViewById(R.id.tv_summit);
        mSave.setText(R.string.save);
        mSave.setVisibility(View.VISIBLE);
        mShowDay = (TextView) findViewById(R.id.showDay);
        mSeleTime = (RelativeLayout) findViewById(R.id.mSeleTime);
        mTip = (TextView) findViewById(R.id.mTip);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSeleTime:
                pop();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_summit:
                // Saving is allowed only after a date has been picked; otherwise an error toast is
                // shown and no request is made.
                if (!timestamp.equals("")) {
                    sendNetRequest();
                } else
                    ViewUtils.showImageToast(getApplicationContext(), false, R.string.changNiceNameStateErrer);

                break;

        }
    }

    private void sendNetRequest() {
        Map<String, String> map = new HashMap<>();
        // Sent as a decimal string of epoch seconds, not milliseconds.
        map.put("birth", timestamp);
        NetQuest.postRequest(map, null, true, Globalport.MODIFY_BIRTH, "/app/member/admin/modifyBirth", "modifyBirth",
                new LoadingDialog(this).setmMessage("正在修改,请稍等..."),
                callBack, this);
    }

    private NetQuest.SaveValueCallBack callBack = new NetQuest.SaveValueCallBack() {
        @Override
        public void Succeed(String msg, Object data) {
            // After a successful save the row is dimmed and made unclickable and save is hidden,
            // so the date cannot be changed again on this screen.
            mShowDay.setAlpha(0.5f);
            mSeleTime.setClickable(false);
            mTip.setText(R.string.changNiceNameNo);
            mTip.setAlpha(0.5f);
            mSave.setVisibility(View.GONE);
            UserModel.NEW_BIRTH = timestamp;
            // No Intent is attached, so the caller sees only result code 1 and reads the new value
            // from UserModel.NEW_BIRTH.
            setResult(BIRTHDAY_RESULTCODE);
            SharedPreferencesUtil.singleSave(getApplicationContext(), new String[]{"news_birth"}, new String[]{timestamp});
            ViewUtils.showImageToast(getApplicationContext(), true, "设置成功");
        }

        @Override
        public void result04(String msg, Object data) {

        }

        @Override
        public void Error(ANError anError) {

        }

        @Override
        public void reminder05(String error, Object data) {

        }

        @Override
        public void reminder05Listener(int mCode) {

        }
    };

    private void pop() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Integer division drops the milliseconds, e.g. 631152000123 ms becomes
                // "631152000".
                timestamp = (date.getTime() / 1000) + "";
                Log.e("timestamp", timestamp);
                mShowDay.setText(getTime(date));
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .build();
        Calendar cal = Calendar.getInstance();
        // The picker opens on today's date, not on a previously chosen one.
        pvTime.setDate(cal);
        pvTime.show();
    }

    private String getTime(Date date) {
        // Produces text such as "1990年05月07日", using the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }
}
