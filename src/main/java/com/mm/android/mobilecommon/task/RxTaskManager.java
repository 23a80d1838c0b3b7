/*
 * Runs RxJava tasks off the main thread, on RxJava's io scheduler or on a small shared pool, and
 * delivers their events on the Android main thread. Every subscription it creates or is given goes
 * into one CompositeSubscription, so cancelAll() unsubscribes them together and then drops the
 * composite. For a HandlerSubscriber task whose handler is still alive, the handler's
 * onMessageReady() is called right after subscribing.
 */
package com.mm.android.mobilecommon.task;

import android.os.Handler;
import android.os.Process;

import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.common.HandlerManager;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * RxJava管理类
 */

public class RxTaskManager implements SubscriptionManager{

    /**
     * The first two tasks each start a core thread. Tasks 3 to 7 fill the five-slot queue, and
     * tasks 8 and 9 start threads up to the maximum of 4. A 10th task while all are busy drops the
     * oldest queued one (task 3) to make room. Threads beyond the core two exit after 100 ms idle.
     */
    public static Executor threadPool = new ThreadPoolExecutor(2, 4, 100,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(5),new PriorityThreadFactory(),new ThreadPoolExecutor.DiscardOldestPolicy());

    CompositeSubscription subscriptions = new CompositeSubscription();

    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(new PriorityRunnable(r));
        }
    }

    static class PriorityRunnable implements Runnable {

        Runnable task;

        public PriorityRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The runnable a ThreadFactory receives is the pool worker's loop, so the thread runs
            // at background priority for its whole life, not just per task.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }

    @Override
    public Subscription subscribeTask(Observable.OnSubscribe onSubscribe) {
        // Subscribing with no subscriber: the task's results leave only through its own side
        // effects, such as HandlerSubscriber's messages.
        Subscription subscription = Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();

        if(onSubscribe!=null && onSubscribe instanceof HandlerSubscriber && ((HandlerSubscriber) onSubscribe).getHandler()!=null){
            Handler handler = ((HandlerSubscriber) onSubscribe).getHandler();
            if(handler instanceof BaseWeakHandler){
                ((BaseWeakHandler)handler).onMessageReady();
            }else if(handler instanceof HandlerManager.ManagedHandler){
                // A ManagedHandler is unwrapped one level, so a BaseWeakHandler inside it is also
                // notified.
                Handler wrappedHandler = ((HandlerManager.ManagedHandler)handler).getHandler();
                if(wrappedHandler instanceof  BaseWeakHandler){
                    ((BaseWeakHandler)wrappedHandler).onMessageReady();
                }
            }
        }
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public Subscription submit(Observable.OnSubscribe onSubscribe) {
        return subscribeTask(onSubscribe);
    }

    @Override
    public Subscription subscribeTo(Subscriber subscriber, Observable.OnSubscribe onSubscribe) {
        Subscription subscription = Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public Subscription subscribeObservable(Subscriber subscriber, Observable onSubscribe) {
        Subscription subscription = onSubscribe.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public void cancelAll() {
        if(subscriptions !=null && !subscriptions.isUnsubscribed()){
            subscriptions.unsubscribe();
        }
        subscriptions = null;
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public Subscription addTask(Observable.OnSubscribe onSubscribe) {
        // addTask and addBackgroundTask both forward to subscribeOnPool and behave the same.
        return subscribeOnPool(onSubscribe);
    }

    @Override
    public Subscription addBackgroundTask(Observable.OnSubscribe onSubscribe) {
        return subscribeOnPool(onSubscribe);
    }

    @Override
    public Subscription subscribeOnPool(Observable.OnSubscribe onSubscribe) {
        // Same flow as subscribeTask but on the shared threadPool. Here only a handler that is
        // itself a BaseWeakHandler is notified; a ManagedHandler is not unwrapped.
        Subscription subscription = Observable.create(onSubscribe).subscribeOn(Schedulers.from(threadPool))
                .observeOn(AndroidSchedulers.mainThread()).subscribe();

        if(onSubscribe!=null && onSubscribe instanceof HandlerSubscriber && ((HandlerSubscriber) onSubscribe).getHandler()!=null && ((HandlerSubscriber) onSubscribe).getHandler() instanceof  BaseWeakHandler){
            ((BaseWeakHandler) ((HandlerSubscriber) onSubscribe).getHandler()).onMessageReady();
        }
        subscriptions.add(subscription);
        return subscription;
    }

}
