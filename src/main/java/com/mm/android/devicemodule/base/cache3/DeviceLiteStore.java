/*
 * Keeps one shared, in-memory collection of DHDeviceLite entries, matched by device id without
 * regard to case. getInstance hands out the single store. Every public method here is synchronized
 * on it, so calls through these methods never interleave.
 */
package com.mm.android.devicemodule.base.cache3;

import com.mm.android.mobilecommon.datasource.MemoryDataSource;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceLiteStore extends MemoryDataSource<DHDeviceLite, DHDeviceLite> {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built store to other
     * threads.
     */
    private static volatile DeviceLiteStore instance;

    private DeviceLiteStore() {
    }

    public static DeviceLiteStore getInstance() {
        if (instance == null) {
            synchronized (DeviceLiteStore.class) {
                if (instance == null) {
                    instance = new DeviceLiteStore();
                }
            }
        }
        return instance;
    }

    /**
     * Scans for the first held entry whose device id equals that of deviceLite, ignoring case, and
     * returns false when none matches. With clear set, it also removes that entry.
     */
    @Override
    public synchronized boolean prepare(DHDeviceLite deviceLite, boolean clear) {
        Iterator iterator = this.getCache().iterator();

        DHDeviceLite dhDevice;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            dhDevice = (DHDeviceLite) iterator.next();
        } while (!dhDevice.getDeviceId().equalsIgnoreCase(deviceLite.getDeviceId()));

        if (clear) {
            // The removal runs only after the scan has stopped, so the iterator is not used again
            // once the cache has changed.
            this.cache.remove(dhDevice);
        }

        return true;
    }

    /**
     * Returns a copy, so callers can change the list without changing what the store holds.
     */
    public synchronized List<DHDeviceLite> getLites() {
        return new ArrayList<>(this.getCache());
    }

    /**
     * Differs from addLites only in calling clear() before save.
     */
    public synchronized void setLites(List<DHDeviceLite> lites) {
        this.clear();
        this.save(lites);
    }

    public synchronized void addLites(List<DHDeviceLite> lites) {
        this.save(lites);
    }

    public synchronized void removeLite(DHDeviceLite lite) {
        this.remove(lite);
    }
}
