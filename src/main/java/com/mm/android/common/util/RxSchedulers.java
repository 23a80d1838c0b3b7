/*
 * Runs Observable work off the main thread and delivers its results on the Android main thread.
 * The variants differ in where the work runs, either a small shared pool or Schedulers.io(), and
 * in who receives items: nobody, a caller's Subscriber, or one Action1. Each returns the
 * Subscription so the caller can unsubscribe.
 */
package com.mm.android.common.util;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public abstract class RxSchedulers {

    /**
     * The pool has 2 core and at most 4 threads, and idle extra threads end after 100 ms. The
     * queue holds 5 tasks. A third and fourth thread start only once 5 tasks wait; past that, the
     * oldest queued task is dropped without running, so that subscription's work never starts.
     */
    private static Executor executor = new ThreadPoolExecutor(
            2, 4, 100, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(5), new PriorityThreadFactory(),
            new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Subscribes with no callbacks of the caller, so emitted items and an error are discarded.
     */
    public static <T> Subscription subscribeOnExecutor(Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe).subscribeOn(Schedulers.from(executor))
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(Actions.empty(), Actions.empty());
    }

    public static <T> Subscription subscribeObservableOnExecutor(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.from(executor))
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(Actions.empty(), Actions.empty());
    }

    /**
     * The raw Subscriber receives onNext, onError and onCompleted on the main thread.
     */
    public static<T> Subscription subscribeWithSubscriber(Subscriber subscriber, Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static<T> Subscription subscribeObservableWithSubscriber(Subscriber subscriber, Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * The empty error action swallows failures, so an error reaches neither action1 nor the
     * caller.
     */
    public static <T> Subscription subscribeWithAction(Action1<T> action1, Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action1, Actions.empty());
    }

    public static <T> Subscription subscribeOnIo(Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), Actions.empty());
    }

    public static <T> Subscription subscribeObservableOnIo(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Actions.empty(), Actions.empty());
    }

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
            // setThreadPriority acts on the calling thread, so it must run here on the pool thread
            // itself, before the task. Calling it in newThread would change the submitting thread
            // instead.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }
}
