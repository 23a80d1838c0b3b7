/*
 * Base presenter that collects Rx subscriptions and registered handlers so that one release call
 * frees them. Both holders are created on first use; release unsubscribes every added subscription
 * and destroys the handler manager.
 */
package com.mm.android.olddevicemodule.base;

import android.os.Handler;
import android.view.View;

import com.mm.android.mobilecommon.common.HandlerManager;
import com.mm.android.olddevicemodule.share.views.title.OnLeftClickListener;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter implements View.OnClickListener, OnLeftClickListener {
    private HandlerManager handlerHolder;
    private CompositeSubscription subscriptions;

    private void unsubscribeAll(){
        if(subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    private void releaseHandler(){
        if(handlerHolder != null){
            handlerHolder.destroy();
        }
    }

    public Handler obtainHandler(Handler handler){
        // Created on first registration; release destroys it but does not clear the field.
        if(handlerHolder == null){
            handlerHolder = new HandlerManager();
        }
        return handlerHolder.register(handler);
    }

    public void release(){
        unsubscribeAll();
        releaseHandler();
    }

    public void addSubscription(Subscription subscription){
        // Created on first add. After release the composite is unsubscribed, and an RxJava
        // CompositeSubscription in that state unsubscribes any newly added subscription at once.
        if(subscriptions == null){
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Empty so subclasses can override and call super.
     */
    @Override
    public void onClick(View view) {
    }
}
