/*
 * Fetches alarm linkage records for one device channel on an IO thread and reports the outcome
 * only through the given Handler. A success posts the list as message 1. A business failure posts
 * message 2 with the error code, expand code and description. init and release do nothing, so
 * loadMessages is the only working entry point.
 */
package com.mm.android.playback.loader;

import android.content.Context;
import android.os.Handler;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.message.MessageLoader;
import com.mm.android.common.util.RxSchedulers;
import com.mm.android.mobilecommon.entity.alarm.ApLinkageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RecordListLoader implements MessageLoader {

    @Override
    public void init(Context context) {
    }

    @Override
    public void loadMessages(final String sn, final String channelId, final long beginTime, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<List<ApLinkageInfo>>() {
            @Override
            public void call(Subscriber<? super List<ApLinkageInfo>> subscriber) {
                try {
                    // The subscriber is never called. Callers must read results from the handler
                    // and cast obj back to List<ApLinkageInfo>.
                    List<ApLinkageInfo> infoList = ProviderFactory.getSaasProvider().getApLinkageInfos(sn, channelId, beginTime, 15000);
                    handler.obtainMessage(1, infoList).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode,e.expandCode,e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void release() {
    }

}
