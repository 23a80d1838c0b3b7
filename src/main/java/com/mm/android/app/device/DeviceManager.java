package com.mm.android.app.device;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.ArrayList;

/**
 * Devices are addressed three ways: by device id alone, by id plus a String channel (ByPair), or
 * by id plus an int channelIndex (ByChannel). Most methods take a Handler. bind, unbind, init and
 * the get/is queries return directly.
 */
public interface DeviceManager<T extends UniDeviceInfo> extends ProviderContract {
    /**
     * isManagerReady, checkDevice and loadDevices declare BusinessException, which callers must
     * catch or rethrow.
     */
    boolean isManagerReady() throws BusinessException;
    String getDeviceName(String deviceId);
    String getDeviceProperty(String deviceId);
    void queryDeviceByPair(String deviceId, String channel, Handler handler);
    void unbindDevice(String deviceId, String channel);
    void setDeviceVisible(String deviceId, boolean enabled, Handler handler);
    void checkDevice(String deviceId) throws BusinessException;
    void saveDeviceLinkage(String deviceId, String channel, LinkageInfo linkage, Handler handler);
    /**
     * removeDeviceFields and saveDeviceFields share one parameter list. Only the method name tells
     * the operation apart.
     */
    void removeDeviceFields(String deviceId, String channel, String name, String value, String extra, Handler handler);
    void saveDeviceFields(String deviceId, String channel, String name, String value, String extra, Handler handler);
    void setDeviceFlag(String deviceId, String channel, boolean enabled, Handler handler);
    void queryDeviceList(String deviceId, int channelIndex, ArrayList<String> ids, Handler handler);
    void queryDevice(String deviceId, Handler handler);
    void updateDeviceByPair(String deviceId, String channel, Handler handler);
    void loadDeviceStatus(String deviceId, Handler handler);
    void saveCollectionPoint(String deviceId, int channelIndex, CollectionPointInfo collectionPoint, Handler handler);
    void queryDeviceByChannel(String deviceId, int channelIndex, Handler handler);
    void queryDeviceByField(String deviceId, int channelIndex, String field, Handler handler);
    void setDeviceEnabled(String deviceId, boolean enabled, Handler handler);
    /**
     * The time argument is a long. Nothing in the signature fixes its unit.
     */
    void queryDeviceByTime(String deviceId, long time, Handler handler);
    /**
     * Takes a UniDeviceInfo directly, not the type parameter T.
     */
    boolean isDeviceValid(UniDeviceInfo device);
    void refreshDeviceByPair(String deviceId, String channel, Handler handler);
    void updateDeviceByChannel(String deviceId, int channelIndex, Handler handler);
    void refreshDevice(String deviceId, Handler handler);
    void removeDeviceByPair(String deviceId, String channel, Handler handler);
    /**
     * initDevice and loadDevices take an Android Context. No other method here does.
     */
    void initDevice(Context context, String deviceId);
    void removeDeviceByChannel(String deviceId, int channelIndex, Handler handler);
    void syncDevice(String deviceId, Handler handler);
    void removeDevice(String deviceId, Handler handler);
    void loadDeviceDetailByPair(String deviceId, String channel, Handler handler);
    void removeDeviceField(String deviceId, String channel, String field, Handler handler);
    void loadDevices(Context context) throws BusinessException;
    void queryDeviceByFields(String deviceId, int channelIndex, String field, String value, Handler handler);
    void bindDevice(String deviceId, String channel);
    void loadDeviceDetail(String deviceId, Handler handler);
    void updateDevice(String deviceId, Handler handler);
    void refreshDeviceByChannel(String deviceId, int channelIndex, Handler handler);
    void loadDeviceConfig(String deviceId, Handler handler);
    void loadDeviceExtra(String deviceId, Handler handler);
    void saveDeviceField(String deviceId, String channel, String field, Handler handler);
    void syncDeviceByPair(String deviceId, String channel, Handler handler);
    boolean isDeviceOnline(String deviceId);
    void syncDeviceByChannel(String deviceId, int channelIndex, Handler handler);
    void saveDeviceFlag(String deviceId, String channel, String field, boolean enabled, Handler handler);
    String getDevicePassword(String deviceId);
    void onDeviceTransferred(Context context, String deviceId);
}
