/*
 * Lazily created process-wide singleton that forwards every cache call to one MessageCache
 * instance, which getImpl always creates as a DbMessageCache. Both the manager and its delegate
 * are created with double-checked locking on the class object. Their volatile fields make a fully
 * built instance visible to other threads. Callers go through getInstance and never see the
 * delegate itself.
 */
package com.mm.android.logic.cache;

import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.entity.download.DownloadRecordListener;

import java.util.List;

public class MessageCacheManager {
    /**
     * Created on first use by getImpl, after which all calls share the same instance and its
     * listener list.
     */
    private volatile MessageCache impl = null;
    private static volatile MessageCacheManager instance = null;

    public static MessageCacheManager getInstance() {
        if (instance == null) {
            synchronized (MessageCacheManager.class) {
                if (instance == null) {
                    instance = new MessageCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Locks on MessageCacheManager.class, the same monitor as getInstance, and checks twice so
     * only one DbMessageCache is ever assigned.
     */
    private MessageCache getImpl() {
        if(impl == null) {
            synchronized (MessageCacheManager.class) {
                if(impl == null) {
                    impl = new DbMessageCache();
                }
            }
        }
        return impl;
    }

    public DownloadEntity getById(long id) {
        return getImpl().getById(id);
    }

    public void save(DownloadEntity msg) {
        getImpl().save(msg);
    }

    public List<DownloadEntity> getAll() {
        return getImpl().getAll();
    }

    public void clear() {
        getImpl().clear();
    }

    public void saveAll(List<DownloadEntity> list) {
        getImpl().saveAll(list);
    }

    public void delete(DownloadEntity msg) {
        getImpl().delete(msg);
    }

    public void deleteAll(List<DownloadEntity> list) {
        getImpl().deleteAll(list);
    }

    public void registerListener(DownloadRecordListener<DownloadEntity> listener) {
        getImpl().registerListener(listener);
    }

    public void unregisterListener(DownloadRecordListener<DownloadEntity> listener) {
        getImpl().unregisterListener(listener);
    }
}
