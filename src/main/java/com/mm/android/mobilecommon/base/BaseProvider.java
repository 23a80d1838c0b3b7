/*
 * Provider base that builds an RxTaskManager on the first getProvider call, and on release cancels
 * all its work and drops it, so a later getProvider builds a new one.
 */
package com.mm.android.mobilecommon.base;

import android.content.Context;

import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.Logger2;

public class BaseProvider implements ProviderContract {
    public static final String TAG = "BaseProvider";

    @Override
    public void init(Context context) {

    }

    @Override
    public void release() {
        Logger2.log("BaseProvider", "unint");
        if (provider != null) {
            provider.cancelAll();
            provider = null;
        }
    }

    private volatile RxTaskManager provider;


    protected SubscriptionManager getProvider() {
        if (provider == null) {
            // The volatile field and the second null check let only one thread create the manager;
            // the lock is on the class, so all instances share it.
            synchronized (BaseProvider.class) {
                if (provider == null) {
                    provider = new RxTaskManager();
                }
            }
        }
        return provider;
    }
}
