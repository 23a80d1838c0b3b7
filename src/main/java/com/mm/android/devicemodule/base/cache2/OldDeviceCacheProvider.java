/*
 * Implements the device-list provider on top of the shared device cache manager. listDevices
 * builds minimal entries from cached device lite records, while single-device lookups convert full
 * cached devices through DeviceConverter. isEntryBound parses a "deviceId$sourceId$childType" key
 * and checks the middle part against the device's channel ids or AP ids. Many interface methods
 * only forward to listDevices, findDeviceEntry, isEntryBound or isEntryValid, and the credential
 * updates pass straight to the cache manager.
 */
package com.mm.android.devicemodule.base.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device.DeviceListProvider;
import com.mm.android.mobilecommon.device.DeviceConverter;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/DHDeviceModule/provider/DHOldDeviceCacheProvider")
public class OldDeviceCacheProvider implements DeviceListProvider {
    @Override
    public List<UniDeviceInfo> listDevices(boolean isForIntelligence, boolean isForAdd) {
        List<DHDeviceLite> devices = ProviderFactory.getDeviceCacheManager().getDeviceLiteList();
        List<UniDeviceInfo> result = new ArrayList<>();
        for (DHDeviceLite d : devices) {
            UniDeviceInfo oldUniDevice = new UniDeviceInfo();
            oldUniDevice.setSnCode(d.getDeviceId());
            if (!TextUtils.isEmpty(d.getApIds())) {
                oldUniDevice.setCatalog(UniDeviceInfo.DeviceCatalog.ARC);
            }
            result.add(oldUniDevice);
        }
        return result;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isEntryValid(UniDeviceInfo entry) {
        // True for an entry in the ARC catalog or one with the "AGW" ability; a null entry gives
        // false.
        return (entry != null && entry.getCatalog() == UniDeviceInfo.DeviceCatalog.ARC)
                || (entry != null && entry.hasAbility("AGW"));
    }

    @Override
    public boolean isEntryPresent(String deviceId) {
        DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        return device != null;
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isEntryBound(String sourceId) {
        // A key with fewer than three "$"-separated parts is not bound, and parts after the third
        // are ignored. For "dev1$3$0", "0" is compared with the Channel child type ordinal: on a
        // match "3" is searched among channel ids, otherwise among AP ids. A non-numeric third
        // part makes Integer.parseInt throw NumberFormatException.
        String[] st = sourceId.split("\\$");
        boolean result = true;
        if(st.length<3)return false;
        String deviceId = st[0];
        String sourceChannelId = st[1];
        String childType = st[2];


        DHDeviceLite deviceLite = ProviderFactory.getDeviceCacheManager().getDeviceLite(deviceId);
        if (deviceLite == null) {
            result = false;
        } else {
            // Any child type other than the Channel ordinal is treated as an AP lookup.
            if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(childType)) {
                List<String> channelIds = deviceLite.getChannelIdList();
                // A null or empty id list means not bound. Ids match ignoring case.
                if (channelIds != null && channelIds.size() > 0) {
                    boolean isChanFind = false;
                    for (String cId : channelIds) {
                        if (cId.equalsIgnoreCase(sourceChannelId)) {
                            isChanFind = true;
                            break;
                        }
                    }
                    if (!isChanFind) {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                List<String> apIds = deviceLite.getApIdList();
                if (apIds != null && apIds.size() > 0) {
                    boolean isApFind = false;
                    for (String cId : apIds) {
                        if (cId.equalsIgnoreCase(sourceChannelId)) {
                            isApFind = true;
                            break;
                        }
                    }
                    if (!isApFind) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }

        // Reaching here means the device was cached and the id was found, so result is still true.
        return result;
    }

    @Override
    public Object findDeviceEntry(String deviceId) throws BusinessException {
        DHDevice localDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        // findDeviceEntry and findDeviceEntryOrNull have the same body; both pass the cached
        // device, possibly null, to the converter.
        return DeviceConverter.toUniDeviceInfo(localDevice);
    }

    @Override
    public Object findDeviceEntryOrNull(String deviceId) {
        DHDevice localDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        return DeviceConverter.toUniDeviceInfo(localDevice);
    }

    @Override
    public Object getDevice(String deviceId) throws BusinessException {
        return findDeviceEntry(deviceId);
    }

    @Override
    public Object getDeviceInfo(String deviceId) throws BusinessException {
        return findDeviceEntry(deviceId);
    }

    @Override
    public Object queryDeviceInfo(String deviceId) throws BusinessException {
        return findDeviceEntry(deviceId);
    }

    @Override
    public Object getDeviceBySn(String deviceSn) throws BusinessException {
        // Serial and uuid lookups treat their argument as a device id in the cache.
        return findDeviceEntry(deviceSn);
    }

    @Override
    public Object getDeviceByUuid(String deviceUuid) throws BusinessException {
        return findDeviceEntry(deviceUuid);
    }

    @Override
    public List<UniDeviceInfo> getDeviceList(boolean isForIntelligence, boolean isForAdd) {
        return listDevices(isForIntelligence, isForAdd);
    }

    @Override
    public boolean containsDevice(String sourceId) {
        // containsDevice is the same check as isEntryBound, so it expects the same three-part key.
        return isEntryBound(sourceId);
    }

    @Override
    public boolean isNvr(UniDeviceInfo device) {
        // isNvr and isDmssDevice both reduce to the ARC-or-AGW test in isEntryValid.
        return isEntryValid(device);
    }

    @Override
    public boolean isDmssDevice(UniDeviceInfo device) {
        return isEntryValid(device);
    }

    @Override
    public void updateUserName(String deviceId, String userName) {
        // Only the cached username and password are changed, through the cache manager.
        ProviderFactory.getDeviceCacheManager().updateDeviceUsername(deviceId, userName);
    }

    @Override
    public void updatePassword(String deviceId, String password) {
        ProviderFactory.getDeviceCacheManager().updateDevicePassword(deviceId, password);
    }
}
