/*
 * Disk-backed data source: subclasses supply reading, writing and clearing of stored entities (T1)
 * and the conversions to and from models (T2). save converts models to entities and writes them,
 * and load reads entities, converts them and emits the model list. addFirst does nothing here, and
 * clear delegates to clearDisk.
 */
package com.mm.android.mobilecommon.datasource;

import com.mm.android.mobilecommon.utils.Logger2;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class DiskDataSource<T1, T2> implements DataSource<T1, T2> {
    public abstract List<T1> readFromDisk();

    public abstract void writeToDisk(List<T1> source);

    public abstract void clearDisk();

    public abstract List<T1> toEntities(List<T2> data);

    public abstract List<T2> toModels(List<T1> data);

    @Override
    public void addFirst(List<T2> data) {

    }

    @Override
    public void clear() {
        clearDisk();
    }

    @Override
    public Observable load() {
        return Observable.create(new Observable.OnSubscribe<List<T2>>() {
            @Override
            public void call(Subscriber<? super List<T2>> subscriber) {
                Logger2.log("dev_tag", "Disk");
                List<T1> entities = readFromDisk();
                // toModels runs before the null check, so subclasses must accept a null list.
                List<T2> models = toModels(entities);
                // A non-empty read emits without completing; an empty or null read emits the
                // converted result and then completes.
                if (entities != null && entities.size() > 0) {
                    subscriber.onNext(models);
                } else {
                    subscriber.onNext(models);
                    subscriber.onCompleted();
                }
            }
        });
    }

    @Override
    public void save(List<T2> data) {
        writeToDisk(toEntities(data));
    }

    public abstract void reset();
}
