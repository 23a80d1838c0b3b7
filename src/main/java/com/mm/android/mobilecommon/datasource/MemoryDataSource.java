/*
 * In-memory model cache: save appends and addFirst prepends, calling prepare(model, true) on each
 * item and ignoring its result. Mutators and getCache lock on this instance, but load reads the
 * list without the lock. load emits the live cache list itself when it is non-empty and otherwise
 * only completes, emitting nothing.
 */
package com.mm.android.mobilecommon.datasource;

import com.mm.android.mobilecommon.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class MemoryDataSource<T1, T2> implements DataSource<T1, T2> {

    /**
     * Public and returned as-is by getCache, so callers can change it without taking the lock.
     */
    public List<T2> cache = new ArrayList<>();

    public abstract boolean prepare(T2 model, boolean mustIncomplete);

    public synchronized List<T2> getCache() {
        return cache;
    }

    public synchronized void removeAll(List<T2> dels) {
        cache.removeAll(dels);
    }

    @Override
    public synchronized void clear() {
        cache.clear();
    }

    @Override
    public synchronized void addFirst(List<T2> data) {
        // Copying first lets the cache itself be passed in without changing the list being
        // iterated.
        List<T2> temp = new ArrayList<>();
        temp.addAll(data);
        for (T2 model : temp) {
            prepare(model, true);
            // Each item is inserted at index 0 in turn, so order is reversed: adding [a, b] leaves
            // b, a at the front.
            cache.add(0, model);
        }
    }

    @Override
    public Observable load() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                Logger2.log("dev_tag", "memory");
                if (cache.size() != 0) {
                    Logger2.log("dev_tag", cache.size() + "");
                    subscriber.onNext(cache);
                } else {
                    subscriber.onCompleted();
                }
            }
        });
    }

    public synchronized void remove(T2 model) {
        cache.remove(model);
    }

    @Override
    public synchronized void save(List<T2> data) {
        List<T2> temp = new ArrayList<>();
        temp.addAll(data);
        for (T2 model : temp) {
            prepare(model, true);
            cache.add(model);
        }
    }
}
