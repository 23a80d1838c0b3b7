package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.List;

/**
 * The app's upload hook: a batch of events is ready under eventName. After a successful upload the
 * app calls JJEvent.shutdown(eventName), after a failed one JJEvent.disableUploading().
 */
public interface EventCallback {
    void onEventsReady(List<EventBean> events, String eventName);
}
