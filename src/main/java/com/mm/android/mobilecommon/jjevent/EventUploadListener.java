package com.mm.android.mobilecommon.jjevent;

import com.mm.android.mobilecommon.jjevent.bean.EventBean;

import java.util.List;

/**
 * Receives a batch of events to upload, under a tag that JJEvent.shutdown(tag) later confirms.
 */
public interface EventUploadListener {
    void onUpload(List<EventBean> events, String tag);
}
