/*
 * Subscribes RxJava observables or OnSubscribe sources on a background scheduler and delivers
 * results on the Android main thread. The overloads differ in what they run and in who gets the
 * results. Variants without an onError handler pass errors to an empty action, so failures reach
 * neither the caller nor the app's crash handler. Each returns the Subscription so the caller can
 * unsubscribe.
 */
package com.mm.android.olddevicemodule.share.helper;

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

public abstract class RxRunner {

    /**
     * Wraps each task so the new thread lowers itself to background priority before running it.
     */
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
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }

    /**
     * Bounded pool: 2 core threads, up to 4 with a 100 ms idle timeout, and a queue of 5. When 4
     * threads are busy and 5 tasks are waiting, a new task pushes out the oldest queued one, which
     * never runs.
     */
    private static Executor tpe = new ThreadPoolExecutor(2, 4, 100, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(5), new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    public static <T> Subscription runOnIo(Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), Actions.empty());
    }

    public static <T> Subscription runOnIo(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), Actions.empty());
    }

    /**
     * Only onNext is supplied, so completion and errors are ignored.
     */
    public static <T> Subscription runOnIo(Action1<T> onNext, Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, Actions.empty());
    }

    public static <T> Subscription runOnIo(Subscriber subscriber, Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Uses the bounded pool above instead of Schedulers.io(), so at most 4 of these run at once
     * and excess work can be dropped.
     */
    public static <T> Subscription runOnExecutor(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.from(tpe)).observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), Actions.empty());
    }

    public static <T> Subscription runOnExecutor(Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe).subscribeOn(Schedulers.from(tpe)).observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), Actions.empty());
    }

    public static <T> Subscription runOnIo(Subscriber subscriber, Observable.OnSubscribe<T> onSubscribe) {
        return Observable.create(onSubscribe).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
