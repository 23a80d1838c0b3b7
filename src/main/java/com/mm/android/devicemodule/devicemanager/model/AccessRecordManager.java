/*
 * A process-wide singleton that pages through a device's unlock records and snap keys for an
 * account and keeps each sequence in its own cache. A refresh requests the first page with record
 * id -1 and replaces the cache; a load-more takes the id of the last cached entry, requests the
 * page after it and appends that page. Each cache has its own lock, which is held only while
 * reading or changing that cache and never during the provider request.
 */
package com.mm.android.devicemodule.devicemanager.model;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.ApAccessManager;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public class AccessRecordManager {
    /**
     * Both page sizes are 15 entries per request.
     */
    private final static int UNLOCK_PAGE_SIZE = 15;
    private final static int SNAP_KEY_PAGE_SIZE = 15;
    /**
     * Separate locks let unlock-record work and snap-key work proceed without waiting on each
     * other.
     */
    private final Object snapKeyLock = new Object();
    private final Object unlockLock = new Object();
    private volatile SnapKeyFactory snapKeyCache = new SnapKeyFactory();
    private volatile UnlockFactory unlockCache = new UnlockFactory();
    protected ApAccessManager repository = ProviderFactory.getDHDeviceCustomProvider();


    /**
     * volatile is what makes the double-checked locking in getInstance hand a fully built instance
     * to other threads.
     */
    private static volatile AccessRecordManager instance;

    private AccessRecordManager(){}

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AccessRecordManager getInstance() {
        if (instance == null) {
            synchronized (AccessRecordManager.class) {
                if (instance == null) {
                    instance = new AccessRecordManager();
                }
            }
        }
        return instance;
    }

    private List<ApUnlockRecordInfo> fetchUnlockRecords(String deviceId, String accountId, long recordId) throws BusinessException {
        return requestUnlockRecords(deviceId, accountId, recordId, UNLOCK_PAGE_SIZE);
    }

    private List<ApUnlockRecordInfo> requestUnlockRecords(String deviceId, String accountId, long recordId, int count) throws BusinessException {
        return repository.getUnlockRecords(deviceId, accountId, recordId, count);
    }

    private List<ApSnapKeyInfo> fetchSnapKeys(String deviceId, String accountId, long recordId) throws BusinessException {
        return requestSnapKeys(deviceId, accountId, recordId, SNAP_KEY_PAGE_SIZE);
    }

    private List<ApSnapKeyInfo> requestSnapKeys(String deviceId, String accountId, long recordId, int count) throws BusinessException {
        // Asks ProviderFactory for the provider on every call instead of using the repository
        // field that the unlock path uses.
        return ProviderFactory.getDHDeviceCustomProvider().getSnapKeys(deviceId, accountId, recordId, count);
    }

    private List<ApUnlockRecordInfo> fetchNextUnlockPage(String deviceId, String accountId) throws BusinessException {
        // -1 is the id used to request the first page, and it stays -1 when the cache has nothing
        // to continue from.
        long oldestRecordId = -1;
        synchronized (unlockLock) {
            if (!unlockCache.isEmpty()) {
                List<ApUnlockRecordInfo> list = unlockCache.getUnlockRecordInfoList();
                if (list != null && list.get(list.size() - 1) != null) {
                    // 从缓存中最后一条开锁记录的id继续请求
                    oldestRecordId = list.get(list.size() - 1).getUnlockRecordId();
                }
            }
        }
        // The request runs after the lock is released, so a slow provider call does not block
        // other users of the cache.
        return fetchUnlockRecords(deviceId, accountId, oldestRecordId);
    }

    private List<ApSnapKeyInfo> fetchNextSnapKeyPage(String deviceId, String accountId) throws BusinessException {
        long oldestRecordId = -1;
        synchronized (snapKeyLock) {
            if (!snapKeyCache.isEmpty()) {
                List<ApSnapKeyInfo> list = snapKeyCache.getSnapKeyInfoList();
                if (list != null && list.get(list.size() - 1) != null) {
                    // 获取 记录id 为 截图钥匙 最后一个截图的记录id
                    oldestRecordId = list.get(list.size() - 1).getSnapKeyRecordId();
                }
            }
        }

        return fetchSnapKeys(deviceId, accountId, oldestRecordId);
    }

    /**
     * The page is fetched first and the cache swapped afterwards, so if the request throws, the
     * old cache is untouched. A null result leaves the cache empty after clear.
     */
    public List<ApUnlockRecordInfo> refreshUnlockRecords(String deviceId, String accounId) throws BusinessException {
        // 从第一条记录id开始请求
        List<ApUnlockRecordInfo> list = fetchUnlockRecords(deviceId, accounId, -1);
        synchronized (unlockLock) {
            unlockCache.clear();
            if (list != null) {
                unlockCache.add(list);
            }
            return unlockCache.getUnlockRecordInfoList();
        }
    }

    public List<ApUnlockRecordInfo> loadMoreUnlockRecords(String deviceId, String accountId) throws BusinessException {
        List<ApUnlockRecordInfo> list = fetchNextUnlockPage(deviceId, accountId);
        // A null or empty page is treated as the end of the data: the cache is left unchanged and
        // the caller gets a BusinessException with code 3033 instead of a list.
        if (list != null && !list.isEmpty()) {
            // 加入缓存
            synchronized (unlockLock) {
                unlockCache.add(list);
                return unlockCache.getUnlockRecordInfoList();
            }
        } else {
            throw new BusinessException(3033);
        }
    }

    /**
     * Clears both caches, each under its own lock, and always returns false.
     */
    public boolean clearCache() {
        synchronized (snapKeyLock) {
            snapKeyCache.clear();
        }
        synchronized (unlockLock) {
            unlockCache.clear();
        }
        return false;
    }


    public List<ApSnapKeyInfo> refreshSnapKeys(String deviceId, String accountId) throws BusinessException {
        // 从第一条记录id开始请求
        List<ApSnapKeyInfo> snapKeyInfos = fetchSnapKeys(deviceId, accountId, -1);
        synchronized (snapKeyLock) {
            snapKeyCache.clear();
            if (snapKeyInfos != null) {
                snapKeyCache.add(snapKeyInfos);
            }
            return snapKeyCache.getSnapKeyInfoList();
        }

    }

    public List<ApSnapKeyInfo> loadMoreSnapKeys(String deviceId, String accountId) throws BusinessException {
        List<ApSnapKeyInfo> list = fetchNextSnapKeyPage(deviceId, accountId);
        if (list!= null && !list.isEmpty()) {
            synchronized (snapKeyLock) {
                snapKeyCache.add(list);
                return snapKeyCache.getSnapKeyInfoList();
            }
        } else {
            // Same end-of-data rule as loadMoreUnlockRecords, with code 3034.
            throw new BusinessException(3034);
        }
    }
}
