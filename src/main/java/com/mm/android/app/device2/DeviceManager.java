/*
 * Declares the device management service contract. Only loadDevices, getDevice and
 * getDevicesByGroup return a result and declare BusinessException. addDevice, cacheDevices,
 * prepareDevice and prepareDevices take device entities and return nothing. Every other method
 * returns void with a Handler as its last parameter, so its outcome can reach the caller only
 * through that Handler.
 */
package com.mm.android.app.device2;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.TransferDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * 设备管理服务
 */
public interface DeviceManager extends ProviderContract {
    List<DHDevice> loadDevices(List<DHDeviceLite> deviceLites) throws BusinessException;
    DHDevice getDevice(String deviceId) throws BusinessException;
    List<DHDeviceLite> getDevicesByGroup(long groupId) throws BusinessException;
    /**
     * 添加设备
     *
     * @param device 设备对象
     */
    void addDevice(DHDevice device);

    /**
     * 缓存设备列表
     *
     * @param deviceList 设备列表
     */
    void cacheDevices(List<DHDevice> deviceList);

    void unbindRemoteDevice(String deviceId,int channelIndex,Handler handler);

    void setDeviceFlag(String deviceId, boolean isOnline, Handler handler);

    /**
     * Overloaded with the five-argument setAbilitySwitch; four arguments select this one, which
     * takes a deviceName and an isOnline flag.
     */
    void setAbilitySwitch(String deviceId, String deviceName, boolean isOnline, Handler handler);

    void transferDevice(Context context ,TransferDeviceInfo deviceInfo, Handler handler);

    void deleteDevices(String operatorId, List<String> deviceIds, Handler handler);

    void shareDevice(String deviceId, String shareType, List<String> userIds, Handler handler);

    void removeDevice(String deviceId, Handler handler);

    void queryAbilitySwitch(String deviceId, String deviceName, Handler handler);

    /**
     * addUserIds and removeUserIds are both List<String>, so passing them in swapped order still
     * compiles.
     */
    void updateDeviceShares(String deviceId, String shareType, List<String> addUserIds, List<String> removeUserIds, Handler handler);

    void getAbilityStatus(String deviceId, String deviceType, String deviceModel, Handler handler);

    void refreshGroup(long groupId, Handler handler);

    void setDeviceOption(String deviceId, String deviceType, String shareType, boolean isLeft, Handler resultHandler);

    void operateChannel(String messageType, String eventId, Handler handler);

    void getAbilitySwitchStatus(String deviceId, String channelId, String key, Handler handler);

    /**
     * setAbilityStatus, setAbilitySwitchStatus and the five-argument setAbilitySwitch have the
     * same parameter list, so only the method name tells them apart.
     */
    void setAbilityStatus(String deviceId, String channelId, String key, boolean enable, Handler handler);

    void setAbilitySwitchStatus(String deviceId, String channelId, String key, boolean enable, Handler handler);

    /**
     * Takes an int channelIndex rather than a String channelId, as unbindRemoteDevice does.
     */
    void setChannelSwitch(String deviceId, int channelIndex, Handler handler);

    void sendCommand(String deviceId, boolean isDelete, Handler handler);

    void prepareDevice(DHDevice device);

    void prepareDevices(List<DHDevice> devices);

    void deleteDevice(String deviceId, boolean isDelete, Handler handler);

    void deleteSharedDevice(String deviceId, String flag, Handler handler);

    void setAbilitySwitch(String deviceId, String channelId, String key, boolean enable, Handler handler);

    void setStandby(String deviceId, boolean isStandby, Handler handler);

    void setDeviceSwitch(String deviceId, boolean enabled, Handler handler);
}
