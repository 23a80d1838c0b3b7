package com.mm.android.mobilecommon.jjevent;

/**
 * The periodic push: unless an upload is running, earlier unconfirmed batches are put back and
 * the waiting events are flushed.
 */
class EventPusher {
    static void pushEvents() {
        if (EventDispatcher.isUploading()) {
            return;
        }
        EventStore.restoreUnfinished();
        EventFlusher.flush();
    }
}
