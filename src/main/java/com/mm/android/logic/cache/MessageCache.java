/*
 * Declares a store of download records keyed by a long id. It supports lookup, saving or deleting
 * one record or a list, listing or clearing everything, and registering or unregistering listeners
 * typed to DownloadEntity records.
 */
package com.mm.android.logic.cache;

import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.download.DownloadRecordListener;

import java.util.List;

/**
 * The local store of download records that MessageCacheManager hands its calls to.
 */
public interface MessageCache {
    DownloadEntity getById(long id);

    void save(DownloadEntity entity);

    void saveAll(List<DownloadEntity> list);

    List<DownloadEntity> getAll();

    void clear();

    void delete(DownloadEntity entity);

    void deleteAll(List<DownloadEntity> list);

    void registerListener(DownloadRecordListener<DownloadEntity> listener);

    void unregisterListener(DownloadRecordListener<DownloadEntity> listener);
}
