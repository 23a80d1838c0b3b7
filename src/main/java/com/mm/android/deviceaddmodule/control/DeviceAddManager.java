package com.mm.android.deviceaddmodule.control;

import android.os.Handler;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo2;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.easy4ip.dhcommonlib.p2plogin.DeviceLoginRequest;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2PLoginManager;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The add-device flow's state: the DeviceAddInfo of the device being added, and the cloud and
 * device calls its pages make. Each call runs on a worker thread and answers its handler with
 * message 1 (obj = result) on success, or a message with arg1 = error code on failure.
 */
public class DeviceAddManager {
    private static final int TIMEOUT = 15000;
    /** Pause between two polls of the device status or of the accessory pairing result. */
    private static final int POLL_INTERVAL = 2000;

    private static volatile DeviceAddManager instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private DeviceAddInfo deviceAddInfo = new DeviceAddInfo();
    private volatile boolean active;
    private volatile boolean queryEnabled;
    private volatile boolean queryInterrupted;
    private volatile boolean pairLooping;

    public static DeviceAddManager getInstance() {
        if (instance == null) {
            synchronized (DeviceAddManager.class) {
                if (instance == null) {
                    instance = new DeviceAddManager();
                }
            }
        }
        return instance;
    }

    private interface Task {
        Object run() throws BusinessException;
    }

    private void execute(final Task task, final Handler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Object result = task.run();
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, 1, 1, new BusinessException()).sendToTarget();
                    }
                }
            }
        });
    }

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Starts a new flow for the serial: asks the cloud what it knows of the device (model, bind
     * status, online status, abilities) and the model's guide texts and images, and keeps that as
     * the flow's DeviceAddInfo.
     */
    public void startAdd(final String deviceSn, final String deviceModelName, Handler handler) {
        active = true;
        execute(new Task() {
            @Override
            public Object run() throws BusinessException {
                DeviceAddInfo info = ProviderFactory.getSaasProvider().getDeviceAddInfo(deviceSn, "", deviceModelName == null ? "" : deviceModelName, TIMEOUT);
                info.setDeviceSn(deviceSn);
                info.setDeviceDefaultName(info.getModelName());
                info.setGpsInfo(new DeviceAddInfo.GpsInfo());
                try {
                    // 型号的引导文字和图片；没有时各页用自己的
                    info.setDevIntroductionInfo(ProviderFactory.getSaasProvider().getIntroductionInfos(
                            ProviderFactory.getAppProvider().getAppLanguage(), info.getModelName(), TIMEOUT));
                } catch (BusinessException e) {
                    info.setDevIntroductionInfo(null);
                }
                deviceAddInfo = info;
                return info;
            }
        }, handler);
    }

    /** Ends the flow: stops every poll and forgets the device. */
    public void stop() {
        active = false;
        queryEnabled = false;
        pairLooping = false;
        deviceAddInfo = new DeviceAddInfo();
    }

    public void setQueryEnabled(boolean enabled) {
        this.queryEnabled = enabled;
    }

    public void setQueryInterrupted(boolean interrupted) {
        this.queryInterrupted = interrupted;
    }

    public void setPairLooping(boolean looping) {
        this.pairLooping = looping;
    }

    /**
     * Polls the cloud for the device's status until it is online (or sleeping / upgrading) or
     * timeoutSec have passed, and stores the status in the flow's info. Answers nothing once the
     * query was stopped; while interrupted it waits without asking.
     */
    public void queryDeviceStatus(final String deviceSn, final String model, final int timeoutSec, final Handler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + timeoutSec * 1000L;
                int errorCode = 0;
                while (queryEnabled && System.currentTimeMillis() < end) {
                    if (!queryInterrupted) {
                        try {
                            DeviceAddInfo fresh = ProviderFactory.getSaasProvider().getDeviceAddInfo(deviceSn, "", model == null ? "" : model, TIMEOUT);
                            String status = fresh.getStatus();
                            if (DeviceAddInfo.Status.online.name().equals(status) || DeviceAddInfo.Status.sleep.name().equals(status)
                                    || DeviceAddInfo.Status.upgrading.name().equals(status)) {
                                deviceAddInfo.setStatus(status);
                                if (queryEnabled) {
                                    handler.obtainMessage(1, fresh).sendToTarget();
                                }
                                return;
                            }
                        } catch (BusinessException e) {
                            errorCode = e.errorCode;
                        }
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (queryEnabled) {
                    handler.obtainMessage(2, errorCode, 0).sendToTarget();
                }
            }
        });
    }

    /** Binds the device to the account; the cloud answers the device's name and record days. */
    public void bindDevice(final String deviceSn, final String regCode, final String deviceKey, final String longitude, final String latitude,
                           final String userName, final String password, Handler handler) {
        execute(new Task() {
            @Override
            public Object run() throws BusinessException {
                DeviceAddInfo2 result = ProviderFactory.getSaasProvider().addDevice(deviceSn, regCode, deviceKey, longitude, latitude, userName, password, TIMEOUT);
                if (!TextUtils.isEmpty(result.getFirstValue())) {
                    deviceAddInfo.setDeviceDefaultName(result.getFirstValue());
                }
                deviceAddInfo.setRecordSaveDays(result.getFourthValue());
                deviceAddInfo.setServiceTime(result.getSixthValue());
                return result;
            }
        }, handler);
    }

    /** Logs in to the device on its own hotspot with the given user; answers the login error code (0 = logged in). */
    public void softApLogin(final String userName, final String password, Handler handler) {
        execute(new Task() {
            @Override
            public Object run() {
                DeviceLoginRequest request = new DeviceLoginRequest();
                request.sn = deviceAddInfo.getDeviceSn();
                request.deviceId = deviceAddInfo.getDeviceSn();
                request.userName = userName;
                request.password = password;
                request.port = 37777;
                LoginResult2 result = P2PLoginManager.getInstance().login(request, new char[256], 10000);
                return result == null ? 1 : result.handle == 0L ? result.errorCode : 0;
            }
        }, handler);
    }

    /** Renames the device (or its channel) in the cloud; answers true when the name was applied. */
    public void modifyDeviceName(final String deviceSn, final String channelId, final String name, Handler handler) {
        execute(new Task() {
            @Override
            public Object run() throws BusinessException {
                return ProviderFactory.getSaasProvider().modifyDeviceName(deviceSn, channelId, name, TIMEOUT);
            }
        }, handler);
    }

    /** Turns on the device's automatic firmware upgrade (its AutoUpgrade ability switch) in the cloud. */
    public void enableAutoUpgrade(final String deviceSn, Handler handler) {
        execute(new Task() {
            @Override
            public Object run() throws BusinessException {
                AbilityStatusInfo info = new AbilityStatusInfo();
                HashMap<String, String> deviceMap = new HashMap<>();
                deviceMap.put("AutoUpgrade", "on");
                info.setDeviceMap(deviceMap);
                return ProviderFactory.getSaasProvider().setAbilityStatus(deviceSn, "", info, TIMEOUT);
            }
        }, handler);
    }

    /**
     * Asks the gateway once whether the accessory has paired; answers the result when it has,
     * otherwise a failure after a pause, so the caller asks again. Nothing is answered once
     * pairing was stopped.
     */
    public void queryApPairResult(final String gatewayId, final String apId, final Handler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int errorCode = 0;
                try {
                    AddApResult result = ProviderFactory.getSaasProvider().addAccessPoint(gatewayId, apId, TIMEOUT);
                    if (result != null && result.isExist()) {
                        if (pairLooping) {
                            handler.obtainMessage(1, result).sendToTarget();
                        }
                        return;
                    }
                } catch (BusinessException e) {
                    errorCode = e.errorCode;
                }
                try {
                    Thread.sleep(POLL_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
                if (pairLooping) {
                    handler.obtainMessage(2, errorCode, 0).sendToTarget();
                }
            }
        });
    }

    /** Adds the paired accessory under the gateway and names it; answers whether the name was set. */
    public void addApDevice(final String gatewayId, final String apId, final String name, final boolean modifyName, Handler handler) {
        execute(new Task() {
            @Override
            public Object run() throws BusinessException {
                DeviceAddInfo info = deviceAddInfo;
                ProviderFactory.getSaasProvider().addApDevice(gatewayId, apId, info.getType(), info.getDeviceModel(), TIMEOUT);
                return modifyName && ProviderFactory.getSaasProvider().modifyApDevice(gatewayId, apId, name, true, TIMEOUT);
            }
        }, handler);
    }
}
