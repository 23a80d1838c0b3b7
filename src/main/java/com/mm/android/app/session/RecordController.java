package com.mm.android.app.session;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * queryRecords requires an ArrayList, while convertRecords and addRecords accept any List.
 */
public interface RecordController extends ProviderContract {
    void removeRecord(DownloadEntity entity);
    List<DownloadEntity> queryRecords(ArrayList<RecordInfo> records, String deviceId, String channelId);
    void addRecord(DownloadEntity entity);
    void addRecords(List<DownloadEntity> entities);
    boolean isRecordingEnabled();
    boolean isRecordMatched(RecordInfo record);
    List<DownloadEntity> convertRecords(List<RecordInfo> records);
}
