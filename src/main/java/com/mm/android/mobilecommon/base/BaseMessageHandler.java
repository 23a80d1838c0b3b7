package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands each message to onMessage and then to onMessageDone.
 */
public abstract class BaseMessageHandler extends Handler {
    public BaseMessageHandler() {
        super();
    }

    public BaseMessageHandler(Looper looper) {
        super(looper);
    }

    public abstract void onMessage(Message msg);

    public void onMessageDone(Message msg) {
    }

    /** Drops every message still queued for this handler. */
    public void onDestroy() {
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        onMessage(msg);
        onMessageDone(msg);
    }
}
