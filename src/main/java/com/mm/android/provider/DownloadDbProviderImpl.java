/*
 * Stores download tasks by passing each call to the MessageCacheManager singleton: single and bulk
 * saves and deletes, lookup by record id, listing, clearing, and listener registration. It keeps
 * no state of its own, so init and release do nothing and each call fetches the singleton again.
 */
package com.mm.android.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.record.DeviceCacheService;
import com.mm.android.logic.cache.MessageCacheManager;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.download.DownloadRecordListener;

import java.util.List;

@Route(path = "/apiModule/provider/DownloadDbProvider")
public class DownloadDbProviderImpl implements DeviceCacheService {
    public DownloadDbProviderImpl() {
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void updateTask(DownloadEntity device) {
        MessageCacheManager.getInstance().save(device);
    }

    @Override
    public DownloadEntity findByRecordId(long recordId) {
        // Returns whatever the manager gives for the id; no null check is made here.
        return MessageCacheManager.getInstance().getById(recordId);
    }

    /**
     * Registers the listener. It stays registered until the same listener is passed to
     * removeDownloadListener.
     */
    @Override
    public void addDownloadListener(DownloadRecordListener<DownloadEntity> listener) {
        MessageCacheManager.getInstance().registerListener(listener);
    }

    /**
     * Unregisters the listener that addDownloadListener added.
     */
    @Override
    public void removeDownloadListener(DownloadRecordListener<DownloadEntity> listener) {
        MessageCacheManager.getInstance().unregisterListener(listener);
    }

    @Override
    public void deleteTask(DownloadEntity device) {
        MessageCacheManager.getInstance().delete(device);
    }

    @Override
    public void deleteAllTasks() {
        // Clears through a single manager call rather than deleting the listed tasks one by one.
        MessageCacheManager.getInstance().clear();
    }

    @Override
    public void release() {
    }

    @Override
    public void deleteTasks(List<DownloadEntity> entities) {
        // Bulk delete is one deleteAll call rather than a loop over deleteTask.
        MessageCacheManager.getInstance().deleteAll(entities);
    }

    @Override
    public List<DownloadEntity> getDownloadList() {
        return MessageCacheManager.getInstance().getAll();
    }

    @Override
    public void insertTasks(List<DownloadEntity> entities) {
        // Bulk insert is one saveAll call rather than a loop over updateTask.
        MessageCacheManager.getInstance().saveAll(entities);
    }
}
