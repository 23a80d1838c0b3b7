/*
 * Record operations that list records, filter by device and alarm type, and delete records. Each
 * takes a Handler, and unlike its sibling contracts this one does not extend ProviderContract.
 */
package com.mm.android.app.recordoperation;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

public interface RecordOperationService {
    void queryRecordList(Handler handler);

    void queryRecordByDevice(String deviceId, long alarmType, Handler handler);

    void deleteRecords(List<RecordInfo> recordInfos, Handler handler);
}
