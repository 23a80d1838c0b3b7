/*
 * Copies a built EventConfig into the shared JJEventConfig settings, wires the app's callback in
 * as the dispatcher's upload listener and starts the push scheduler; EventConfig.Builder.build()
 * calls it.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.List;

/**
 * Applies an EventConfig: batch size, sampling, the switch of the periodic push and the upload
 * callback.
 */
class JJEventManager {
    static synchronized void init(final EventConfig config) {
        // A count of zero or less keeps the current batch size, e.g. flushCount 0 with a current
        // size of 20 leaves 20.
        JJEventConfig.batchSize = config.flushCount > 0 ? config.flushCount : JJEventConfig.batchSize;
        JJEventConfig.sampleRate = config.sampleRate;
        JJEventConfig.SWITCH_OFF = !config.uploadEnabled;
        JJEventConfig.SWITCH_ON = config.uploadEnabled;
        // Without a callback, any listener set earlier stays in place.
        if (config.callback != null) {
            EventDispatcher.listener = new EventUploadListener() {
                @Override
                public void onUpload(List<EventBean> events, String tag) {
                    config.callback.onEventsReady(events, tag);
                }
            };
        }
        PushScheduler.start();
        JJEventLogger.logDebug(JJEventConfig.TAG, "init batchSize=" + JJEventConfig.batchSize);
    }
}
