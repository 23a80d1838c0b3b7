package com.mm.android.easy4ip.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the launch screen to look for a newer app version. This build takes its updates
 * from the app store and has no version feed of its own, so the check finds nothing to offer and
 * the service stops itself.
 */
public class CheckUpgradeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
