/*
 * Keeps one shared, ordered list of DHDevice entries, one per device id compared ignoring case.
 * prepare is the common step: it finds the held entry with the same id, removes it and records its
 * position in insertIndex. After that, updateDevice puts the new entry back at that position,
 * insertDevice puts it first and save appends it. Before removing, prepare copies the old entry's
 * wifi link values to the new entry when the new one has none. All methods are synchronized on the
 * single instance, so insertIndex still holds prepare's value when updateDevice reads it.
 */
package com.mm.android.devicemodule.base.cache3;

import android.text.TextUtils;

import com.mm.android.mobilecommon.datasource.MemoryDataSource;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceStore extends MemoryDataSource<DHDevice, DHDevice> {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built store to other
     * threads.
     */
    private static volatile DeviceStore instance2;
    /**
     * Written only through setSyncFlags and read through isForceReload.
     */
    boolean forceReload = false;
    boolean silentReload = false;
    /**
     * Index of the entry that prepare last removed, or -1 when it removed none.
     */
    int insertIndex = -1;

    private DeviceStore() {
    }

    public static DeviceStore getInstance() {
        if (instance2 == null) {
            synchronized (DeviceStore.class) {
                if (instance2 == null) {
                    instance2 = new DeviceStore();
                }
            }
        }
        return instance2;
    }

    /**
     * Replaces a held device in place or appends a new one. Example: with [A, B, C] held, updating
     * B' removes B at index 1 and inserts B' there, giving [A, B', C]. An unknown D is appended
     * instead, giving [A, B, C, D].
     */
    public synchronized void updateDevice(DHDevice dhDevice) {
        List<DHDevice> collection = new ArrayList<>();
        collection.add(dhDevice);
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            DHDevice device = (DHDevice)iterator.next();
            if (this.prepare(device, true)) {
                this.cache.add(this.insertIndex, device);
            } else {
                this.cache.add(device);
            }
        }

    }

    @Override
    public synchronized void save(List<DHDevice> collection) {
        // The loop runs over a copy, so it is not disturbed even if the passed list is the one
        // that prepare removes from.
        List<DHDevice> tmp = new ArrayList<>();
        tmp.addAll(collection);
        Iterator iterator = tmp.iterator();

        while(iterator.hasNext()) {
            DHDevice device = (DHDevice)iterator.next();
            // Example: with [A, B] held, save([B', C]) gives [A, B', C]. A repeated id later in
            // the same list replaces the earlier entry and goes to the end.
            this.prepare(device, true);
            this.cache.add(device);
        }

    }

    public synchronized void setSyncFlags(boolean forceReload, boolean silentReload) {
        this.forceReload = forceReload;
        this.silentReload = silentReload;
    }

    @Override
    public synchronized boolean prepare(DHDevice device, boolean clear) {
        // Reset first, so a call that removes nothing leaves -1 behind instead of an older index.
        this.insertIndex = -1;
        // index of the element last read from the cache
        int i = -1;
        Iterator iterator = this.getCache().iterator();

        DHDevice dhdevice;
        // A given device with a null id never matches, because equalsIgnoreCase(null) is false.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            dhdevice = (DHDevice)iterator.next();
            ++i;
        } while(!dhdevice.getDeviceId().equalsIgnoreCase(device.getDeviceId()));

        if (clear) {
            // The new device takes the stored wifi link enable and intensity only when its own
            // link enable is null or empty. Otherwise its own values are kept.
            if (TextUtils.isEmpty(device.getWifiLinkEnable())) {
                device.setWifiLinkEnable(dhdevice.getWifiLinkEnable());
                device.setWifiIntensity(dhdevice.getWifiIntensity());
            }

            this.cache.remove(dhdevice);
            // i counts the entries read, so it is the removed entry's index; for example, 2 when
            // the third entry matched.
            this.insertIndex = i;
        }

        return true;
    }

    public synchronized boolean contains(String deviceId) {
        Iterator iterator = this.getCache().iterator();

        DHDevice dhDevice;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            dhDevice = (DHDevice)iterator.next();
        } while(!dhDevice.getDeviceId().equalsIgnoreCase(deviceId));

        return true;
    }

    public synchronized void insertDevice(DHDevice device) {
        List<DHDevice> collection = new ArrayList<>();
        collection.add(device);
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            DHDevice dhDevice = (DHDevice)iterator.next();
            // Any held entry with the same id is removed first, so the device ends up at the front
            // and is held only once.
            this.prepare(dhDevice, true);
            this.cache.add(0, dhDevice);
        }

    }

    public synchronized boolean isForceReload() {
        return this.forceReload;
    }

    public synchronized List<DHDevice> getDevices() {
        // A copy, so callers can change the returned list without changing the store.
        return new ArrayList<>(this.getCache());
    }

    /**
     * The devices join the store as save adds them (a device already held moves to the end), so
     * the pages of a list add up.
     */
    public synchronized void setDevices(List<DHDevice> devices) {
        this.save(devices);
    }

    public synchronized boolean isEmpty() {
        return this.getCache().isEmpty();
    }
}
