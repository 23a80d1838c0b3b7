/*
 * Handler that forwards each message to a MessageListener held only through a weak reference, so
 * queued messages do not keep the listener reachable; after markReleased, or once the listener is
 * collected, messages are dropped.
 */
package com.mm.android.common.baseclass;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class WeakHandler extends Handler {

    private WeakReference<MessageListener> target;
    /**
     * AtomicBoolean so a release set from any thread is seen when the looper thread handles a
     * message.
     */
    private AtomicBoolean released = new AtomicBoolean(false);

    public WeakHandler(com.mm.android.common.baseclass.MessageListener target) {
        this.target = new WeakReference<com.mm.android.common.baseclass.MessageListener>(target);
    }

    public void markReleased() {
        this.released.set(true);
    }

    public boolean isReleased() {
        return released.get();
    }

    @Override
    public void handleMessage(Message msg) {
        if (!released.get()) {
            if (target != null) {
                MessageListener listener = target.get();
                if (listener != null) {
                    listener.onMessage(msg);
                }
            }
        }
    }

}
