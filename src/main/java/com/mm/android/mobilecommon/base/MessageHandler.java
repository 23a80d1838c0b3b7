package com.mm.android.mobilecommon.base;

/**
 * A result handler that the caller can cancel; long-running work checks isCanceled().
 */
public abstract class MessageHandler extends BaseHandler implements Callback {
    private volatile boolean canceled;

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
