/*
 * Base click and title listener for screens that must clean up async work. Handlers and Rx
 * subscriptions are collected lazily into one HandlerManager and one CompositeSubscription,
 * created on first use. releaseAll unsubscribes the subscriptions and destroys the handlers, so
 * call it when the screen goes away.
 */
package com.mm.android.easy4ip.share.ui;

import android.os.Handler;
import android.view.View;

import com.mimo.android.aissmarthome.R;
import com.mm.android.common.title.TitleClickListener;
import com.mm.android.common.util.StatisticsReporter;
import com.mm.android.mobilecommon.common.HandlerManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ViewController implements View.OnClickListener, TitleClickListener {
    private HandlerManager handlerProvider;

    private CompositeSubscription subscriptions;

    private void unsubscribeSubscriptions() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    private void releaseHandlerProvider() {
        if (handlerProvider != null) {
            handlerProvider.destroy();
        }
    }

    public Handler getHandler(Handler handler) {
        if (handlerProvider == null) {
            handlerProvider = new HandlerManager();
        }

        return handlerProvider.register(handler);
    }

    /**
     * Once releaseAll has run, the composite stays unsubscribed, and RxJava unsubscribes at once
     * any subscription added to it afterwards.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(subscription);
    }

    public void releaseAll() {
        unsubscribeSubscriptions();
        releaseHandlerProvider();
    }

    /**
     * flurry 页面级别统计:视图带有flurryId标签时上报
     */
    @Override
    public void onClick(View v) {
        // Only views tagged under R.id.flurryId are reported, and the tag's string value becomes
        // the event name.
        if (v.getTag(R.id.flurryId) != null) {
            StatisticsReporter.logEvent(v.getContext(), String.valueOf(v.getTag(R.id.flurryId)));
        }
    }
}
