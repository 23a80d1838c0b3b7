/*
 * Contract for cloud record operations: query, download, delete, detail lookup, upload and
 * request. Every method returns void and takes an Android Handler, so results cannot come back as
 * return values.
 */
package com.mm.android.app.cloudrecord;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;

import java.util.List;

public interface CloudRecordService extends ProviderContract {

    void queryCloudRecords(Handler handler);

    void downloadCloudRecord(String id, long alarmType, int num, String path, Handler handler);

    void deleteCloudRecord(String id, Handler handler);

    void queryCloudRecordDetail(String cloudDeviceId, String channelId, Handler handler);

    /**
     * Uploads name the files by a list of strings for one device channel.
     */
    void uploadCloudRecords(String cloudDeviceId, String channelId, List<String> fileNames, Handler handler);

    void requestCloudRecord(String deviceId, Handler handler);
}
