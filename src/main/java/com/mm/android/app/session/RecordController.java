/*
 * Declares the download-task contract: creating tasks from records for a device and channel, then
 * queuing, cancelling and querying them. The default methods supply the names the download screens
 * call and forward to the abstract ones, so an implementation writes only the seven declared here
 * plus what ProviderContract requires.
 */
package com.mm.android.app.session;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * createDownloadTasks takes an ArrayList; findTasksByRecords and enqueueTasks take any List.
 */
public interface RecordController extends ProviderContract {
    void cancelTask(DownloadEntity entity);
    List<DownloadEntity> createDownloadTasks(ArrayList<RecordInfo> records, String deviceId, String channelId);
    void addTask(DownloadEntity entity);
    void enqueueTasks(List<DownloadEntity> entities);
    boolean hasActiveTasks();
    boolean isTaskRunning(RecordInfo record);
    List<DownloadEntity> findTasksByRecords(List<RecordInfo> records);

    // The names the download screens call.
    default List<DownloadEntity> addDownloadTasks(ArrayList<RecordInfo> records, String deviceId, String channelId) {
        return createDownloadTasks(records, deviceId, channelId);
    }

    /**
     * getDownloadTasks and getDownloadingEntities below both forward to findTasksByRecords, so
     * they return the same result for the same list.
     */
    default List<DownloadEntity> getDownloadTasks(List<RecordInfo> records) {
        return findTasksByRecords(records);
    }

    default List<DownloadEntity> getDownloadingEntities(List<RecordInfo> records) {
        return findTasksByRecords(records);
    }

    default boolean hasRunningTask() {
        return hasActiveTasks();
    }

    default boolean isDownloading(RecordInfo record) {
        return isTaskRunning(record);
    }

    default void removeTask(DownloadEntity entity) {
        cancelTask(entity);
    }

    /**
     * Stops every download, as on logout.
     */
    default void stopAllDownloads() {
        // release comes from ProviderContract, so stopping downloads and releasing the provider
        // are the same call here.
        release();
    }

    default List<DownloadEntity> startDownload(ArrayList<RecordInfo> records, String deviceId, String channelId) {
        return createDownloadTasks(records, deviceId, channelId);
    }

    default boolean isDownloaded(RecordInfo record) {
        return isTaskRunning(record);
    }

    default void deleteDownloadTask(DownloadEntity entity) {
        cancelTask(entity);
    }

    /**
     * The task of the record with this id, or null when there is none.
     */
    default DownloadEntity getDownloadTask(long recordId) {
        // This builds a RecordInfo that carries only the id. For recordId 42, the query list holds
        // one record whose id is 42, with no other fields set.
        RecordInfo record = new RecordInfo();
        record.setId(recordId);
        // singletonList is immutable, so findTasksByRecords must not add to or remove from the
        // list it receives.
        List<DownloadEntity> tasks = findTasksByRecords(java.util.Collections.singletonList(record));
        // A null answer and an empty answer both map to null, and when several tasks come back
        // only the first is returned.
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }
}
