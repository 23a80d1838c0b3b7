package com.mm.android.app.record;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.download.DownloadRecordListener;

import java.util.List;

/**
 * Cache of DownloadEntity items looked up by a long device ID. Loading and refreshing report
 * through a DownloadRecordListener instead of returning a list.
 */
public interface DeviceCacheService extends ProviderContract {

    DownloadEntity findByRecordId(long deviceId);

    List<DownloadEntity> getDownloadList();

    void updateTask(DownloadEntity deviceInfo);

    void addDownloadListener(DownloadRecordListener<DownloadEntity> listener);

    void insertTasks(List<DownloadEntity> deviceInfos);

    default void updateTasks(List<DownloadEntity> entities) {
        insertTasks(entities);
    }

    void deleteTask(DownloadEntity deviceInfo);

    void removeDownloadListener(DownloadRecordListener<DownloadEntity> listener);

    void removeDevices(List<DownloadEntity> deviceInfos);

    void deleteAllTasks();
}
