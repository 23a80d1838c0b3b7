/*
 * Routes device operations for other modules to two back ends obtained from ProviderFactory: a
 * server-side provider for remote reads and settings, and a local device cache for passwords,
 * status and extras. Most asynchronous methods run their work on an IO thread through
 * RxSchedulers.subscribeOnIo, or through the RxTaskManager held in executor. They report back
 * through an Android Handler: what 1 carries the result as obj, and what 2 signals failure with an
 * error code. The synchronous getters and setters read or write the cache directly on the caller's
 * thread. init must run before the four methods that submit to executor, and release cancels those
 * tasks and clears executor. Shared state is the last Device loaded by queryDevice and a
 * concurrent map of per-device handlers used for wake-up replies.
 */
package com.mm.android.provider;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.device.DeviceManager;
import com.mm.android.common.baseclass.ArgsHolder;
import com.mm.android.common.util.RxSchedulers;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.p2p.P2PManager;
import com.mm.android.logic.rights.RightsChecker;
import com.mm.android.logic.params.RightQuery;
import com.mm.android.logic.params.RightResult;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceExtra;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.utils.CameraStatusUtils;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.account.channel.ChannelDeviceConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

/**
 * Registered with ARouter under this path, so other modules can look the provider up by route
 * string instead of referencing the class directly.
 */
@Route(path = "/apiModule/provider/DeviceProvider")
public class DeviceProvider implements DeviceManager<UniDeviceInfo> {

    /**
     * Upper bound on call records returned by a single queryCallRecords request.
     */
    private static final int CALL_RECORD_LIMIT = 20;

    /**
     * Last Device row loaded from DeviceDbManager by queryDevice; it is reused while its serial
     * matches the requested id and is replaced from the IO thread when another id is asked for.
     */
    Device device;

    /**
     * Created in init and cancelled then set to null in release; setAlarmSound, setDeviceEnabled,
     * getTimeFormat and setTimeFormat submit to it, so calling them before init or after release
     * fails with a NullPointerException.
     */
    private RxTaskManager executor;

    /**
     * Returns an encryption password from the cached device extra, not a display name: the preview
     * password when it is non-empty, otherwise the cloud password, and "" when no extra is cached.
     * Example: preview null and cloud "k1" gives "k1"; preview "p1" gives "p1" whatever the cloud
     * value is. getDeviceKey delegates here.
     */
    @Override
    public String getDeviceName(String deviceId) {
        DHDeviceExtra deviceExtra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceId);
        return deviceExtra != null ? TextUtils.isEmpty(deviceExtra.getPreviewEncryptPassword()) ? deviceExtra.getCloudEncryptPassword() : deviceExtra.getPreviewEncryptPassword() : "";
    }

    /**
     * Must run before any executor-based method; calling it again replaces the manager without
     * cancelling tasks already submitted to the old one.
     */
    @Override
    public void init(Context context) {
        executor = new RxTaskManager();
    }

    /**
     * The body is empty, and onDeviceTransferred delegates here, so anything added to it also runs
     * when a device is transferred.
     */
    @Override
    public void initDevice(Context context, String deviceId) {

    }

    @Override
    public void onDeviceTransferred(Context context, String deviceId) {
        initDevice(context, deviceId);
    }

    @Override
    public void loadDevices(Context context) throws BusinessException {

    }

    /**
     * cancelAll runs before the field is cleared so pending executor tasks stop; the methods using
     * subscribeOnIo are not tracked by executor and keep running.
     */
    @Override
    public void release() {
        executor.cancelAll();
        executor = null;
    }

    /**
     * Posts the point list as what 1. On any exception it posts what 2 with arg1 set to the
     * BusinessException error code, or 1 for any other exception, and arg2 always 1. This failure
     * shape recurs in most methods below. The handler is used without a null check here.
     */
    @Override
    public void getCollectionPoints(final String deviceId, final int channel,final Handler handler) {
        // The OnSubscribe never emits to its subscriber; the result travels only through the
        // handler, so nothing subscribing downstream sees data or completion.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The int channel is sent as its decimal string, for example 2 becomes "2";
                    // 15000 is the value given as the last argument to every server call in this
                    // class except setApLinkage, which passes 30000.
                    List<CollectionPointInfo> collectionPoints =  ProviderFactory.getSaasProvider().getCollectionPoints(deviceId,String.valueOf(channel),15000);
                    handler.obtainMessage(1,collectionPoints).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                }
            }
        });
    }

    /**
     * Adds one point and posts the server's string reply as what 1; the three fixed arguments
     * between pointInfo and the 15000 are constants of this call, not caller input.
     */
    @Override
    public void addCollectionPoint(final String deviceId, final int channel, final CollectionPointInfo pointInfo, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String result = ProviderFactory.getSaasProvider().addCollectionPoint(deviceId,String.valueOf(channel),pointInfo,0,false,"",15000);
                    handler.obtainMessage(1,result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                }
            }
        });
    }

    /**
     * The body is empty and no message is ever posted, so a caller waiting on the handler gets no
     * reply.
     */
    @Override
    public void queryDeviceByPair(String deviceId, String pair, Handler handler) {

    }

    /**
     * Posts the boolean server reply, boxed as a Boolean in obj, as what 1; failures follow the
     * what 2 shape with arg2 1.
     */
    @Override
    public void turnToCollectionPoint(final String deviceId, final int channel, final String field,final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().turnToCollectionPoint(deviceId,String.valueOf(channel),field,15000);
                    handler.obtainMessage(1,result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends both the old and the new name to the server and posts its boolean reply as what 1.
     */
    @Override
    public void renameCollectionPoint(final String deviceId, final int channel, final String oldName, final String newName, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().renameCollectionPoint(deviceId,String.valueOf(channel),oldName,newName, 15000);
                    handler.obtainMessage(1,result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                }
            }
        });
    }

    /**
     * Passes the whole fieldList in one request, so the result is a single boolean for the batch
     * rather than one per field.
     */
    @Override
    public void deleteCollectionPoints(final String deviceId, final int channel, final ArrayList<String> fieldList, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().deleteCollectionPoints(deviceId,String.valueOf(channel),fieldList, 15000);
                    handler.obtainMessage(1,result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                }
            }
        });
    }

    /**
     * The time zone is read on the calling thread before the hop to IO, so the value sent is the
     * one in effect when the method was called. timeStamp is passed unchanged, and at most
     * CALL_RECORD_LIMIT records are requested.
     */
    @Override
    public void queryCallRecords(final String deviceId, final long timeStamp, final Handler handler) {
        final int timeZone = TimeUtils.getTimeZone();
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    List<CallRecordInfo> result = ProviderFactory.getSaasProvider().getCallRecords(deviceId, timeStamp,CALL_RECORD_LIMIT,timeZone, 15000);
                    // A null result is reported as what 2 with arg1 1.
                    if(result != null && handler != null){
                        handler.obtainMessage(1,result).sendToTarget();
                    } else if(handler != null){
                        handler.obtainMessage(2,1,1).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the collection-point methods, every send here is guarded, so a null
                    // handler is accepted and the request still runs.
                    if(handler != null){
                        handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Asks whether the device's user holds a fixed right and posts the boolean answer as what 1.
     * The check needs a P2P connection, so it runs on the IO thread like the server calls.
     */
    @Override
    public void queryDevice(final String deviceId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Reload the cached device only when another one is asked for
                    Device current = device;
                    // Example: with the field holding serial "A" and deviceId "B", the row for "B"
                    // is read from the database and stored; a second call for "B" skips the
                    // database. A null row from the database fails on the next line and is
                    // reported through the catch block.
                    if(current == null || (current != null && !current.getSN().equals(deviceId))){
                        current = DeviceDbManager.getInstance().getDevice(deviceId);
                        device = current;
                    }
                    // The user name comes from the stored device; the module and right names are
                    // fixed literals for this one check.
                    RightQuery query = new RightQuery();
                    query.userName = current.getUserName();
                    query.moduleName = "MPTZ";
                    query.rightName = "AuthManuCtr";
                    RightResult result = new RightResult();
                    // connectDevice supplies the connection whose handle identifies the device to
                    // the rights checker; result is an out parameter whose fields are only read
                    // after this call.
                    RightsChecker.getInstance().checkUserRight(P2PManager.getInstance().connectDevice(current).handle, query, result);
                    // An errorCode of 0 means the check ran, and hasRight picks true or false for
                    // what 1. A nonzero code is posted as what 2 with the code boxed in obj and
                    // arg1 left at 0, unlike the catch branch, which puts the code in arg1.
                    if (result.errorCode == 0) {
                        if (result.hasRight) {
                            handler.obtainMessage(1, true).sendToTarget();
                        } else {
                            handler.obtainMessage(1, false).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(2,result.errorCode).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                }
            }
        });
    }

    /**
     * Example: cloud "c1" and preview "p1" give "c1"; cloud null and preview "p1" give "p1".
     * getDeviceProperty applies the same expression, so both methods return the same value for any
     * id.
     */
    @Override
    public String getDevicePassword(String deviceId) {
        DHDeviceExtra deviceExtra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceId);
        // Prefers the cloud password and falls back to the preview one, the reverse of
        // getDeviceName. Returns "" when no extra is cached for deviceId.
        return deviceExtra != null ? TextUtils.isEmpty(deviceExtra.getCloudEncryptPassword()) ? deviceExtra.getPreviewEncryptPassword() : deviceExtra.getCloudEncryptPassword() : "";
    }

    /**
     * Reports ready unconditionally; the declared BusinessException is never thrown here.
     */
    @Override
    public boolean isManagerReady() throws BusinessException {
        return true;
    }

    /**
     * Synchronous cache write on the caller's thread; no message and no server call.
     */
    @Override
    public void updateDeviceUsername(final String deviceId, final String username) {
        ProviderFactory.getDeviceCacheManager().updateDeviceUsername(deviceId, username);
    }

    /**
     * The body is empty and no message is posted to the handler.
     */
    @Override
    public void refreshDeviceByChannel(String deviceId, int channel, Handler handler) {

    }

    /**
     * Fetches battery information and writes its type and the three electric values into the cache
     * before posting what 1, so a handler that reads the cache on what 1 sees the new values. A
     * null reply fails at the getters and is posted as what 2 with arg1 1.
     */
    @Override
    public void refreshDeviceElectric(final String deviceId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    DeviceEletricInfo deviceElectric =  ProviderFactory.getSaasProvider().getDeviceElectric(deviceId, 15000);
                    ProviderFactory.getDeviceCacheManager().setDeviceElectric(deviceId, deviceElectric.getType(), deviceElectric.getElectric(), deviceElectric.getAlkElec(), deviceElectric.getLitElec());
                    if (handler != null) {
                        handler.obtainMessage(1, deviceElectric).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, (e instanceof BusinessException) ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * The body is empty; the handler receives nothing.
     */
    @Override
    public void refreshDeviceByPair(String deviceId, String pair, Handler handler) {

    }

    /**
     * Runs synchronously on the caller's thread. It fetches from the server only when the cache
     * has no entry for deviceId, so an existing entry is never refreshed here. A BusinessException
     * from the fetch propagates to the caller, and the cache is left unchanged.
     */
    @Override
    public void checkDevice(String deviceId) throws BusinessException {
        DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
        if (device == null) {
            DHDevice newDevice = ProviderFactory.getSaasProvider().getDeviceInfo(deviceId, 15000);
            List<DHDevice> devices = new ArrayList<>();
            devices.add(newDevice);
            ProviderFactory.getDeviceCacheManager().addDevices(devices);
        }
    }

    /**
     * The body is empty; no message is posted.
     */
    @Override
    public void removeDeviceByChannel(String deviceId, int channel, Handler handler) {

    }

    /**
     * Encrypts the literal "admin" and channelId, each with deviceId as the second argument, and
     * passes them to updateDevicePassword in that order. Only BusinessException is caught; the
     * reply goes to the handler as what 1 with the boolean, or as what 2 with the error code and
     * arg2 1.
     */
    @Override
    public void changeDevicePassword(final String deviceId, final String channelId, final Handler handler) {
        new BusinessRunnable(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    String channel = CryptoUtils.encrypt(channelId, deviceId);
                    String admin = CryptoUtils.encrypt("admin", deviceId);
                    boolean result =  ProviderFactory.getSaasProvider().updateDevicePassword(deviceId, admin, channel, 15000);
                    if(handler != null){
                        handler.obtainMessage(1,result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e.errorCode,1).sendToTarget();
                    }
                }
            }
        };
    }

    /**
     * Sends a wake-up request unless the cache already marks the device offline, and on success
     * publishes the status change to the cache and to EventBus subscribers.
     */
    @Override
    public void wakeUp(final String deviceId , final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
                    // Example: a cached status of "Offline" matches case-insensitively and the
                    // whole block is skipped, so no server call is made and no message is posted
                    // at all. An uncached device, or one with any other status, goes to the
                    // server.
                    if(dhDevice == null || !"offline".equalsIgnoreCase(dhDevice.getStatus())) {
                        boolean result = ProviderFactory.getSaasProvider().wakeUpDevice(deviceId, 15000);
                        if (result) {
                            // The cache is updated before the event is posted, so subscribers that
                            // read the cache on receipt see "online". The bundle maps the
                            // status-changed key to "online" and "devSN" to the id, and the
                            // holder's text is set to the same key.
                            ProviderFactory.getDeviceCacheManager().setDeviceStatus(deviceId, "online");
                            Bundle bundle = new Bundle();
                            bundle.putString(LCConfiguration.deviceStatusChanged, "online");
                            bundle.putString("devSN", deviceId);
                            ArgsHolder argsHolder = new ArgsHolder(bundle) {};
                            argsHolder.setText(LCConfiguration.deviceStatusChanged);
                            EventBus.getDefault().post(argsHolder);
                        }
                        // what 1 is posted for both a true and a false reply; only a true reply
                        // updates the cache and posts the event.
                        if (handler != null) {
                            handler.obtainMessage(1, result).sendToTarget();
                        }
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
     * The body is empty; the handler receives nothing.
     */
    @Override
    public void removeDeviceField(String deviceId, String channel, String field, Handler handler) {

    }

    /**
     * Forwards all five field arguments unchanged to the server's updateDeviceTimeZone call and
     * posts its boolean as what 1.
     */
    @Override
    public void setSummerTimeRange(final String deviceId, final String channel, final String fieldType, final String field, final String fieldState, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().updateDeviceTimeZone(deviceId, channel, fieldType, field, fieldState, 15000);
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

    /**
     * Runs on executor, so init must have been called. enable maps to "on" or "off" under the
     * fixed "alarm" key. On BusinessException, what 2 carries errorCode in arg1, expandCode in
     * arg2 and errorDescription in obj. The handler is not null-checked.
     */
    @Override
    public void setAlarmSound(final String deviceId,final String channel, final boolean enable, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result =  ProviderFactory.getSaasProvider().setApEnable(deviceId, channel, "alarm", enable?"on":"off", 15000);
                    handler.obtainMessage(1,result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2,e.errorCode,e.expandCode,e.errorDescription).sendToTarget();
                }
            }
        };
        executor.subscribeTask(task);
    }

    /**
     * Sets one named ability switch on the server and posts the boolean reply as what 1 through
     * the handler held by the subscriber.
     */
    @Override
    public void setAbilityStatus(final String deviceId, final String channel, final String ability, final boolean enable, final Handler handler) {
        RxSchedulers.subscribeOnIo(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = ProviderFactory.getSaasProvider().setAbilitySwitch(deviceId, channel, ability, enable, 15000);
                // Keep the local camera state in step with a successful camera switch
                if (UniDeviceInfo.AbilitysSwitch.closeCamera.name().equals(ability) && result) {
                    ProviderFactory.getDeviceCacheManager().setCameraStatus(deviceId, channel, enable ? DHChannel.CameraStatus.on.name() : DHChannel.CameraStatus.off.name());
                    CameraStatusUtils.saveCameraStatus(deviceId, Integer.parseInt(channel), enable, String.valueOf(ProviderFactory.getAccountProvider().getUserId()));
                }
                // No catch here: a BusinessException from the server call propagates out of
                // execute to the HandlerSubscriber code that invoked it, and no what 1 is sent.
                Handler resultHandler = getHandler();
                if (resultHandler != null) {
                    resultHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        });
    }

    /**
     * Verifies the given user name and password against the server and posts the boolean as what
     * 1; the handler is used without a null check.
     */
    @Override
    public void checkDevicePassword(final String deviceId, final String userName, final String password, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = ProviderFactory.getSaasProvider().checkDeviceSecret(deviceId, userName, password, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * Sets a linkage on one accessory and posts the boolean as what 1. This call passes 30000 to
     * the server, twice the value used elsewhere in the class. Only BusinessException is caught,
     * and failures carry errorCode, expandCode and errorDescription.
     */
    @Override
    public void setApLinkage(final String deviceId, final String apId, final LinkageInfo linkageInfo, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try{
                    // An accessory missing from the cache is reported as what 2 with arg1 1 and arg2
                    // 1, without contacting the server.
                    if(ProviderFactory.getDeviceCacheManager().getAp(deviceId, apId) == null){
                        if(handler != null){
                            handler.obtainMessage(2,1,1).sendToTarget();
                        }
                    }else{
                        boolean result = ProviderFactory.getSaasProvider().setLinkage(deviceId, apId, linkageInfo, 30000);
                        if(handler != null){
                            handler.obtainMessage(1, result).sendToTarget();
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2, e.errorCode,e.expandCode,e.errorDescription).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Forwards fieldType, funType and funVal to setDeviceTimeZone and posts its boolean as what 1;
     * failures use the what 2 shape with arg2 1.
     */
    @Override
    public void setSummerTimeDate(final String deviceId, final String channel, final String fieldType, final String funType, final String funVal, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try{
                    boolean result = ProviderFactory.getSaasProvider().setDeviceTimeZone(deviceId, channel, fieldType, funType, funVal, 15000);
                    if(handler != null){
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * The body is empty; no message is posted.
     */
    @Override
    public void setDeviceVisible(String deviceId, boolean visible, Handler handler) {

    }

    /**
     * Runs on executor, so init must have been called. It reads the device from DeviceDbManager
     * rather than from the device cache, converts it, and posts the result as what 1.
     */
    @Override
    public void setDeviceEnabled(final String deviceId, final boolean enchannel, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                UniDeviceInfo deviceInfo = ChannelDeviceConverter.toUniDeviceInfo(DeviceDbManager.getInstance().getDevice(deviceId));
                handler.obtainMessage(1,deviceInfo).sendToTarget();
            }
        };
        executor.subscribeTask(task);
    }

    /**
     * Returns false for every argument; callers get no online information from this method.
     */
    @Override
    public boolean isDeviceOnline(String params) {
        return false;
    }
    /**
     * True only when the cached accessory list for the device's serial holds an accessory whose
     * type matches AlarmBell or SoundLight, ignoring case. A null info, an empty list, or a list
     * without such an accessory gives false.
     */
    @Override
    public boolean isDeviceValid(UniDeviceInfo uniDeviceInfo) {
        if(uniDeviceInfo != null) {
            List<DHAp> aps = ProviderFactory.getDeviceCacheManager().getApList(uniDeviceInfo.getSnCode());
            for (DHAp ap : aps) {
                if (DHAp.ApType.AlarmBell.name().equalsIgnoreCase(ap.getApType()) || DHAp.ApType.SoundLight.name().equalsIgnoreCase(ap.getApType())) {
                    return true;
                }
            }
        }else{
            return false;
        }
        return false;
    }

    /**
     * Despite the summer-time name, it posts the whole DeviceDetail from the server as what 1 and
     * leaves extracting the fields to the receiver.
     */
    @Override
    public void querySummerTime(final String deviceId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try{
                    DeviceDetail deviceDetail = ProviderFactory.getSaasProvider().getDeviceDetail(deviceId, 15000);
                    if(handler != null){
                        handler.obtainMessage(1, deviceDetail).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * The body is empty; the handler receives nothing.
     */
    @Override
    public void loadDeviceDetail(String deviceId, Handler handler) {

    }

    /**
     * The body is empty; the handler receives nothing.
     */
    @Override
    public void loadDeviceDetailByPair(String deviceId, String pair, Handler handler) {

    }

    /**
     * Fetches the Wi-Fi state, mirrors it into the cache, then posts the same object as what 1.
     */
    @Override
    public void refreshWifiState(final String deviceId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    WifiStateInfo wifiStateInfo = ProviderFactory.getSaasProvider().getWifiState(deviceId,15000);
                    // Example: link enabled, SSID "home" and intensity 3 are cached as "exist",
                    // "home" and "3"; with the link disabled, the first value is "noExist".
                    ProviderFactory.getDeviceCacheManager().setWifiState(deviceId, wifiStateInfo.isLinkEnable() ? "exist" : "noExist", wifiStateInfo.getSSID(), String.valueOf(wifiStateInfo.getIntensity()));
                    if(handler != null){
                        handler.obtainMessage(1,wifiStateInfo).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Logs the request and the reply under a fixed tag and sends mode unchanged as an int; the
     * boolean reply goes to what 1.
     */
    @Override
    public void setLightMode(final String deviceId,final int mode , final Handler handler) {
        Logger2.d("32752", "setSearchLightModeAsync request params->deviceId: " + deviceId + " value: " + mode);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result =  ProviderFactory.getSaasProvider().setSearchLightMode(deviceId, mode, 15000);
                    Logger2.d("32752", "setSearchLightModeAsync response result->" + result);
                    if(handler != null){
                        handler.obtainMessage(1,result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * The body is empty; no message is posted.
     */
    @Override
    public void syncDeviceByPair(String deviceId, String pair, Handler handler) {

    }

    /**
     * Same flow as setLightMode, but sends duration through setSearchLightTime.
     */
    @Override
    public void setLightDuration(final String deviceId,final int  duration , final Handler handler) {
        Logger2.d("32752", "setSearchLightTimeAsync request params->deviceId: " + deviceId + " value: " + duration);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result =  ProviderFactory.getSaasProvider().setSearchLightTime(deviceId, duration, 15000);
                    Logger2.d("32752", "setSearchLightTimeAsync response result->" + result);
                    if(handler != null){
                        handler.obtainMessage(1,result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Runs on executor, so init must have been called. It posts the server's time-format string as
     * what 1; a BusinessException posts errorCode, expandCode and errorDescription as what 2.
     */
    @Override
    public void getTimeFormat(final String deviceId,final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    String status =  ProviderFactory.getSaasProvider().getTimeFormat(deviceId, 15000);
                    if(handler != null){
                        handler.obtainMessage(1,status).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e.errorCode,e.expandCode,e.errorDescription).sendToTarget();
                    }
                }
            }
        };
        executor.subscribeTask(task);
    }

    /**
     * Runs on executor, so init must have been called; timeFormat is sent unchanged and the
     * boolean reply is posted as what 1.
     */
    @Override
    public void setTimeFormat(final String deviceId, final String timeFormat, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    boolean result =  ProviderFactory.getSaasProvider().setTimeFormat(deviceId, timeFormat, 15000);
                    if(handler != null){
                        handler.obtainMessage(1,result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e.errorCode,e.expandCode,e.errorDescription).sendToTarget();
                    }
                }
            }
        };
        executor.subscribeTask(task);
    }

    /**
     * The reply is logged through toString before it is posted, so a null reply throws there and
     * ends up as what 2 with arg1 1 instead of a what 1 with a null obj.
     */
    @Override
    public void getLightMode(final String deviceId,final Handler handler) {
        Logger2.d("32752", "getSearchLightModeAsync request params->deviceId: " + deviceId);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    ResponseMapInfo result = ProviderFactory.getSaasProvider().getSearchLightMode(deviceId, 15000);
                    Logger2.d("32752", "getSearchLightModeAsync  response result->" + result.toString());
                    if(handler != null){
                        handler.obtainMessage(1,result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Same flow as getLightMode, reading the light time instead; a null reply is reported the same
     * way.
     */
    @Override
    public void getLightDuration(final String deviceId,final Handler handler){
        Logger2.d("32752", "getSearchLightTimeAsync request params->deviceId: " + deviceId);
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    ResponseMapInfo result = ProviderFactory.getSaasProvider().getSearchLightTime(deviceId, 15000);
                    Logger2.d("32752", "getSearchLightTimeAsync  response result->" + result.toString());
                    if(handler != null){
                        handler.obtainMessage(1,result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2,e instanceof BusinessException ? ((BusinessException)e).errorCode : 1,1).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * getEncryptKey delegates here. Example: with no extra cached, the result is "" rather than
     * null.
     */
    @Override
    public String getDeviceProperty(String deviceId) {
        DHDeviceExtra deviceExtra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceId);
        // The opposite preference of getDeviceName: the cloud password first, then the preview one.
        return deviceExtra != null ? TextUtils.isEmpty(deviceExtra.getCloudEncryptPassword()) ? deviceExtra.getPreviewEncryptPassword() : deviceExtra.getCloudEncryptPassword() : "";
    }

    // ==================== names the other modules call ====================

    /**
     * Handlers registered per device id; wake-up replies for that device go to them.
     */
    private final java.util.Map<String, Handler> registeredHandlers = new java.util.concurrent.ConcurrentHashMap<String, Handler>();

    /**
     * Reads only the device cache; no server request is made, and the BusinessException in the
     * signature is not thrown by this body.
     */
    @Override
    public UniDeviceInfo getDevice(String deviceId) throws BusinessException {
        return com.mm.android.mobilecommon.device.DeviceConverter.toUniDeviceInfo(ProviderFactory.getDeviceCacheManager().getDevice(deviceId));
    }

    /**
     * A serial is used directly as the device id, so this returns exactly what getDevice returns.
     */
    @Override
    public UniDeviceInfo getDeviceBySn(String deviceSn) throws BusinessException {
        return getDevice(deviceSn);
    }

    /**
     * Derives the serial from the uuid through ChannelDeviceConverter, then does the same cache
     * lookup and conversion as getDevice.
     */
    @Override
    public UniDeviceInfo getDeviceByUuid(String deviceUuid) {
        return com.mm.android.mobilecommon.device.DeviceConverter.toUniDeviceInfo(ProviderFactory.getDeviceCacheManager().getDevice(ChannelDeviceConverter.getDeviceSnFromUuid(deviceUuid)));
    }

    /**
     * Decides from the device's own online flag alone, with no cache or server lookup; the
     * argument must not be null.
     */
    @Override
    public boolean convertDevice(UniDeviceInfo device) {
        // whether the device can take the stop-alarm-sound command
        return device.isOnline();
    }

    /**
     * Checks the network with the application context, so it does not depend on any Activity being
     * alive.
     */
    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(ProviderFactory.getAppProvider().getAppContext());
    }

    /**
     * Reports network availability, not the state of any device.
     */
    @Override
    public boolean isOnline() {
        return isNetworkAvailable();
    }

    /**
     * Posts the device as what 1; with refresh the device is first fetched again from the server.
     */
    @Override
    public void loadDevice(final String deviceId, final boolean refresh, final Handler handler) {
        // Runs on an IO thread. A BusinessException from the server fetch leaves execute before
        // anything is posted.
        RxSchedulers.subscribeOnIo(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // fetched stays null when refresh is false, which selects the cache read below.
                DHDevice fetched = null;
                if (refresh) {
                    fetched = ProviderFactory.getSaasProvider().getDeviceInfo(deviceId, 15000);
                    List<DHDevice> devices = new ArrayList<>();
                    devices.add(fetched);
                    ProviderFactory.getDeviceCacheManager().addDevices(devices);
                }
                // With refresh, the fetched device is converted directly; without it, or when the
                // fetch returns null, the value comes from getDevice, which reads the cache.
                UniDeviceInfo deviceInfo = fetched != null ? com.mm.android.mobilecommon.device.DeviceConverter.toUniDeviceInfo(fetched) : getDevice(deviceId);
                if (handler != null) {
                    // A null conversion is reported as what 2 with a null obj and arg1 0, unlike
                    // the error-code failures elsewhere.
                    handler.obtainMessage(deviceInfo != null ? 1 : 2, deviceInfo).sendToTarget();
                }
            }
        });
    }

    /**
     * An explicit handler wins; otherwise the one registered for deviceId is used, and with
     * neither, wakeUp still runs and simply posts nothing. A null deviceId with a null handler
     * throws, because ConcurrentHashMap rejects null keys.
     */
    @Override
    public void wakeUpDevice(String deviceId, Handler handler) {
        wakeUp(deviceId, handler != null ? handler : registeredHandlers.get(deviceId));
    }

    /**
     * A later registration for the same id replaces the earlier handler. ConcurrentHashMap rejects
     * null keys and values, so a null id or handler throws a NullPointerException.
     */
    @Override
    public void registerHandler(String deviceId, Handler handler) {
        registeredHandlers.put(deviceId, handler);
    }

    /**
     * key must be the decimal text of a long; Long.parseLong throws NumberFormatException for
     * anything else, including null.
     */
    @Override
    public void markMessageRead(String key) {
        ProviderFactory.getMessageProvider().markMessageReadLocal(Long.parseLong(key));
    }

    /**
     * Reads the cache's device password, a different store from the encryption passwords that
     * getDevicePassword reads from the device extra.
     */
    @Override
    public String getPassword(String deviceSn) {
        return ProviderFactory.getDeviceCacheManager().getDevicePassword(deviceSn);
    }

    /**
     * Calls the cache's savePassword, which is a different method from the saveDevicePassword used
     * by setPassword and saveDevicePassword.
     */
    @Override
    public void savePassword(String deviceSn, String password) {
        ProviderFactory.getDeviceCacheManager().savePassword(deviceSn, password);
    }

    /**
     * Writes through the same cache method as saveDevicePassword, so the two setters are
     * interchangeable.
     */
    @Override
    public void setPassword(String deviceSn, String password) {
        ProviderFactory.getDeviceCacheManager().saveDevicePassword(deviceSn, password);
    }

    @Override
    public String getCloudPassword(String deviceSn) {
        return ProviderFactory.getDeviceCacheManager().getCloudPassword(deviceSn);
    }

    /**
     * The parameters arrive as password then serial and are handed to the cache as serial then
     * password; callers must follow this method's order, not the cache's.
     */
    @Override
    public void saveCloudPassword(String password, String deviceSn) {
        ProviderFactory.getDeviceCacheManager().saveCloudPassword(deviceSn, password);
    }

    @Override
    public void saveDevicePassword(String deviceSn, String password) {
        ProviderFactory.getDeviceCacheManager().saveDevicePassword(deviceSn, password);
    }

    /**
     * Saves synchronously, then posts what 1 with true without checking any outcome; the handler
     * is optional.
     */
    @Override
    public void saveDevicePassword(String deviceSn, String password, Handler handler) {
        saveDevicePassword(deviceSn, password);
        if (handler != null) {
            handler.obtainMessage(1, true).sendToTarget();
        }
    }

    /**
     * Delegates to saveDevicePassword, so it has the same cache effect.
     */
    @Override
    public void setDevicePassword(String deviceSn, String password) {
        saveDevicePassword(deviceSn, password);
    }

    /**
     * Also delegates to saveDevicePassword; no server update is made.
     */
    @Override
    public void updateDevicePassword(String deviceSn, String password) {
        saveDevicePassword(deviceSn, password);
    }

    /**
     * Returns getDeviceName's value, that is, the preview encryption password with the cloud one
     * as fallback.
     */
    @Override
    public String getDeviceKey(String deviceSn) {
        return getDeviceName(deviceSn);
    }

    /**
     * Writes through the cache's setEncryptPassword, which is not the cloud-password store that
     * updateEncryptKey writes.
     */
    @Override
    public void updateDeviceKey(String deviceSn, String key) {
        ProviderFactory.getDeviceCacheManager().setEncryptPassword(deviceSn, key);
    }

    /**
     * Returns getDeviceProperty's value: the cloud encryption password with the preview one as
     * fallback.
     */
    @Override
    public String getEncryptKey(String key) {
        return getDeviceProperty(key);
    }

    /**
     * Stores key as the cloud password, the value that getEncryptKey prefers when reading back.
     */
    @Override
    public void updateEncryptKey(String deviceSn, String key) {
        ProviderFactory.getDeviceCacheManager().saveCloudPassword(deviceSn, key);
    }

    /**
     * Synchronous cache write of the mode string exactly as given.
     */
    @Override
    public void updateEncryptMode(String deviceSn, String encryptMode) {
        ProviderFactory.getDeviceCacheManager().setEncryptMode(deviceSn, encryptMode);
    }

    /**
     * The location, weather and speech state kept in the device's cached extra; what 1 carries the
     * value, "" when nothing is cached (the speech state as the live notice reads it: 1 open, 0 not).
     */
    @Override
    public void getDeviceLocation(String deviceSn, String channel, Handler handler) {
        // Runs synchronously and posts straight into the handler's queue, which must not be null.
        // The result is also "" when an extra exists but its region is null.
        DHDeviceExtra deviceExtra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceSn);
        handler.obtainMessage(1, deviceExtra != null && deviceExtra.getRegion() != null ? deviceExtra.getRegion() : "").sendToTarget();
    }

    /**
     * Example: a cached speech state of "open" matches Open ignoring case and posts 1; any other
     * state, or no cached extra, posts 0.
     */
    @Override
    public void getSpeechRecognition(String deviceSn, String channel, Handler handler) {
        DHDeviceExtra deviceExtra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceSn);
        handler.obtainMessage(1, deviceExtra != null && UniDeviceInfo.SpeechState.Open.name().equalsIgnoreCase(deviceExtra.getSpeechState()) ? 1 : 0).sendToTarget();
    }

    /**
     * Posts the cached extra object itself as what 1, which is null when nothing is cached; the
     * receiver reads the weather data from it.
     */
    @Override
    public void getWeatherInfo(String deviceSn, String region, Handler handler) {
        DHDeviceExtra deviceExtra = ProviderFactory.getDeviceCacheManager().getDeviceExtra(deviceSn);
        handler.obtainMessage(1, deviceExtra).sendToTarget();
    }
}
