/*
 * Runs on the event thread to sample one event into the waiting store and, once enough have piled
 * up, to start an upload.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

/**
 * Records one event (subject to the sample rate); a full batch is flushed while no upload runs.
 */
class EventTask implements Runnable {
    private final String eventName;
    private final long startTime;
    private final long endTime;
    private final String rsv;

    EventTask(String eventName, long startTime, long endTime, String rsv) {
        this.eventName = eventName;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rsv = rsv;
    }

    @Override
    public void run() {
        // Math.random() lies in [0, 1), so a rate of 0.3 keeps about 30% of events, 1 keeps every
        // event and 0 keeps none.
        if (Math.random() >= JJEventConfig.sampleRate) {
            return;
        }
        EventStore.add(new EventBean(eventName, startTime, endTime, rsv));
        JJEventLogger.logDebug(JJEventConfig.TAG, "event " + eventName + ", waiting " + EventStore.count());
        // The count is read after the add; a full batch is flushed only while no upload runs,
        // otherwise the events wait for the periodic push.
        if (EventStore.count() >= JJEventConfig.batchSize && !EventDispatcher.isUploading()) {
            EventFlusher.flush();
        }
    }
}
