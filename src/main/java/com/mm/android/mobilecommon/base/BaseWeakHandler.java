/*
 * Handler that acts on a message only while the weakly held view exists and reports itself alive,
 * calling onBeforeHandle and then processMessage in that order.
 */
package com.mm.android.mobilecommon.base;

import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.lang.ref.WeakReference;

public abstract class BaseWeakHandler<T extends MvpView> extends BaseHandler {
    WeakReference<T> viewRef;

    public BaseWeakHandler(WeakReference<T> viewRef) {
        this.viewRef = viewRef;
    }

    //handle前处理
    protected abstract void onBeforeHandle();

    //消息处理 (handlers override processMessage, or handleBusiness under its other name)
    protected void processMessage(Message msg) {
        handleBusiness(msg);
    }

    public abstract void onMessageReady();

    @Override
    public void onMessage(Message msg) {
        // A null reference or a cleared view drops the message without any handling.
        T view = viewRef != null ? viewRef.get() : null;
        if (view != null && view.isViewAlive()) {
            onBeforeHandle();
            processMessage(msg);
        }
    }
}
