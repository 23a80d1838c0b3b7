/*
 * Moves at most one batch of waiting events into the in-flight store and passes it, with its fresh
 * tag, to the dispatcher's upload.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.List;
import java.util.Map;

/**
 * Hands the next batch of waiting events to the dispatcher.
 */
class EventFlusher {
    static void flush() {
        // With no listener set, nothing is taken, so events stay waiting rather than being parked
        // in flight with no one to upload them.
        if (EventDispatcher.listener == null) {
            return;
        }
        Map.Entry<String, List<EventBean>> batch = EventStore.takeBatch(JJEventConfig.batchSize);
        if (batch != null) {
            JJEventLogger.logDebug(JJEventConfig.TAG, "flush " + batch.getValue().size() + " events as " + batch.getKey());
            EventDispatcher.getInstance().upload(batch.getValue(), batch.getKey());
        }
    }
}
