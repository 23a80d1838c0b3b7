/*
 * Declares lookups over the device list. The single-device queries by id, serial number or uuid
 * return the type parameter T, which has no bound here, while the list queries return
 * UniDeviceInfo. Every single-device lookup declares BusinessException, while the boolean checks,
 * list queries and the two update methods declare none.
 */
package com.mm.android.app.device;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

public interface DeviceListProvider<T> extends ProviderContract {
    boolean isEntryValid(UniDeviceInfo device);
    boolean isEntryPresent(String deviceId);
    boolean isEntryBound(String deviceId);
    T findDeviceEntry(String deviceId) throws BusinessException;
    T findDeviceEntryOrNull(String deviceId) throws BusinessException;
    /**
     * Both flags are positional booleans, so swapped arguments still compile without error.
     */
    List<UniDeviceInfo> listDevices(boolean refresh, boolean cached);

    T getDevice(String deviceId) throws BusinessException;

    T getDeviceInfo(String deviceId) throws BusinessException;

    T queryDeviceInfo(String deviceId) throws BusinessException;

    T getDeviceBySn(String deviceSn) throws BusinessException;

    T getDeviceByUuid(String deviceUuid) throws BusinessException;

    List<UniDeviceInfo> getDeviceList(boolean isForIntelligence, boolean isForAdd);

    boolean containsDevice(String sourceId);

    boolean isNvr(UniDeviceInfo device);

    boolean isDmssDevice(UniDeviceInfo device);

    void updateUserName(String deviceId, String userName);

    void updatePassword(String deviceId, String password);
}
