package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.executor.EventExecutor;

/**
 * Called when the main screen opens: starts the push scheduler and pushes the events recorded so
 * far on the event thread.
 */
public class JJEventReporter {
    public static void init() {
        PushScheduler.start();
        EventExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!JJEventConfig.SWITCH_OFF) {
                    EventPusher.pushEvents();
                }
            }
        });
    }
}
