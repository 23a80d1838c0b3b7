/*
 * Both overloads end in one background fetch of the advertisement list, and its outcome reaches
 * the caller's Handler as a message. init and release do nothing, so the provider holds no state
 * between calls.
 */
package com.mm.android.provider;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.util.RxSchedulers;
import com.mm.android.mobilecommon.entity.advertise.AdvertiseInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.provider.advertise.AdvertiseProvider;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads the advertisements from the cloud on an IO thread. what 1 carries the list; what 2 carries
 * the error code in arg1. A null handler only loads.
 */
@Route(path = "/apiModule/provider/AdvertiseProvider")
public class AdvertiseProviderImpl implements AdvertiseProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
    }

    @Override
    public void loadAdvertise(long adId, boolean isCloud, Handler handler) {
        // adId and isCloud are ignored, so every call fetches the same full list.
        loadAdvertise(handler);
    }

    @Override
    public void loadAdvertise(final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // 15000 is passed to getAdvertises as is; this IO thread waits until the call
                    // returns or throws.
                    List<AdvertiseInfo> advertises = ProviderFactory.getSaasProvider().getAdvertises(15000);
                    if (handler != null) {
                        // sendToTarget hands the list to the handler's own looper, so it is read
                        // on that thread, not this one.
                        handler.obtainMessage(1, advertises).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        // Any exception that is not a BusinessException reports code 1; arg2 is
                        // always 1 and obj stays null.
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }
}
