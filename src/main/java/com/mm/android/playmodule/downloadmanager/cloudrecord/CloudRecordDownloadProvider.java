/*
 * Exposes cloud-record downloading through the RecordController interface, registered with ARouter
 * under a fixed path, by forwarding each call to the ProcessDownloadManager instance obtained from
 * the app provider's context. The class holds no state of its own, so callers need no set-up
 * beyond init. release tears down the manager through destroyManager, and later calls still go
 * through getInstance.
 */
package com.mm.android.playmodule.downloadmanager.cloudrecord;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.session.RecordController;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/playModule/provider/CloudRecordDownloadProvider")
public class CloudRecordDownloadProvider implements RecordController {

    /**
     * The manager is fetched on every call instead of being stored in a field, so each method uses
     * whatever instance getInstance returns at that moment.
     */
    private ProcessDownloadManager getDownloader() {
        return ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext());
    }

    // The passed context is ignored; the shared application context is used instead
    @Override
    public void init(Context applicationContext) {
        // The returned manager is discarded; the call is made only for what getInstance sets up.
        ProcessDownloadManager.getInstance(ProviderFactory.getAppProvider().getContext());
    }

    @Override
    public void addTask(DownloadEntity record) {
        getDownloader().addTask(record);
    }

    @Override
    public void enqueueTasks(List<DownloadEntity> records) {
        getDownloader().enqueueTasks(records);
    }

    @Override
    public boolean hasActiveTasks() {
        return getDownloader().hasActiveTasks();
    }

    @Override
    public boolean isTaskRunning(RecordInfo info) {
        return getDownloader().isTaskRunning(info);
    }

    @Override
    public List<DownloadEntity> createDownloadTasks(ArrayList<RecordInfo> records, String devSN, String channelName) {
        // Task building is left to the manager, which receives the device serial and channel name
        // along with the record list.
        return getDownloader().createDownloadTasks(records, devSN, channelName);
    }

    @Override
    public List<DownloadEntity> findTasksByRecords(List<RecordInfo> recordInfos) {
        return getDownloader().findTasksByRecords(recordInfos);
    }

    @Override
    public void release() {
        // getDownloader still calls getInstance here, so release goes through the same lookup as
        // the other methods.
        getDownloader().destroyManager();
    }

    @Override
    public void cancelTask(DownloadEntity download) {
        getDownloader().cancelTask(download);
    }
}
