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

    DownloadEntity getCachedDevice(long deviceId);

    List<DownloadEntity> getAllDevices();

    void addDevice(DownloadEntity deviceInfo);

    void loadDevices(DownloadRecordListener<DownloadEntity> listener);

    void addDevices(List<DownloadEntity> deviceInfos);

    void removeDevice(DownloadEntity deviceInfo);

    void refreshDevices(DownloadRecordListener<DownloadEntity> listener);

    void removeDevices(List<DownloadEntity> deviceInfos);

    void clearDevices();
}
