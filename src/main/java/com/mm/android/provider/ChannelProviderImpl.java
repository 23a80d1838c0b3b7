/*
 * Runs operations on a camera channel, named by a uuid, through the SaaS provider, the device
 * cache, preferences and a native API, and reports each outcome to an Android Handler. Most
 * methods take the device serial (and sometimes the channel number) from the uuid and run the call
 * inside an RxSchedulers subscriber. They then post what 1 with the result, or what 2 with an
 * error code. Public-live calls also copy the returned page and time into AppPrefs2, and storage
 * and camera-flag calls update the device cache. controlPtz keeps the last looked-up Device in a
 * field until the serial changes or release clears it, and several interface methods have empty
 * bodies.
 */
package com.mm.android.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.provider.channel.ChannelProvider;
import com.mm.android.common.util.RxSchedulers;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.mobilecommon.entity.ChannelRequest;
import com.mm.android.mobilecommon.entity.CloudStateInfo;
import com.mm.android.mobilecommon.entity.DeviceMetric;
import com.mm.android.mobilecommon.entity.DeviceUtils;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.StatusInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.playback.remote.RemoteRecordService;
import com.mm.android.playback.remote.RemoteRecordServiceImpl;
import com.mm.android.account.channel.ChannelDeviceConverter;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Registered with ARouter under this path, so callers get the provider by path rather than
 * constructing it.
 */
@Route(path = "/apiModule/provider/ChannelProvider")
public class ChannelProviderImpl implements ChannelProvider {
    /**
     * Device last resolved by controlPtz; it is reused while its serial matches the uuid's serial,
     * and release sets it to null so the next call reads it again.
     */
    Device cachedDevice;

    public ChannelProviderImpl() {
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Empty body: no key is generated and the handler receives no message.
     */
    @Override
    public void generateSnapKey(GenerateSnapKeyParam param, Handler handler) {
    }

    @Override
    public void deletePublicLive(String uuid, final int channelNum, int pageIndex, final Handler handler) {
        // Only the device serial is taken from the uuid; the channel comes from channelNum.
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        // On success the handler gets what 1 with the server result; on any exception it gets what
        // 2 with arg1 set to the BusinessException error code, or 1 for other exceptions, and arg2
        // set to 1. The same pattern repeats in most methods below.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo result = ProviderFactory.getSaasProvider().deletePublicLive(sn, String.valueOf(channelNum), 15000);
                    // The saved URL and live time are removed only after the server delete
                    // returns; if it throws, both preferences keep their old values.
                    AppPrefs2.removeFinalUrl(sn, channelNum);
                    AppPrefs2.removeLiveTime(sn, channelNum);
                    // A null handler still lets the delete and the preference cleanup run; only
                    // the notification is skipped.
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void createPublicLive(String uuid, final int channelNum, final long time, final Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The requested time, not a value from the server, is stored as the live time.
                    // A null result makes getPage throw before anything is saved, and this is
                    // reported as what 2 with arg1 1.
                    UniPublicLiveInfo result = ProviderFactory.getSaasProvider().createPublicLive(sn, String.valueOf(channelNum), time, 15000);
                    AppPrefs2.saveFinalUrl(sn, channelNum, result.getPage());
                    AppPrefs2.saveLiveTime(sn, channelNum, time);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void getPublicLive(String uuid, final int channelNum, final Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo result = ProviderFactory.getSaasProvider().getPublicLive(sn, String.valueOf(channelNum), 15000);
                    // The local live time follows the server: 0 when there is no result or no
                    // page, otherwise the server's public expiry, with the page saved as the URL.
                    // For example, a result with a page and expiry 3600 stores 3600, while a null
                    // page stores 0 and leaves any old URL in place.
                    if (result != null) {
                        if (result.getPage() == null) {
                            AppPrefs2.saveLiveTime(sn, channelNum, 0L);
                        } else {
                            AppPrefs2.saveLiveTime(sn, channelNum, result.getPublicExpire());
                            AppPrefs2.saveFinalUrl(sn, channelNum, result.getPage());
                        }
                    } else {
                        AppPrefs2.saveLiveTime(sn, channelNum, 0L);
                    }

                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void queryPanoramaProgress(String uuid, Handler handler) {
        // Panorama calls work per device, so only the serial is taken from the uuid.
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    int result = ProviderFactory.getSaasProvider().getPanoScanProgress(sn, 15000);
                    if (handler != null) {
                        // The int progress is boxed into an Integer as the message object.
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    /**
     * Reads the integer Result field of a JSON string and returns -1 when the string is null or
     * empty, is not valid JSON or has no integer Result. For example {"Result":20000} gives 20000
     * and an empty string gives -1.
     */
    private int parseResult(String result) {
        int Result = -1;

        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                Result = jsonObject.getInt("Result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Result;
    }

    @Override
    public void controlPtz(String uuid, PtzReqParams params, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        // The params object is changed in place: its preset id is set to the device serial and its
        // level to the channel number from the uuid, and the preset id is then read back to look
        // up the device.
        params.setPresetId(sn);
        params.setLevel(ChannelDeviceConverter.getChannelNumFromUuid(uuid));
        // The Device is read from DeviceDbManager only when none is cached or the cached one has
        // another serial, so a repeat call for the same device skips the database. If the lookup
        // returns null, the next call looks it up again.
        if (cachedDevice == null || cachedDevice != null && !cachedDevice.getSN().equals(sn)) {
            cachedDevice = DeviceDbManager.getInstance().getDevice(params.getPresetId());
        }

        // The service is built on the calling thread with the current cached device, so a later
        // call that replaces cachedDevice does not change this one.
        final RemoteRecordService recordService = new RemoteRecordServiceImpl(cachedDevice);
        RxSchedulers.subscribeOnExecutor(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    recordService.controlPtz(params);
                    if (handler != null) {
                        // Success carries no result object, only what 1.
                        handler.obtainMessage(1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void turnToPanoramaPoint(String uuid, final StatusInfo status, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The status code and count are sent to the server as the panorama location to
                    // turn to.
                    boolean result = ProviderFactory.getSaasProvider().panoLocationToPtz(sn, status.getCode(), status.getCount(), 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void setZoomFocus(String uuid, final String code, final double value, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        // Unlike the panorama calls, this one sends both the serial and the channel number taken
        // from the uuid.
        final int channelNum = ChannelDeviceConverter.getChannelNumFromUuid(uuid);
        RxSchedulers.subscribeOnExecutor(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    DeviceMetric deviceMetric = ProviderFactory.getSaasProvider().setZoomFocus(sn, String.valueOf(channelNum), code, value, 15000);
                    // The single metric is wrapped in a one-element list, the same payload shape
                    // that queryZoomFocus posts.
                    ArrayList deviceMetrics = new ArrayList();
                    deviceMetrics.add(deviceMetric);
                    if (handler != null) {
                        handler.obtainMessage(1, deviceMetrics).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    /**
     * The channel number comes from the channelNum argument, not from the uuid. As in
     * createPublicLive, the page and the requested time are saved only when the result is
     * non-null.
     */
    @Override
    public void updatePublicLive(String uuid, String code, int channelNum, final long time, final Handler handler) {
        // Only the serial is taken from the uuid.
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo result = ProviderFactory.getSaasProvider().updatePublicLive(sn, String.valueOf(channelNum), time, 15000);
                    AppPrefs2.saveFinalUrl(sn, channelNum, result.getPage());
                    AppPrefs2.saveLiveTime(sn, channelNum, time);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void buildPanorama(String uuid, final String name, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Starts the panorama scan under the given name; the handler gets the boolean
                    // result.
                    boolean result = ProviderFactory.getSaasProvider().startPanoScan(sn, name, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void addSecretKey(String uuid, final String field, final String value, Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The uuid is sent unchanged, not split into serial and channel.
                    boolean result = ProviderFactory.getSaasProvider().addSecretKey(uuid, field, value, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void setChannelFlag(String uuid, final String flag, final boolean open, Handler handler) {
        // HandlerSubscriber holds the handler. execute has no catch here, so a thrown
        // BusinessException is left to HandlerSubscriber and no what 1 is posted.
        RxSchedulers.subscribeOnIo(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The server call splits the uuid with DeviceUtils (serial code and trailing
                // index), while the cache update below splits it with ChannelDeviceConverter.
                boolean result = ProviderFactory.getSaasProvider().setAbilitySwitch(DeviceUtils.getSnCode(uuid), DeviceUtils.parseTrailingIndex(uuid) + "", flag, open, 15000);
                // The cache update and the broadcast happen only for the closeCamera flag and only
                // when the server returns true; other flags just report the result.
                if (UniDeviceInfo.AbilitysSwitch.closeCamera.name().equals(flag) && result) {
                    String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
                    int channelNum = ChannelDeviceConverter.getChannelNumFromUuid(uuid);
                    int cameraStatus = open ? 1 : 0;
                    ProviderFactory.getDeviceCacheManager().updateCameraStatus(sn, String.valueOf(channelNum), cameraStatus == 0 ? DHChannel.CameraStatus.on.name() : DHChannel.CameraStatus.off.name());
                    BroadcastUtil.sendCameraCloseState(sn, channelNum, open, ProviderFactory.getAppProvider().getAppContext());
                }

                // Reads the handler held by HandlerSubscriber; this local shadows the method
                // argument.
                Handler handler = this.getHandler();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }

            }
        });
    }

    @Override
    public void queryZoomFocus(String uuid, final List channelIds, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnExecutor(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    List result = ProviderFactory.getSaasProvider().getZoomFocus(sn, channelIds, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void release() {
        // After this, the next controlPtz reads the device from DeviceDbManager again.
        this.cachedDevice = null;
    }

    @Override
    public void requestChannel(final ChannelRequest request, Handler handler) {
        List<ChannelRequest.ChannelsBean> channels = request.getChannels();
        // With a null or empty channel list nothing is scheduled and the handler receives no
        // message.
        if (channels != null && !channels.isEmpty()) {
            RxSchedulers.subscribeOnIo(new HandlerSubscriber(handler) {
                @Override
                public void execute() throws BusinessException {
                    try {
                        CloudStateInfo result = ProviderFactory.getSaasProvider().requestChannel(request, 15000);
                        // The handler receives the list of device ids, not the CloudStateInfo
                        // itself.
                        List deviceIds = ChannelProviderImpl.this.collectStorageDeviceIds(result);
                        if (handler != null) {
                            handler.obtainMessage(1, deviceIds).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                        }
                    }

                }
            });
        }
    }

    /**
     * Pushes each storage entry's strategy status and expiry into the device cache and collects
     * its device id. A null result or storage list gives an empty list, and ids are added once per
     * entry, so two channels of one device give that id twice.
     */
    private List<String> collectStorageDeviceIds(CloudStateInfo result) {
        ArrayList deviceIds = new ArrayList();
        if (result != null && result.getDeviceStorages() != null) {
            List deviceStorages = result.getDeviceStorages();

            CloudStateInfo.DeviceStoragesBean storagesBean;
            // The id is added in the loop's update clause, after the body has updated the cache
            // for the same entry.
            for (Iterator iterator = deviceStorages.iterator(); iterator.hasNext(); deviceIds.add(storagesBean.getDeviceId())) {
                storagesBean = (CloudStateInfo.DeviceStoragesBean) iterator.next();
                ProviderFactory.getDeviceCacheManager().updateStorageStrategy(storagesBean.getDeviceId(), storagesBean.getChannelId(), storagesBean.getStorageStrategyStatus(), storagesBean.getStorageStrategyExpireTime());
            }
        }

        return deviceIds;
    }

    @Override
    public void getPanoramaUrl(String uuid, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The handler is notified before the cache is updated, so if
                    // updateChannelState throws, the handler has already had what 1 and then also
                    // gets what 2.
                    String result = ProviderFactory.getSaasProvider().getPanoPictureUrl(sn, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }

                    ProviderFactory.getDeviceCacheManager().updateChannelState(sn, result);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    /**
     * Empty body: nothing is removed and no message is posted.
     */
    @Override
    public void removeChannelEntry(String uuid, String code, String field, Handler handler) {
    }

    @Override
    public void startSiren(String uuid, final String code, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnExecutor(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    SoundCameraStatusInfo result = ProviderFactory.getSaasProvider().startSiren(sn, code, 15000);
                    // A null result posts no message at all, so the caller sees neither success
                    // nor failure.
                    if (result != null && handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }

                }

            }
        });
    }

    @Override
    public void stopSiren(String uuid, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().stopSiren(sn, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void querySirenStatus(String uuid, final String code, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    SoundCameraStatusInfo result = ProviderFactory.getSaasProvider().refreshSoundCameraStatus(sn, code, 15000);
                    // As in startSiren, a null result posts no message.
                    if (result != null && handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void queryOverturnStatus(String uuid, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        final int id = ChannelDeviceConverter.getChannelNumFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                // The native API returns a JSON string, which is parsed twice: once by parseResult
                // for the Result code and again below for the direction.
                String result = Easy4IpComponentApi.instance().GetVideoDirection(sn, id + "", "");
                // A message is posted only when Result equals 20000; any other code, an empty
                // reply or unparseable JSON posts nothing.
                if (ChannelProviderImpl.this.parseResult(result) == 20000) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing direction counts as normal, so the result is true only when
                        // direction is present and not exactly normal. For example, normal gives
                        // false and any other value gives true.
                        boolean result1 = !"normal".equals(jsonObject.optString("direction", "normal"));
                        if (handler != null) {
                            handler.obtainMessage(1, result1).sendToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            // A JSON error here reports arg1 1, never a server error code.
                            handler.obtainMessage(2, 1, 1).sendToTarget();
                        }
                    }
                }

            }
        });
    }

    /**
     * Empty body: the channel is not paused and no message is posted.
     */
    @Override
    public void pauseChannel(String uuid, Handler handler) {
    }

    @Override
    public void resetPanorama(String uuid, Handler handler) {
        final String sn = ChannelDeviceConverter.getDeviceSnFromUuid(uuid);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Resetting stops the panorama scan and reports the boolean result.
                    boolean result = ProviderFactory.getSaasProvider().stopPanoScan(sn, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }

            }
        });
    }

    @Override
    public void queryCloudStorage(final String deviceSn, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                try {
                    List<DHChannel> using = new ArrayList<>();
                    // Reads only the local device cache; no server call is made.
                    List<DHChannel> channels = ProviderFactory.getDeviceCacheManager().getChannels(deviceSn);
                    if (channels != null) {
                        // Keeps the channels whose storage strategy status equals the using name.
                        // A null channel list yields an empty list, which is still posted as what
                        // 1.
                        for (DHChannel channel : channels) {
                            if (DHChannel.StorageStatus.using.name().equals(channel.getStorageStrategyStatus())) {
                                using.add(channel);
                            }
                        }
                    }
                    if (handler != null) {
                        handler.obtainMessage(1, using).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public UniChannelInfo getChannel(String channelUuid) {
        // Splits the channel uuid into serial and channel number and passes them to the
        // two-argument lookup.
        return getChannel(ChannelDeviceConverter.getDeviceSnFromUuid(channelUuid), String.valueOf(ChannelDeviceConverter.getChannelNumFromUuid(channelUuid)));
    }

    @Override
    public UniChannelInfo getChannel(String deviceId, String channelId) {
        DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(deviceId, channelId);
        // Returns null when the cache has no such channel; otherwise it converts the cached
        // DHChannel to UniChannelInfo.
        return channel == null ? null : com.mm.android.mobilecommon.device.DeviceConverter.toUniChannelInfo(channel);
    }
}
