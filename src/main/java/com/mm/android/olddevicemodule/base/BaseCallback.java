package com.mm.android.olddevicemodule.base;

import rx.Subscriber;

/**
 * A subscriber that hands its single answer to onResult. An error ends it with onResult(null).
 */
public abstract class BaseCallback<T> extends Subscriber<T> {

    public abstract void onResult(T value);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onResult(null);
    }

    @Override
    public void onNext(T t) {
        onResult(t);
    }
}
