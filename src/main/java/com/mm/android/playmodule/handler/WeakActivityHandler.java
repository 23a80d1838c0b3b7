package com.mm.android.playmodule.handler;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * handle messages using weak ref
 *
 */
public abstract class WeakActivityHandler extends Handler {
    /**
     * Weak reference lets the activity be collected while messages are still queued; once it is
     * gone, messages are dropped without reaching onMessage or the base handler.
     */
    private final WeakReference<FragmentActivity> activityRef;

    public WeakActivityHandler(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        FragmentActivity activity = activityRef.get();

        // only dispatch while the activity is still alive
        if (activity != null) {
            onMessage(message);
            super.handleMessage(message);
        }
    }

    /**
     * if stale, it's never called
     */
    public abstract void onMessage(Message message);
}
