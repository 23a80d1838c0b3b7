package com.mm.android.app.record;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.download.DownloadRecordListener;

import java.util.List;

/**
 * Cache of DownloadEntity items looked up by a long record ID. Loading and refreshing report
 * through a DownloadRecordListener instead of returning a list.
 */
public interface DeviceCacheService extends ProviderContract {

    DownloadEntity findByRecordId(long recordId);

    List<DownloadEntity> getDownloadList();

    void updateTask(DownloadEntity task);

    void addDownloadListener(DownloadRecordListener<DownloadEntity> listener);

    void insertTasks(List<DownloadEntity> tasks);

    default void updateTasks(List<DownloadEntity> entities) {
        insertTasks(entities);
    }

    void deleteTask(DownloadEntity task);

    void removeDownloadListener(DownloadRecordListener<DownloadEntity> listener);

    void deleteTasks(List<DownloadEntity> tasks);

    void deleteAllTasks();
}
