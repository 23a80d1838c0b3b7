/*
 * Answers device queries and commands for the app by passing them to the SaaS provider from
 * ProviderFactory, then keeping the device cache, image caches and the LCSDK login list in step
 * with the results. The list getters run on the caller's thread and return directly. Most other
 * operations wrap one SaaS call in a HandlerSubscriber, queue it with addTask or
 * addBackgroundTask, and send the outcome to the given Handler as message what=1.
 * updateDeviceShares is the one exception and sends what=2 when it has nothing to request. init
 * must run before pushDevicesToSdk or cacheDevices, because it creates the Gson they serialize
 * with.
 */
package com.mm.android.devicemodule.base.devicenet;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device2.DeviceManager;
import com.mm.android.devicemodule.base.p2p.DeviceLoginParams;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.entity.TransferDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered with ARouter under this path, so other modules can look the provider up by route
 * string and reach it through the DeviceManager interface.
 */
@Route(path = "/DHDeviceModule/provider/DHDeviceNetProvider")
public class DeviceNetProvider extends BaseProvider implements DeviceManager {
    /**
     * Only read within this class. When true, getDevice and removeDevice pause for one second, and
     * the two list loaders also put fabricated test devices ahead of the real ones.
     */
    boolean mockMode = false;
    /**
     * Created in init. pushDevicesToSdk and cacheDevices call it without a null check, so they
     * must not run before init.
     */
    Gson gson;
    /**
     * Fetches the device synchronously from the SaaS provider and returns it unchanged. In mock
     * mode the one-second pause comes after the fetch, so it only delays the return; an interrupt
     * during that sleep is printed and the device is still returned.
     */
    @Override
    public DHDevice getDevice(String deviceId) throws BusinessException {
        DHDevice dhDevice = ProviderFactory.getSaasProvider().getDeviceById(deviceId, 15000);
        if (mockMode) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return  dhDevice;
    }

    /**
     * Returns one page of bound and shared device summaries for the group, using
     * DeviceMainPageHelper.LITE_PAGE_SIZE as the page size. In mock mode, seven fake entries from
     * mockDeviceLites come first and the server's entries are appended after them.
     */
    @Override
    public List<DHDeviceLite> getDevicesByGroup(long groupId) throws BusinessException {
        List<DHDeviceLite> result = new ArrayList<>();
        if (mockMode) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = mockDeviceLites();
        }
        List<DHDeviceLite> dhDeviceLites = ProviderFactory.getSaasProvider().getDeviceLiteList(groupId, DeviceMainPageHelper.LITE_PAGE_SIZE, DeviceMainPageHelper.DeviceBindType.bindAndShare.name(), "true", 15000);
        // A null reply from the server adds nothing, so the caller gets an empty list (or only the
        // mock entries) rather than null.
        if (dhDeviceLites != null) {
            result.addAll(dhDeviceLites);
        }
        return result;
    }

    /**
     * Builds seven summaries with ids testdev0 to testdev6, each with channel id "0". Their ids
     * match the devices made by buildMockDevices.
     */
    private List<DHDeviceLite> mockDeviceLites() {
        List<DHDeviceLite> result = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < 7; i++) {
            DHDeviceLite dhDeviceLite = new DHDeviceLite();
            dhDeviceLite.setDeviceId("testdev" + i);
            // start is incremented along with i, so bindId is 2*i. For example, i=3 has start=3
            // and gets bindId 6; the seven ids are 0, 2, 4 … 12.
            dhDeviceLite.setBindId(start+i);
            dhDeviceLite.setChannelIds("0");
            result.add(dhDeviceLite);
            start++;
        }
        return result;
    }

    /**
     * Turns summaries into full devices through one SaaS call. In mock mode the seven devices from
     * buildMockDevices are placed before the server's result. A null reply leaves the list empty,
     * or holding only the mock devices.
     */
    @Override
    public List<DHDevice> loadDevices(List<DHDeviceLite> dhDeviceLites) throws BusinessException {
        List<DHDevice> result = new ArrayList<>();
        if (mockMode) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = buildMockDevices(dhDeviceLites);
        }
        List<DHDevice> dhDevices = ProviderFactory.getSaasProvider().getDevicesByLite(dhDeviceLites, 15000);
        if (dhDevices != null) {
            result.addAll(dhDevices);
        }
        return result;
    }

    /**
     * Builds seven fixed test devices whose shapes differ by index. Index 0 has four APs and no
     * channels; 1 has one channel plus four APs; 2 has four channels with mixed share state; 3 is
     * a single-channel camera; 4 has zero channels; 5 has four channels alternating online and
     * offline; 6 has one channel and model name DS11. The catalog is ARC for 0 and 1, NVR for 2
     * and 4, TS for 5, and left unset for 3 and 6.
     */
    private List<DHDevice> buildMockDevices(List<DHDeviceLite> dhDeviceLites) {
        List<DHDevice> result = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            DHDevice dhDevice = new DHDevice();
            dhDevice.setDeviceId("testdev" + i);
            if (i == 0) {//纯网关设备
                dhDevice.setName("测试-纯网关");
                List<DHAp> dhAps = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    DHAp dhAp = new DHAp();
                    dhAp.setDeviceId(dhDevice.getDeviceId());
                    dhAp.setApId(""+j);
                    dhAp.setApName("ap"+j);
                    // Even-numbered APs (0 and 2) get the shareToOthers value, and odd ones (1 and
                    // 3) get a share status. This gives the list both kinds of shared entry.
                    if (j % 2 == 0) {
                        dhAp.setShareToOthers("shareToOthers");
                    } else {
                        dhAp.setShareStatus("share");
                    }
                    dhAp.setDhDevice(dhDevice);
                    dhAps.add(dhAp);
                }
                dhDevice.setNetAps(dhAps);
                dhDevice.setCatalog(DHDevice.DeviceCatalog.ARC.name());
            } else if (i == 1) {
                dhDevice.setName("测试-网关相机");
                List<DHChannel> dhChannels = new ArrayList<>();
                DHChannel dhChannel = new DHChannel();
                dhChannel.setDeviceId(dhDevice.getDeviceId());
                dhChannel.setChannelId("0");
                dhChannel.setDhDevice(dhDevice);
                dhChannels.add(dhChannel);
                dhDevice.setNetChannels(dhChannels);
                List<DHAp> dhAps = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    DHAp dhAp = new DHAp();
                    dhAp.setDeviceId(dhDevice.getDeviceId());
                    dhAp.setApId(""+j);
                    dhAp.setApName("ap"+j);
                    dhAp.setDhDevice(dhDevice);
                    dhAps.add(dhAp);
                }
                dhDevice.setNetAps(dhAps);
                dhDevice.setChannelNum(1);
                dhDevice.setCatalog(DHDevice.DeviceCatalog.ARC.name());
            } else if (i == 2) {
                dhDevice.setName("测试-NVR");
                List<DHChannel> dhChannels = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    DHChannel dhChannel = new DHChannel();
                    dhChannel.setDeviceId(dhDevice.getDeviceId());
                    dhChannel.setChannelId(""+j);
                    dhChannel.setChannelName("channel"+j);
                    // Even channels get an empty share status together with shareToOthers, and odd
                    // channels get the "share" status. This mirrors the AP pattern used for device
                    // 0.
                    if (j % 2 == 0) {
                        dhChannel.setShareStatus("");
                        dhChannel.setShareToOthers("shareToOthers");
                    } else {
                        dhChannel.setShareStatus("share");
                    }
                    dhChannel.setDhDevice(dhDevice);
                    dhChannels.add(dhChannel);
                }
                dhDevice.setChannelNum(4);
                dhDevice.setEncryptMode("custom");
                dhDevice.setNetChannels(dhChannels);
                dhDevice.setCatalog(DHDevice.DeviceCatalog.NVR.name());
            } else if (i == 3) {
                dhDevice.setName("测试-IPC");
                List<DHChannel> dhChannels = new ArrayList<>();
                DHChannel dhChannel = new DHChannel();
                dhChannel.setDeviceId(dhDevice.getDeviceId());
                dhChannel.setChannelId("0");
                dhChannel.setDhDevice(dhDevice);
                dhChannels.add(dhChannel);
                dhDevice.setChannelNum(1);
                dhChannel.setAbility("CloseCamera");
                dhChannel.setStatus("online");
                dhDevice.setNetChannels(dhChannels);
            } else if (i == 4) {
                dhDevice.setName("测试-无通道NVR");
                dhDevice.setChannelNum(0);
                dhDevice.setCatalog(DHDevice.DeviceCatalog.NVR.name());
            } else if (i == 5) {
                dhDevice.setName("测试-HUB"+i);
                List<DHChannel> dhChannels = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    DHChannel dhChannel = new DHChannel();
                    dhChannel.setDeviceId(dhDevice.getDeviceId());
                    dhChannel.setChannelId(""+j);
                    dhChannel.setChannelName("channel"+j);
                    dhChannel.setDhDevice(dhDevice);
                    // Channels 0 and 2 are online and carry the CloseCamera ability; channels 1
                    // and 3 are offline and carry no ability.
                    if (j % 2 == 0) {
                        dhChannel.setAbility("CloseCamera");
                        dhChannel.setStatus("online");
                    } else {
                        dhChannel.setStatus("offline");
                    }
                    dhChannels.add(dhChannel);
                }
                dhDevice.setStatus("online");
                dhDevice.setChannelNum(4);
                dhDevice.setNetChannels(dhChannels);
                dhDevice.setCatalog(DHDevice.DeviceCatalog.TS.name());
            } else if (i == 6) {
                dhDevice.setName("测试-铃铛");
                List<DHChannel> dhChannels = new ArrayList<>();
                DHChannel dhChannel = new DHChannel();
                dhChannel.setDeviceId(dhDevice.getDeviceId());
                dhChannel.setChannelId("0");
                dhChannel.setDhDevice(dhDevice);
                dhChannels.add(dhChannel);
                dhDevice.setNetChannels(dhChannels);
                dhDevice.setChannelNum(1);
                dhDevice.setDeviceModelName("DS11");
            }
            result.add(dhDevice);
        }
        return result;
    }

    /**
     * Reloads the whole group with DeviceMainPageHelper.DEFAULT_PAGE_SIZE on a background task. It
     * posts what=1 with the device list, which may be null, through the handler passed in rather
     * than through getHandler.
     */
    @Override
    public void refreshGroup(final long groupId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<DHDevice> dhDevices = ProviderFactory.getSaasProvider().getDeviceList(groupId, DeviceMainPageHelper.DEFAULT_PAGE_SIZE, DeviceMainPageHelper.DeviceBindType.bindAndShare.name(), "true", 15000);
                handler.obtainMessage(1, dhDevices).sendToTarget();
            }
        };
        getProvider().addBackgroundTask(subscriber);
    }

    /**
     * Calls the base init first, then creates the Gson used by pushDevicesToSdk and cacheDevices.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        gson = new Gson();
    }

    /**
     * Transfers devices through the SaaS provider and posts the Boolean result. After a successful
     * transfer only the first device id in the list is reported to the device provider, and an
     * empty or null id list skips that step.
     */
    @Override
    public void transferDevice(final Context context, final TransferDeviceInfo info, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().transferDevice(info, 15000);
                if (result && info.getDeviceIds() != null && info.getDeviceIds().size() != 0) {
                    ProviderFactory.getDeviceProvider().onDeviceTransferred(context ,info.getDeviceIds().get(0));
                }
                // The handler is optional here: a null handler still lets the transfer and the
                // notification run, but nothing is posted.
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Starts background refreshes of status data for a newly added device, chosen by device kind.
     * Each load passes a null handler, so the results only reach the device cache. A device that
     * matches none of the three kinds triggers no request.
     */
    @Override
    public void addDevice(DHDevice dhDevice) {
        if (dhDevice != null && com.mm.android.mobilecommon.device.DeviceUtils.isBaseStation(dhDevice)) {
            List<DHChannel> channels = dhDevice.getChannels();
            if (channels != null) {
                List<Integer> channelIds = new ArrayList<>();
                for (DHChannel channel : channels) {
                    if (channel != null) {
                        // Channel ids must be decimal integers; for example "3" becomes 3. A
                        // non-numeric id throws NumberFormatException before either load is
                        // queued. Null channel entries are skipped.
                        channelIds.add(Integer.parseInt(channel.getChannelId()));
                    }
                }
                //基站获取电量和信号强度
                loadElectricInfo(dhDevice.getDeviceId(), channelIds, null);
                loadWifiStatuses(dhDevice.getDeviceId(), channelIds, null);
            }
        } else if (com.mm.android.mobilecommon.device.DeviceUtils.isDoorbellName(dhDevice)) {
            //门铃加载信号强度
            loadWifiSignal(dhDevice.getDeviceId(), null);
        } else if (com.mm.android.mobilecommon.device.DeviceUtils.isWiredDoorbellName(dhDevice)) {
            // This branch uses getWifiStateByChannel through loadWifiStatus, while the doorbell
            // branch above uses getWifiStateV2 through loadWifiSignal. Both write the same kind of
            // Wi-Fi entry into the cache.
            loadWifiStatus(dhDevice.getDeviceId(), null);
        }
    }


    /**
     * Asks the server to unbind one channel of a remote device and posts the Boolean result with
     * what=1. A failed unbind leaves the cached channel in place.
     */
    @Override
    public void unbindRemoteDevice(final String deviceId, final int channelIndex, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().unbindRemoteDevice(deviceId, channelIndex, -5);
                //更新缓存
                if (result) {
                    // The cache is changed only after the server accepts the unbind.
                    ProviderFactory.getDeviceCacheManager().deleteChannel(deviceId, channelIndex);
                }
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Despite performing no removal here, this fetches the device by id and posts the fetched
     * DHDevice, which may be null, with what=1. In mock mode the pause comes after the fetch.
     */
    @Override
    public void removeDevice(final String deviceId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice dhDevice = ProviderFactory.getSaasProvider().getDeviceById(deviceId, 15000);
                if (mockMode) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                handler.obtainMessage(1, dhDevice).sendToTarget();
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Reads one device-level ability switch. It posts Boolean true only when the device map value
     * for key equals "on", ignoring case. A missing key gives null, which compares false. When the
     * reply or its device map is null, nothing is posted at all.
     */
    @Override
    public void queryAbilitySwitch(final String deviceId, final String key, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> keys = new ArrayList<>();
                keys.add(key);
                AbilityStatusInfo abilityStatusInfo = ProviderFactory.getSaasProvider().getAbilityStatus(deviceId, keys, null, 15000);
                Handler handler1 = getHandler();
                if (handler1 != null && abilityStatusInfo != null && abilityStatusInfo.getDeviceMap() != null) {
                    handler1.obtainMessage(1, "on".equalsIgnoreCase(abilityStatusInfo.getDeviceMap().get(key))).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);

    }

    /**
     * Reads one ability switch at device or channel level, based on the cached device. A device
     * cached with exactly one channel is queried with a device-level key. Any other device,
     * including one missing from the cache, is queried with a channel map keyed by channelId.
     */
    @Override
    public void getAbilityStatus(final String deviceId, final String channelId, final String key, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<String> deviceCloseCameras = null;
                Map<String, List<String>> channelMaps = null;
                DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                if (dhDevice != null && dhDevice.getChannelNum() == 1) {
                    deviceCloseCameras = new ArrayList<>();
                    deviceCloseCameras.add(key);
                } else {
                    channelMaps = new HashMap<>();
                    List<String> closeCameras = new ArrayList<>();
                    closeCameras.add(key);
                    channelMaps.put(channelId, closeCameras);
                }
                AbilityStatusInfo statusInfo = ProviderFactory.getSaasProvider().getAbilityStatus(deviceId, deviceCloseCameras, channelMaps, 15000);
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    if (dhDevice != null && dhDevice.getChannelNum() == 1) {
                        if (statusInfo != null && statusInfo.getDeviceMap() != null) {
                            handler1.obtainMessage(1, "on".equalsIgnoreCase(statusInfo.getDeviceMap().get(key))).sendToTarget();
                        }
                    } else {
                        if (statusInfo != null && statusInfo.getChannelArray() != null) {
                            // The reply's channel array is indexed by the integer form of
                            // channelId, so "2" reads entry 2. A non-numeric channelId throws
                            // NumberFormatException, and a channel missing from the reply posts
                            // nothing.
                            HashMap<String, String> hashMap = statusInfo.getChannelArray().get(Integer.valueOf(channelId));
                            if (hashMap != null) {
                                handler1.obtainMessage(1, "on".equalsIgnoreCase(hashMap.get(key))).sendToTarget();
                            }
                        }
                    }
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Writes an ability switch as "on" or "off". Single-channel cached devices use the device map
     * and send an empty channel id; other devices use a SparseArray keyed by the parsed channel.
     * For example, channelId "1" with enable=false sends {1: {key: "off"}}.
     */
    @Override
    public void setDeviceOption(final String deviceId, final String channelId, final String key, final boolean enable, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo info = new AbilityStatusInfo();
                boolean result = false;
                DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                if (dhDevice != null && dhDevice.getChannelNum() == 1) {
                    HashMap<String, String> deviceOption = new HashMap<>();
                    deviceOption.put(key, enable ? "on" : "off");
                    info.setDeviceMap(deviceOption);
                    result = ProviderFactory.getSaasProvider().setAbilityStatus(deviceId, "", info, 15000);
                } else {
                    SparseArray<HashMap<String, String>> channelOption = new SparseArray<>();
                    HashMap<String, String> closeCamera = new HashMap<>();
                    closeCamera.put(key, enable ? "on" : "off");
                    channelOption.put(Integer.valueOf(channelId), closeCamera);
                    info.setChannelArray(channelOption);
                    result = ProviderFactory.getSaasProvider().setAbilityStatus(deviceId, channelId, info, 15000);
                }
                //更新缓存
                if (DHDevice.AbilitysSwitch.closeCamera.name().equals(key) && result) {
                    ProviderFactory.getDeviceCacheManager().updateCameraStatus(deviceId, channelId, enable ? DHChannel.CameraStatus.on.name() : DHChannel.CameraStatus.off.name());
                    //发送关闭状态广播
                    BroadcastUtil.sendCameraCloseState(deviceId, Integer.parseInt(channelId), enable, ProviderFactory.getAppProvider().getAppContext());
                    //通知abilitys数据改变
                    DeviceEvent deviceEvent = new DeviceEvent(DeviceEvent.ABILITY_CHANGED);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    deviceEvent.setBundle(bundle);
                    EventBus.getDefault().post(deviceEvent);
                }
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Queries ability status with the user ids passed as the key list. For a single-channel cached
     * device they are sent at device level; otherwise they are sent under channelId. The raw
     * AbilityStatusInfo, possibly null, is posted with what=1.
     */
    @Override
    public void shareDevice(final String deviceId, final String channelId, final List<String> userIds, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo statusInfo;
                DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                if (dhDevice != null && dhDevice.getChannelNum() == 1) {
                    statusInfo = ProviderFactory.getSaasProvider().getAbilityStatus(deviceId, userIds, null, 15000);
                } else {
                    Map<String, List<String>> channelMaps = new HashMap<>();
                    channelMaps.put(channelId, userIds);
                    statusInfo = ProviderFactory.getSaasProvider().getAbilityStatus(deviceId, null, channelMaps, 15000);
                }
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, statusInfo).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }


    /**
     * Builds the request from whichever side has data. Additions need a non-empty deviceId and add
     * list. Deletions need a non-empty channelId and delete list, and go under that channel. For
     * example, empty additions with channel "0" and delete ["u1"] send only {"0": ["u1"]}.
     */
    @Override
    public void updateDeviceShares(final String deviceId, final String channelId,final List<String> addShareIDs,final List<String> delShareIDs,final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                Map<String, List<String>> delIDMap = null;
                List<String> addIDMap = null;
                if(!(TextUtils.isEmpty(deviceId) || addShareIDs == null || addShareIDs.isEmpty())){
                    // The additions are copied into a new list, so later changes to the caller's
                    // list do not alter the request.
                    addIDMap = new ArrayList<>();
                    addIDMap.addAll(addShareIDs);
                }
                if(!(TextUtils.isEmpty(channelId) || delShareIDs == null || delShareIDs.isEmpty())){
                    delIDMap = new HashMap<>();
                    delIDMap.put(channelId,delShareIDs);
                }
                //请求接口
                if(addIDMap != null || delIDMap != null){
                    AbilityStatusInfo statusInfo = ProviderFactory.getSaasProvider().getAbilityStatus(deviceId, addIDMap, delIDMap, 15000);
                    Handler handler1 = getHandler();
                    if (handler1 != null) {
                        handler1.obtainMessage(1, statusInfo).sendToTarget();
                    }
                }else{
                    Handler handler1 = getHandler();
                    if (handler1 != null) {
                        handler1.obtainMessage(2).sendToTarget();
                    }
                }

            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Sets a device-level switch only, sending an empty channel id and a one-entry map of key to
     * "on" or "off", then posts the Boolean result.
     */
    @Override
    public void setAbilitySwitch(final String deviceId, final String key, final boolean enable, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo info = new AbilityStatusInfo();
                HashMap<String, String> infoMap = new HashMap<>();
                infoMap.put(key, enable ? "on" : "off");
                info.setDeviceMap(infoMap);
                boolean result = ProviderFactory.getSaasProvider().setAbilityStatus(deviceId, "", info, 15000);
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Sends the user ids as device-level keys to getAbilityStatus and posts the reply, possibly
     * null, with what=1. No cache entry is changed here.
     */
    @Override
    public void deleteDevices(final String deviceId, final List<String> userIds, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                AbilityStatusInfo statusInfo = ProviderFactory.getSaasProvider().getAbilityStatus(deviceId, userIds, null, 15000);
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, statusInfo).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * 设置设备删除标识
     *
     * @param deviceId
     * @param isDelete
     * @param handler
     */
    @Override
    public void setDeviceFlag(final String deviceId, final boolean isDelete, final Handler handler) {
        setDeviceFlag(deviceId, isDelete, false, handler);
    }

    /** An owner's removal unbinds the device; a sharee's (shared) removes their own share of it. */
    private void setDeviceFlag(final String deviceId, final boolean isDelete, final boolean shared, final Handler handler) {
        // Chooses between two SaaS calls: a sharee's removal cancels shares with empty and null
        // arguments, while an owner's removal unbinds with the delete or retain flag. The flag
        // string is read only on the owner path.
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                String flag = isDelete ? "delete" : "retain";
                // Flag is "delete" or "retain". Like unbindRemoteDevice, it uses the -5 timeout.
                boolean result = shared ? ProviderFactory.getSaasProvider().cancelShareToUsers(deviceId, "", null, -5)
                        : ProviderFactory.getSaasProvider().unbindUserDevice(deviceId, flag, -5);
                if (result) {//请求接口成功后才删除设备和通道数据
                    // Channels are taken from the cache before the device entry is deleted, so the
                    // cleanup loop below works from this saved list. The account setting for the
                    // device is then saved as an empty string.
                    List<DHChannel> channelList = ProviderFactory.getDeviceCacheManager().getChannels(deviceId);
                    ProviderFactory.getDeviceCacheManager().deleteDevice(deviceId);
                    ProviderFactory.getPlayProvider().saveAccountSetting(deviceId, "");
                    if (channelList != null && !channelList.isEmpty()) {
                        for (DHChannel channel : channelList) {
                            int channelId = 0;
                            try {
                                // Channels whose id is not an integer are skipped entirely, so
                                // their thumbnail and cover cache entries stay.
                                channelId = Integer.valueOf(channel.getChannelId());
                            } catch (NumberFormatException ex) {
                                continue;
                            }
                            //删除图片缓存
                            String imagePath = ProviderFactory.getAppProvider().getThumbnailPath(deviceId, String.valueOf(channelId));
                            FileUtils.deleteFile(imagePath);
                            //删除小图缓存
                            String key = ProviderFactory.getDHDeviceCustomProvider().getAutoCoverUrl(deviceId, channel.getChannelId());
                            // The same key is removed from both the memory cache and the disk
                            // cache of Universal Image Loader, so the next load fetches a fresh
                            // cover.
                            MemoryCacheUtils.removeFromCache(key, ImageLoader.getInstance().getMemoryCache());
                            DiskCacheUtils.removeFromCache(key, ImageLoader.getInstance().getDiskCache());
                        }
                    }
                    //推送登陆列表
                    pushDevicesToSdk();
                }
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Re-registers devices with the LCSDK login layer. Only cached devices whose status is
     * "online" (ignoring case) and that DeviceUtils.isNotArcDevice accepts are included. When none
     * qualify, the SDK is not called.
     */
    private void pushDevicesToSdk() {
        List<DHDevice> devicesList = new ArrayList<>();
        List<DHDevice> devices = ProviderFactory.getDeviceCacheManager().getDevices();
        for (DHDevice device: devices) {
            if (device != null && "online".equalsIgnoreCase(device.getStatus())) {
                //没有网关
                if (DeviceUtils.isNotArcDevice(device)) {
                    devicesList.add(device);
                }
            }
        }
        if (devicesList.size() != 0) {
            // The filtered devices are turned into DeviceLoginParams and serialized to a JSON
            // array with gson, which makes init a precondition.
            List<DeviceLoginParams> paramsList = DeviceLoginUtil.buildLoginParams(devicesList);
            String json = gson.toJson(paramsList);
            LCSDK_Login.getInstance().addDevices(json);
        }
    }

    /**
     * Only delegates to the base release; this class holds no extra resources of its own to free.
     */
    @Override
    public void release() {
        super.release();
    }

    /**
     * Syncs one channel through the custom device provider. On success it updates the cached
     * channel and then re-pushes the online device list to the SDK; the Boolean result is posted
     * either way.
     */
    @Override
    public void operateChannel(final String deviceId, final String channelId, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getDHDeviceCustomProvider().syncChannel(deviceId, channelId);
                if (result) {
                    ProviderFactory.getDeviceCacheManager().updateChannel(deviceId, channelId);
                    //重新推送给SDK设备信息
                    pushDevicesToSdk();
                }
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * Pushes login parameters for every device given, with no online or ARC filtering, on the
     * shared FixedThreadPool. The list is copied on the caller's thread, so later changes by the
     * caller do not reach the pooled task; a null list throws at addAll.
     */
    @Override
    public void cacheDevices(final List<DHDevice> devices) {
        final List devicesCopy = new ArrayList();
        devicesCopy.addAll(devices);
        FixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and uses gson, so init must have run before cacheDevices
                // is called.
                List<DeviceLoginParams> paramsList = DeviceLoginUtil.buildLoginParams(devicesCopy);
                String json = gson.toJson(paramsList);
                LCSDK_Login.getInstance().addDevices(json);
            }
        });
    }

    /**
     * Fetches Wi-Fi state through getWifiStateByChannel on a background task. linkEnable is stored
     * as "exist" or "noExist" and intensity as a decimal string; for example intensity 3 is cached
     * as "3". A null reply changes nothing and posts nothing.
     */
    private void loadWifiStatus(final String deviceId, final Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                WifiStateInfo result = ProviderFactory.getSaasProvider().getWifiStateByChannel(deviceId, 15000);
                if (result != null) {
                    ProviderFactory.getDeviceCacheManager().updateWifiInfo(deviceId, result.isLinkEnable() ? "exist" : "noExist", result.getSSID(), String.valueOf(result.getIntensity()));
                }
                Handler handler1 = getHandler();
                if (handler1 != null && result != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addBackgroundTask(subscriber);
    }
    /**
     * Fetches Wi-Fi states for the listed integer channels in one call and stores the whole list
     * in the cache. It posts the list only when both a handler and a reply exist.
     */
    private void loadWifiStatuses(final String deviceId, final List<Integer> channelIds, final Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                 List<WifiStateInfo> result = ProviderFactory.getSaasProvider().getWifiStates(deviceId, channelIds, 15000);
                if (result != null) {
                    ProviderFactory.getDeviceCacheManager().updateWifiStates(deviceId, result);
                }
                Handler handler1 = getHandler();
                if (handler1 != null && result != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addBackgroundTask(subscriber);
    }

    /**
     * Same cache mapping as loadWifiStatus, but the state comes from getWifiStateV2 for the device
     * as a whole.
     */
    private void loadWifiSignal(final String deviceId, final Handler handler) {

        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                WifiStateInfo result = ProviderFactory.getSaasProvider().getWifiStateV2(deviceId, 15000);
                if (result != null) {
                    ProviderFactory.getDeviceCacheManager().updateWifiInfo(deviceId, result.isLinkEnable() ? "exist" : "noExist", result.getSSID(), String.valueOf(result.getIntensity()));
                }
                Handler handler1 = getHandler();
                if (handler1 != null && result != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addBackgroundTask(subscriber);
    }

    /**
     * Fetches battery data for the listed channels and stores it with updateElectricInfos. With a
     * null handler, as in addDevice, the cache is the only place the data goes.
     */
    private void loadElectricInfo(final String deviceId, final List<Integer> channelIds, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<DeviceEletricInfo> infos = ProviderFactory.getSaasProvider().getElectricList(deviceId, channelIds, 15000);
                if (infos != null) {
                    ProviderFactory.getDeviceCacheManager().updateElectricInfos(deviceId, infos);
                }
                Handler handler1 = getHandler();
                if (handler1 != null && infos != null) {
                    handler1.obtainMessage(1, infos).sendToTarget();
                }
            }
        };
        getProvider().addBackgroundTask(subscriber);
    }

    /**
     * 创建sdk登陆json
     *
     * @param list
     * @return
     */
    private String buildP2pJson(List<DHDevice> list) {
        // Builds the JSON array by hand, one object per device, then swaps the final trailing
        // comma for the closing bracket.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("[");
        for (DHDevice dhDevice : list) {
            strBuilder.append("{");
            // Port 554 is the default. Any ability string that contains RTSV1 or PBSV1 as a
            // substring switches the port to 8086.
            int port = 554;
            if (dhDevice.getAbility()!= null) {
                if (dhDevice.getAbility().contains("RTSV1")
                        || dhDevice.getAbility().contains("PBSV1")) {
                    port = 8086;
                }
            }
            // For example, a device "abc" with ability "RTSV1" produces
            // {"Sn":"abc","Type":1,"Port":8086,"User":"","Pwd":""}. Type is always 1, and the user
            // and password are always empty.
            strBuilder.append("\"Sn\"").append(":\"").append(dhDevice.getDeviceId()).append("\",");//sn 序列号 key
            strBuilder.append("\"Type\"").append(":").append(1).append(",");//sn 类型
            strBuilder.append("\"Port\"").append(":").append(port).append(",");
            strBuilder.append("\"User\"").append(":\"\",");
            strBuilder.append("\"Pwd\"").append(":\"\"");
            strBuilder.append("},");
        }
        strBuilder.replace(strBuilder.length() - 1,strBuilder.length(),"]");
        Logger2.log("LCSDK-P2P-json", strBuilder.toString());
        return strBuilder.toString();
    }

    /**
     * Alias for getAbilityStatus, so it gets the same choice between device-level and
     * channel-level queries and the same Boolean reply.
     */
    @Override
    public void getAbilitySwitchStatus(String deviceId, String channelId, String key, Handler handler) {
        getAbilityStatus(deviceId, channelId, key, handler);
    }

    /**
     * Alias for setDeviceOption; a closeCamera key also triggers the cache update, broadcast and
     * event.
     */
    @Override
    public void setAbilityStatus(String deviceId, String channelId, String key, boolean enable, Handler handler) {
        setDeviceOption(deviceId, channelId, key, enable, handler);
    }

    /**
     * Same behaviour as setAbilityStatus, because both forward unchanged to setDeviceOption.
     */
    @Override
    public void setAbilitySwitchStatus(String deviceId, String channelId, String key, boolean enable, Handler handler) {
        setDeviceOption(deviceId, channelId, key, enable, handler);
    }

    /**
     * Alias for unbindRemoteDevice; the channel is removed from the cache only after the server
     * accepts.
     */
    @Override
    public void setChannelSwitch(String deviceId, int channelIndex, Handler handler) {
        unbindRemoteDevice(deviceId, channelIndex, handler);
    }

    /**
     * Owner-path removal through setDeviceFlag; isDelete chooses between the "delete" and "retain"
     * flag.
     */
    @Override
    public void sendCommand(String deviceId, boolean isDelete, Handler handler) {
        setDeviceFlag(deviceId, isDelete, handler);
    }

    /**
     * Wraps the single device in a one-element list so it goes through the same pooled SDK push as
     * prepareDevices.
     */
    @Override
    public void prepareDevice(DHDevice device) {
        List<DHDevice> devices = new ArrayList<>();
        devices.add(device);
        cacheDevices(devices);
    }

    /**
     * Forwards to cacheDevices, which copies the list before pushing every device's login
     * parameters to the SDK.
     */
    @Override
    public void prepareDevices(List<DHDevice> devices) {
        cacheDevices(devices);
    }

    /**
     * Same owner-path removal as sendCommand: after a successful unbind, the cache and image
     * cleanup and the SDK re-push follow.
     */
    @Override
    public void deleteDevice(String deviceId, boolean isDelete, Handler handler) {
        setDeviceFlag(deviceId, isDelete, handler);
    }

    /**
     * A shared device leaves the sharee's account by the removal of their share; the owner keeps it.
     */
    @Override
    public void deleteSharedDevice(String deviceId, String flag, Handler handler) {
        // The flag argument is not passed on. This always takes the sharee path with isDelete
        // false, so the owner-only delete or retain choice has no effect.
        setDeviceFlag(deviceId, false, true, handler);
    }

    @Override
    public void setAbilitySwitch(String deviceId, String channelId, String key, boolean enable, Handler handler) {
        setDeviceOption(deviceId, channelId, key, enable, handler);
    }

    /**
     * Puts the device to sleep (standby) or wakes it up; the reply carries the Boolean result.
     */
    @Override
    public void setStandby(final String deviceId, final boolean isStandby, final Handler handler) {
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The Boolean result is posted with what=1 whether the sleep or wake call
                // succeeded or not.
                boolean result = isStandby
                        ? ProviderFactory.getSaasProvider().sleepDevice(deviceId, 15000)
                        : ProviderFactory.getSaasProvider().wakeUpDevice(deviceId, 15000);
                Handler handler1 = getHandler();
                if (handler1 != null) {
                    handler1.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(subscriber);
    }

    /**
     * A device switched off is put in standby; switched on, it is woken up.
     */
    @Override
    public void setDeviceSwitch(String deviceId, boolean enabled, Handler handler) {
        // The value is inverted: enabled=true gives isStandby=false, which calls wakeUpDevice.
        setStandby(deviceId, !enabled, handler);
    }
}
