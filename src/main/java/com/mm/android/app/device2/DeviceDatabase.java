package com.mm.android.app.device2;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHChannelExtra;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

import java.util.List;

/**
 * 设备缓存数据库接口
 */
public interface DeviceDatabase extends ProviderContract {

    /**
     ************************************ 常用 ********************************************
     */

    /**
     * 数据库是否没有缓存
     *
     * @return true 表示没有缓存，false 表示有缓存
     */
    boolean isDatabaseEmpty();

    /**
     * 缓存设备列表
     *
     * @param deviceList 设备列表
     */
    void saveDevices(List<DHDevice> deviceList);

    /**
     * 获取所有设备数据
     *
     * @return 所有设备列表
     */
    List<DHDevice> getDevices();

    /**
     * Removes the channel and, unless a multi-channel recorder or an AP keeps it, the device.
     *
     * @param deviceId 设备ID
     */
    void removeChannel(String deviceId, String channelId);

    /**
     * There are five String parameters, including deviceId and channelId. The compiler cannot
     * catch a swapped pair, so the argument order must match the declaration exactly.
     */
    void updateChannelWifiInfo(String deviceId, String channelId, String linkEnable, String ssid, String intensity);


    /**
     * Clears the device lites, in memory and in the cache.
     */
    void clearDeviceLites();

    /**
     * Rebuilds the in-memory devices from the first page of cached lites.
     *
     * @return 设备列表
     */
    List<DHDevice> reloadDevices();

    /**
     * Deletes every cached AP.
     */
    void clearAps();

    /**
     * Clears the stored encryption passwords of every device.
     */
    void clearEncryption();


    /**
     ************************************ 单独使用 ********************************************
     */

    /**
     * Deletes every cached channel of the device.
     *
     * @param deviceId  设备ID
     */
    void deleteChannelsByDeviceId(String deviceId);


    /**
     * 缓存设备精简列表
     *
     * @param deviceList 设备列表
     */
    void saveDeviceLites(List<DHDeviceLite> deviceList);


    /**
     * 根据设备ID获取设备精简信息
     *
     * @param deviceId 设备ID
     * @return 设备信息
     */
    DHDeviceLite getDeviceLite(String deviceId);

    /**
     * 根据设备ID获取设备信息
     *
     * @param deviceId 设备ID
     * @return 设备信息
     */
    DHDevice getDevice(String deviceId);

    /**
     * 获取所有设备精简数据
     *
     * @return 所有设备精简列表
     */
    List<DHDeviceLite> getCachedDeviceLites();

    /**
     * One page of lites after the devices held in memory; shouldClear starts at the first lite.
     */
    List<DHDeviceLite> loadDeviceLites(boolean shouldClear);

    /**
     * These are five consecutive Strings, so the electric type and the three electric values can be
     * swapped without a compile error.
     */
    void updateDeviceElectric(String deviceId, String electricType, String electric, String alkElec, String litElec);

    void updateDevice(DHDevice device);
    void replaceChannels(List<DHChannel> channelList);
    void updateCameraStatus(String deviceId, String channelId, String cameraStatus);
    void setSdcardStatus(String deviceId, String sdcardStatus);
    List<DHChannel> listChannelsByDevice(String deviceId);
    void updateChannelNum(String deviceId, int channelNum);
    /**
     * apId and apName are both Strings and rely purely on position.
     */
    void updateApName(String deviceId, String apId, String apName);
    List<DHAp> getApList(String deviceId);
    void replaceAps(List<DHAp> ap);
    void markDeviceUpgraded(String deviceId);



    /**
     * 根据设备型号获取设备列表
     *
     * @param modelName 设备型号
     * @return 设备列表
     */
    List<DHDevice> findByModelName(String modelName);


    /**
     * 获取所有设备名称列表
     *
     * @return 设备名称列表
     */
    List<String> getDeviceIds();

    /**
     * The names of the device's cached channels.
     *
     * @return channel names
     */
    List<String> getChannelNames(String deviceId);
    /**
     * 缓存单个设备
     *
     * @param device 设备对象
     */
    void addDevice(DHDevice device);



    // ==================== 设备字段更新 ====================

    boolean isAutoCover(String deviceId, int channelId);

    /**
     * Deletes one cached channel of the device.
     *
     * @param deviceId   设备ID
     * @param channelId  通道ID
     */
    void deleteChannel(String deviceId, String channelId);

    /**
     * 更新设备所有通道的状态
     *
     * @param deviceId   设备ID
     * @param status     通道状态
     */
    void updateChannelsStatus(String deviceId, String status);

    /**
     * 更新通道状态
     *
     * @param deviceId         设备ID
     * @param channelId        通道ID
     * @param status           通道状态
     */
    void setChannelStatus(String deviceId, String channelId, String status);

    /**
     * 更新配件状态
     *
     * @param deviceId         设备ID
     * @param apId     配件ID
     */
    void setApStatus(String deviceId, String apId, String apStatus);

    /**
     * 更新设备加密模式
     *
     * @param deviceId      设备id
     * @param encryptMode   加密模式
     */
    void setEncryptMode(String deviceId, String encryptMode);

    /**
     * 更新设备语音状态
     *
     * @param deviceId   设备id
     * @param speechState   语音状态
     */
    void setSpeechState(String deviceId, String speechState);


    /**
     * 更新设备区域
     *
     * @param deviceId   设备id
     * @param region  设备区域
     */
    void setRegion(String deviceId, String region);


    /**
     * 获取通道Extra
     *
     * @param deviceId     设备id
     * @param channelId    通道id
     * @return DHChannelExtra
     */
    DHChannelExtra getChannelExtra(String deviceId, String channelId);


    /**
     * 设置 设备 情景模式
     * @param deviceId        设备Id
     * @param sceneMode       情景模式
     */
    void setSceneMode(String deviceId, String sceneMode);

    /**
     * 根据设备id获取设备Extra
     *
     * @param deviceId     设备id
     * @return DHDeviceExtra
     */
    DHDeviceExtra getDeviceExtra(String deviceId);

    List<DHDeviceExtra> listExtras();

    /**
     * There are three String parameters and no type difference between them, so the order must
     * follow the declaration.
     */
    void setRemindStatus(String deviceId, String channelId, String remindStatus);

    /**
     * deviceId, channelId and status are all Strings and are distinguished only by
     * position.
     */
    void updateOverturnStatus(String deviceId, String channelId, String status);


    /**
     * deviceId, apId and doorlock are all Strings, so a swapped argument still compiles.
     */
    void setDoorStatus(String deviceId, String apId, String doorlock);


    /**
     * 保存设备排序
     *
     * @param deviceIdList 设备ID列表
     */
    void setDeviceOrder(List<String> deviceIdList);


    /** 保存-覆盖 单个通道*/
    void saveChannel(DHChannel channel);

    /** 查询-单个通道 -》参数1、表中 channelId 列名；参数2 值*/
    DHChannel getChannel(String key,String channelId);
    /** 查询-全部通道*/
    List<DHChannel> getChannelList();

    /** 更新设备状态*/
    void setDeviceStatus(String deviceId,String status);

    void deleteApsByDeviceId(String deviceId);

    /**
     * These are four Strings in a row, so passing them in the wrong order goes unnoticed by the
     * compiler.
     */
    void updateStorageStrategy(String deviceId,String channelId,String status,String expireTime);

    void deleteChannel(String deviceId, int channelIndex);

    /**
     * This is the only member of this interface that takes a Handler. Every other member either
     * returns its value or returns void with no callback.
     */
    void refreshDevice(String deviceId, Handler handler) ;
    void addAp(DHAp ap) ;
    /**
     * Sets whether the device can be upgraded, and its version.
     */
    void updateDeviceUpgradeVersion(String deviceId, boolean canBeUpgrade, String version);

    void updateNetworkSignal(String deviceId, DHNetworkSignal dhNetworkSignal) ;

    void setApExpandState(String deviceId, boolean enable);


    void updateApUpgradeState(String deviceId, String apId, boolean canBeUpgrade);

    void updateWifiInfo(String deviceId, String linkEnable, String ssid, String intensity) ;

    /**
     * 设置单个配件是否可升级及其版本
     * @param deviceId 设备ID
     * @param apId 配件ID
     * @param canBeUpgrade 是否可升级
     * @param apVersion 配件版本
     */
    void updateApUpgradeVersion(String deviceId, String apId, boolean canBeUpgrade, String apVersion);

    void setApShareToOthers(String deviceId, String apId, boolean shareToOthers) ;
    /**
     * channelId is a String and expireTime is a long, as declared.
     */
    void updateLiveShareExpire(String deviceId, String channelId, long expireTime) ;

    void updateApStatusByDevice(String deviceId, String apStatus) ;
    void updatePreviewEncryptPassword(String deviceId, String password) ;
    void updateCloudEncryptPassword(String deviceId, String password) ;
    void updateDeviceName(String deviceId, String name);

    void updateElectricInfos(String deviceId, List<DeviceEletricInfo> electricInfoList);

    void clearChannels();

    /**
     * deviceId, temperature, dayWeather and nightWeather are all Strings and rely purely on position.
     */
    void setWeather(String deviceId, String temperature, String dayWeather, String nightWeather);
    void updateChannelShareToOthers(String deviceId, String channelId, String shareToOthers);
    void setApEnable(String deviceId, String apId, String enable);
    /**
     * There are four String arguments, so the compiler cannot catch a reordering.
     */
    void updateChannelCover(String deviceId,String channelId,String picType,String picUrl);

    /**
     * The channel list is passed together with a long timestamp.
     */
    void saveChannels(List<DHChannel> channelList, long timestamp);

    void updatePanoUrl(String deviceId, String panoUrl);

    void updateDeviceUsername(String deviceId, String username);

    /**
     * 清空完整设备信息
     */
    void deleteDevice(String deviceId);

    void updateDevicePassword(String deviceId, String password);

    DHAp getAp(String deviceId, String apId);

    List<DHDevice> getSortedDevices();

    List<DHDevice> toDevices(List<DHDeviceLite> deviceLiteList);

    void deleteAp(String deviceId, String apId);

    void updateShareToOthers(String deviceId, String shareToOthers);

    /**
     * 保存WiFi状态信息列表
     *
     * @param deviceId            设备唯一ID
     * @param wifiDeviceStateList WiFi设备状态列表
     */
    void updateWifiStates(String deviceId, List<WifiStateInfo> wifiDeviceStateList);

    /**
     * The expire time is passed as a long and the live token as a String, and both are stored
     * together.
     */
    void updateLiveShare(String deviceId, String channelId, long expireTime, String token);

    /**
     * These are six consecutive Strings, so swapping any two compiles without error. The argument
     * order must match the declaration.
     */
    void updateChannelElectric(String deviceId, String channelId, String electricType, String electric, String alkElec, String litElec) ;

    /**
     * There are two booleans, cached then synced. The compiler cannot tell them apart if they are
     * swapped.
     */
    void setFilterFlags(boolean cached, boolean synced);

    // ==================== names the callers use ====================

    DHDevice queryDevice(String deviceId);

    DHDevice getDeviceById(String deviceId);

    void refreshGateway(String deviceId, Handler handler);

    void removeAp(String deviceId, String apId);

    void setCameraStatus(String deviceId, String channelId, String cameraStatus);

    void setWifiState(String deviceId, String linkEnable, String ssid, String intensity);

    void updateDeviceWifiState(String deviceId, String linkEnable, String ssid, String intensity);

    void setDeviceElectric(String deviceId, String electricType, String electric, String alkElec, String litElec);

    void setBatteryInfo(String deviceId, String electricType, String electric, String alkElec, String litElec);

    void clear();

    void clearDeviceCache();

    void updateChannelName(String deviceId, String channelId, String channelName);

    void setChannelStorageStatus(String deviceId, String channelId, String status, String expireTime);

    void updateStorageStatus(String deviceId, String channelId, String status, String expireTime);

    List<DHDevice> getDeviceList();

    List<DHDevice> getAllDevices();

    List<DHDeviceLite> getDeviceLiteList();

    void saveDevicePassword(String deviceId, String password);

    void setDeviceState(String deviceId, String status);

    void updateDeviceStatus(String deviceId, String status);

    void updateChannelState(String deviceId, String status);

    void removeDevice(String deviceId);

    List<DHChannel> getChannels();

    List<DHChannel> getChannels(String deviceId);

    void setEncryptPassword(String deviceId, String password);

    void saveCloudPassword(String deviceId, String password);

    void setOverturnStatus(String deviceId, String channelId, String status);

    void refreshChannel(String deviceId, String channelId);

    void updateChannel(String deviceId, String channelId);

    void saveLivePublicInfo(String deviceId, String channelId, long expireTime, String token);

    void saveLivePublicExpire(String deviceId, String channelId, long expireTime);

    void addDevices(List<DHDevice> devices);

    void updateApGuard(String deviceId, String apId);

    void updateApGuardDetail(String deviceId, String apId, String wifiId);

    boolean isDeviceCacheLoaded() throws com.mm.android.mobilecommon.exception.BusinessException;

    String getDevicePassword(String deviceId);

    String getCloudPassword(String deviceId);

    void savePassword(String deviceId, String password);
}
