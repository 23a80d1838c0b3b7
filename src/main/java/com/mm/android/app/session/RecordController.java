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

    // The names the download screens call.
    default List<DownloadEntity> addDownloadTasks(ArrayList<RecordInfo> records, String deviceId, String channelId) {
        return queryRecords(records, deviceId, channelId);
    }

    default List<DownloadEntity> getDownloadTasks(List<RecordInfo> records) {
        return convertRecords(records);
    }

    default List<DownloadEntity> getDownloadingEntities(List<RecordInfo> records) {
        return convertRecords(records);
    }

    default boolean hasRunningTask() {
        return isRecordingEnabled();
    }

    default boolean isDownloading(RecordInfo record) {
        return isRecordMatched(record);
    }

    default void removeTask(DownloadEntity entity) {
        removeRecord(entity);
    }

    /**
     * Stops every download, as on logout.
     */
    default void stopAllDownloads() {
        release();
    }

    default List<DownloadEntity> startDownload(ArrayList<RecordInfo> records, String deviceId, String channelId) {
        return queryRecords(records, deviceId, channelId);
    }

    default boolean isDownloaded(RecordInfo record) {
        return isRecordMatched(record);
    }

    default void deleteDownloadTask(DownloadEntity entity) {
        removeRecord(entity);
    }

    /**
     * The task of the record with this id, or null when there is none.
     */
    default DownloadEntity getDownloadTask(long recordId) {
        RecordInfo record = new RecordInfo();
        record.setId(recordId);
        List<DownloadEntity> tasks = convertRecords(java.util.Collections.singletonList(record));
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }
}
