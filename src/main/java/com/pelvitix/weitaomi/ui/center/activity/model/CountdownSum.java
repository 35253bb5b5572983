package com.pelvitix.weitaomi.ui.center.activity.model;

import android.os.CountDownTimer;

/**
 * 倒计时，每个间隔和结束时回调
 */
public class CountdownSum extends CountDownTimer {

    private SetOnListeners listeners;

    /**
     * listeners must not be null, because both callbacks call it without a check.
     */
    public CountdownSum(long millisInFuture, long countDownInterval, SetOnListeners listeners) {
        super(millisInFuture, countDownInterval);
        this.listeners = listeners;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listeners.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        // This runs once, after the last tick, unless the timer is cancelled first.
        listeners.onFinish();
    }

    public interface SetOnListeners {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
