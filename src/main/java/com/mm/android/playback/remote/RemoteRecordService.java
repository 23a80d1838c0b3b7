/*
 * Contract for listing a device's recordings, plainly or by a mode, and for sending pan-tilt-zoom
 * commands. Every method declares throws Exception.
 */
package com.mm.android.playback.remote;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

public interface RemoteRecordService {
    List<RecordInfo> queryRecords(QueryParams queryParams, List<RecordInfo> recordInfoList)throws Exception;
    List<RecordInfo> queryRecordsByMode(QueryParams queryParams, List<RecordInfo> recordInfoList,int mode)throws Exception;

    void controlPtz(PtzReqParams ptzReqParams)throws Exception;
}
