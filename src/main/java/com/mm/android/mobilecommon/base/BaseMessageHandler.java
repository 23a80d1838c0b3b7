package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands each message to onMessage and then to onMessageDone.
 */
public abstract class BaseMessageHandler extends Handler {
    private volatile boolean canceled;

    public BaseMessageHandler() {
        super();
    }

    public BaseMessageHandler(Looper looper) {
        super(looper);
    }

    /**
     * The result hook. Handlers override it under one of its names (onMessage, handleBusiness,
     * onHandleMessage, handleResult, handleMessage2); each name hands the message on to the next.
     */
    public void onMessage(Message msg) {
        handleBusiness(msg);
    }

    protected void handleBusiness(Message msg) {
        onHandleMessage(msg);
    }

    protected void onHandleMessage(Message msg) {
        handleResult(msg);
    }

    protected void handleResult(Message msg) {
        handleMessage2(msg);
    }

    protected void handleMessage2(Message msg) {
    }

    public void onMessageDone(Message msg) {
    }

    /** Drops every message still queued for this handler. */
    public void onDestroy() {
        removeCallbacksAndMessages(null);
    }

    /** After cancel() no more messages are delivered; the caller no longer wants the result. */
    public void cancel() {
        canceled = true;
        removeCallbacksAndMessages(null);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void release() {
        cancel();
    }

    public void releaseResources() {
        cancel();
    }

    @Override
    public void handleMessage(Message msg) {
        if (canceled) {
            return;
        }
        onMessage(msg);
        // Only a result that ended the session goes on to onMessageDone (BaseHandler reports it, and the main
        // screen signs out on it): 3 is "not authorised" (HTTP 401, token errors), -2 a sign-in elsewhere.
        if (msg.arg1 == 3 || msg.arg1 == -2) {
            onMessageDone(msg);
        }
    }
}
