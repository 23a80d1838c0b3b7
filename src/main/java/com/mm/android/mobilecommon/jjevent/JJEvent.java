/*
 * Static entry point for event tracking. Each track call wraps an EventTask in a FutureTask with a
 * null result and submits it to the shared EventExecutor, so the caller only queues the work. Any
 * exception thrown while building or submitting the task is printed and logged, and never reaches
 * the caller.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.executor.EventExecutor;

import java.util.concurrent.FutureTask;

public final class JJEvent {

    public static void disableUploading() {
        EventDispatcher.setUploading(false);
    }

    public static void trackEvent(String eventName) {
        try {
            // Start and end both come from back-to-back clock reads, so a plain event has a
            // near-zero duration and an empty rsv.
            EventTask eventTask = new EventTask(eventName, System.currentTimeMillis(), System.currentTimeMillis(), "");
            FutureTask futureTask = new FutureTask(eventTask, null);
            EventExecutor.getInstance().execute(futureTask);
        } catch (Exception e) {
            e.printStackTrace();
            JJEventLogger.logDebug(JJEventConfig.TAG, "event error " + e.getMessage());
        }
    }

    public static void trackEventWithTime(String eventName, long startTime, long endTime, String rsv) {
        try {
            EventTask eventTask = new EventTask(eventName, startTime, endTime, rsv);
            FutureTask futureTask = new FutureTask(eventTask, null);
            EventExecutor.getInstance().execute(futureTask);
        } catch (Exception e) {
            e.printStackTrace();
            JJEventLogger.logDebug(JJEventConfig.TAG, "event error " + e.getMessage());
        }
    }

    /**
     * Finishes the named page in the store, then flushes, then clears the uploading flag.
     */
    public static void shutdown(String pageName) {
        EventStore.finish(pageName);
        EventFlusher.flush();
        EventDispatcher.setUploading(false);
    }
}
