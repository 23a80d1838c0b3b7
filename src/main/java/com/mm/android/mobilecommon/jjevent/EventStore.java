package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events waiting for upload, and the batches handed out for upload (by tag) until confirmed.
 */
class EventStore {
    private static final List<EventBean> waiting = new ArrayList<>();
    private static final Map<String, List<EventBean>> inFlight = new HashMap<>();
    private static int batchNumber;

    static synchronized void add(EventBean bean) {
        waiting.add(bean);
    }

    static synchronized int count() {
        return waiting.size();
    }

    /** Takes up to max waiting events as a batch under a new tag; null when none wait. */
    static synchronized Map.Entry<String, List<EventBean>> takeBatch(int max) {
        if (waiting.isEmpty()) {
            return null;
        }
        int n = Math.min(max, waiting.size());
        List<EventBean> batch = new ArrayList<>(waiting.subList(0, n));
        waiting.subList(0, n).clear();
        String tag = JJEventConfig.DEFAULT_NAME + "_" + (++batchNumber);
        inFlight.put(tag, batch);
        return new AbstractMap.SimpleEntry<>(tag, batch);
    }

    /** The batch under tag was uploaded: it is dropped. */
    static synchronized void finish(String tag) {
        inFlight.remove(tag);
    }

    /** Batches not confirmed go back to the waiting events. */
    static synchronized void restoreUnfinished() {
        for (List<EventBean> batch : inFlight.values()) {
            waiting.addAll(0, batch);
        }
        inFlight.clear();
    }
}
