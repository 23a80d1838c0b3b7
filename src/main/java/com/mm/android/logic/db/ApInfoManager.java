/*
 * Lazily creates one shared ApInfoManager that holds the DeviceDatabase from
 * ProviderFactory.getDeviceCacheManager(). Each public method other than getInstance() and
 * release() returns false or null, or returns without acting. release() clears the shared
 * reference, so the next getInstance() builds a fresh object.
 */
package com.mm.android.logic.db;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceDatabase;

import java.util.List;

@Deprecated
public class ApInfoManager {
    /**
     * Volatile so that a thread which sees a non-null instance outside the lock also sees the
     * writes made by the constructor.
     */
    private static volatile ApInfoManager instance;
    private DeviceDatabase manager;

    private ApInfoManager() {
        manager = ProviderFactory.getDeviceCacheManager();
    }

    public static ApInfoManager getInstance() {
        if (instance == null) {
            synchronized (ApInfoManager.class) {
                // Rechecked under the lock because two threads can both pass the outer null test,
                // and only the first of them should create the object.
                if (instance == null) {
                    instance = new ApInfoManager();
                }
            }
        }

        return instance;
    }

    @Deprecated
    public boolean addApInfo(ApInfo apInfo) {
        return false;
    }

    @Deprecated
    public void removeApInfo(String deviceSN, String apName, String apInfo) {
    }

    @Deprecated
    public void updateApInfo(String deviceSN, String apName, String apInfo) {
    }

    @Deprecated
    public ApInfo getApInfo(String deviceSN, String apName) {
        return null;
    }

    @Deprecated
    public void saveDevices(List<Device> devices) {
    }

    @Deprecated
    public List<ApInfo> getApInfos(String deviceSN) {
        return null;
    }

    @Deprecated
    public boolean deleteApInfo(String deviceSN, String apName) {
        return false;
    }

    public void release() {
        instance = null;
    }
}
