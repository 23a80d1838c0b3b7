package com.mm.android.mobilecommon.task;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 订阅链接管理
 */

public interface SubscriptionManager<T> {

    /**
     * 作为任务来执行,由Manager管理
     * @param taskSource  任务源
     */
    Subscription subscribeTask(Observable.OnSubscribe<T> taskSource);

    /**
     * Same as subscribeTask.
     */
    Subscription submit(Observable.OnSubscribe<T> taskSource);

    /**
     * 不作为任务来执行,由订阅者处理
     * @param subscriber  订阅者
     * @param taskSource  任务源
     */
    Subscription subscribeTo(Subscriber<T> subscriber, Observable.OnSubscribe<T> taskSource);

    /**
     * Same as subscribeTo, but takes an Observable that is already built instead of a task source.
     */
    Subscription subscribeObservable(Subscriber<T> subscriber,Observable<T> onSubscribe);

    /**
     * RxTaskManager also drops its container here, so it must not be used afterwards.
     */
    void cancelAll();

    void addSubscription(Subscription subscription);

    /**
     * 作为任务池中任务来执行,由Manager管理
     * @param taskSource  任务源
     */
    Subscription subscribeOnPool(Observable.OnSubscribe<T> taskSource);

    /**
     * Same as subscribeOnPool.
     */
    Subscription addTask(Observable.OnSubscribe<T> taskSource);

    /**
     * Same as subscribeOnPool.
     */
    Subscription addBackgroundTask(Observable.OnSubscribe<T> taskSource);
}
