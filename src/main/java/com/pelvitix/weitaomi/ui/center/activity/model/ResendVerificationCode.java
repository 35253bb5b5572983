/*
 * Runs one 120-second countdown in one-second steps for a resend control. It forwards whole
 * seconds left to the most recently passed CountdownTime and toggles the static CAN_RESEND flag. A
 * later call replaces the listener and restarts the countdown only when the last reported value is
 * 1.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.util.Log;

public class ResendVerificationCode {
    private CountdownSum mCountdownSum;
    public static boolean CAN_RESEND=true;
    private long mTime=1;
    private CountdownTime mTick;
    public interface CountdownTime{
        void onTickTime(long hMillis);
        void onFinishTick();
    }
    public void getcountdownTime(CountdownTime tick) {
        mTick=tick;
        if (mCountdownSum == null){
            mCountdownSum = new CountdownSum(120000, 1000, new CountdownSum.SetOnListeners() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 59500 ms left reports 59.
                    mTime =millisUntilFinished/1000;
                    if (mTick!=null) {
                        mTick.onTickTime(mTime);
                        // CAN_RESEND changes only while a listener is set, here and in onFinish.
                        CAN_RESEND =false;
                    }
                }

                @Override
                public void onFinish() {
                    if (mTick!=null) {
                        CAN_RESEND =true;
                        mTick.onFinishTick();
                    }
                }
            });
            mCountdownSum.start();
        }else if (mTime ==1){
            Log.e("mTime",""+ mTime);
            mCountdownSum.start();
        }
    }
    public long getcountTime() {
        return mTime;
    }
}
