/*
 * Base presenter that holds its view only through a weak reference, so the presenter alone does
 * not keep the view from being collected. Handlers registered through obtainHandler go into a
 * HandlerManager created on first use, and release destroys it if one was ever made.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.common.HandlerManager;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends MvpView> implements Presenter {
    private HandlerManager handlerManager;
    protected WeakReference<T> viewRef;

    public BasePresenter(T view) {
        this.viewRef = new WeakReference(view);
    }

    private void destroyHandlerManager() {
        if (this.handlerManager != null) {
            this.handlerManager.destroy();
        }
    }

    protected Handler obtainHandler(Handler handler) {
        if (this.handlerManager == null) {
            this.handlerManager = new HandlerManager();
        }
        return this.handlerManager.register(handler);
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void release() {
        destroyHandlerManager();
    }
}
