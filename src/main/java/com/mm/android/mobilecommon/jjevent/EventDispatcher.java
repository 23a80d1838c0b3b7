/*
 * Lazily creates one dispatcher that passes a list of events and a tag to the upload listener held
 * in the static listener field. Each hand-off sets the shared uploading flag to true, and only
 * setUploading clears it. The constructor receives that same static field, so the listener must be
 * assigned directly on the field before upload has any effect.
 */
package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.List;

/**
 * Describe: 事件派发 - 派发到具体处理事件上
 */

class EventDispatcher {
    private static EventDispatcher instance;
    public static EventUploadListener listener;
    private static boolean uploading = false;

    private EventDispatcher(EventUploadListener uploadListener) {
        listener = uploadListener;
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher(listener);
                }
            }
        }
        return instance;
    }

    public static void setUploading(boolean uploading) {
        EventDispatcher.uploading = uploading;
    }

    public static boolean isUploading() {
        return uploading;
    }

    /**
     * While listener is null this does nothing and leaves the uploading flag unchanged.
     */
    public void upload(List<EventBean> eventBeenList, String tag) {
        if (listener != null) {
            uploading = true;
            listener.onUpload(eventBeenList, tag);
        }
    }
}
