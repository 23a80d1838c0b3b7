package com.mm.android.app;

import com.mm.android.mobilecommon.exception.BusinessException;

/** What the alarm messages of a device's channel carry. */
public interface AlarmConfigProvider {
    /** "picture" when the channel's alarm messages carry pictures only, "video" otherwise. */
    String getMessageContentType(String deviceId, String childId) throws BusinessException;
}
