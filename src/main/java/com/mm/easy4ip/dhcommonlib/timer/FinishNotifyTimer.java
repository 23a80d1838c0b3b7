/*
 * Countdown timer that only reports completion: ticks are ignored, and when the time runs out the
 * listener, if one was given, is told once. As with any CountDownTimer, nothing happens until
 * start() is called.
 */
package com.mm.easy4ip.dhcommonlib.timer;

import android.os.CountDownTimer;

public class FinishNotifyTimer extends CountDownTimer {

    private OnFinishListener listener;

    public FinishNotifyTimer(long millisInFuture, long countDownInterval, OnFinishListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onTimerFinished();
        }
    }

    public interface OnFinishListener {
        void onTimerFinished();
    }

}
