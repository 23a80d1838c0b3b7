/*
 * Native-SDK side of playback: filling a caller's list with record files, setting device modes or
 * playback config by login id, and sending pan-tilt-zoom commands.
 */
package com.mm.android.playback.sdk;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

public interface SdkRecordService {
    int queryRecordFiles(QueryParams queryParams, List<RecordInfo> recordInfoList);
    void setDeviceMode(long loginId,int mode, Object time);
    void setDeviceConfig(long loginId,Object playType);
    void controlPtz(PtzReqParams ptzReqParams);
}
