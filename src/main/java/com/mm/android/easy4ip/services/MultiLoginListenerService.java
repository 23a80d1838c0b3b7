package com.mm.android.easy4ip.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by MainActivity for as long as a session is on screen, so the session's listening for a
 * login of the same account elsewhere lives with the main screen. The kick-out itself reaches
 * MainActivity as an AuthEvent / ChannelEvent, which logs the user out.
 */
public class MultiLoginListenerService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MultiLoginListenerService getService() {
            return MultiLoginListenerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
