/*
 * Implements DeviceTalkApi by forwarding siren, AP, channel and alarm calls to network providers,
 * reading and updating devices in the device cache manager, and driving two-way audio through the
 * static LCSDK_Talk API. Only refreshDevice runs its own background task, on a lazily created
 * RxTaskManager, and it posts message 1 with the fetched device. startTalk installs the listener
 * and starts a session. stopTalk stops sound, audio sampling and the session, then removes the
 * listener, so each new startTalk must set the listener again.
 */
package com.mm.android.devicemodule.devicemainpage.talk;

import android.os.Handler;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.devicemainpage.model.DeviceMainModelImpl;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.task.SubscriptionManager;
import com.mm.android.mobilecommon.utils.HashUtils;

public class DeviceTalkApiImpl implements DeviceTalkApi {
    /**
     * Created on first use by getTalker; volatile makes the double-checked creation visible to
     * other threads.
     */
    private volatile RxTaskManager talker;

    @Override
    public DHDevice getDevice(String deviceId) {
        return ProviderFactory.getDeviceCacheManager().getDevice(deviceId);
    }

    public SubscriptionManager getTalker() {
        if (talker == null) {
            // The lock is the DeviceMainModelImpl class object, so creation here and in that class
            // take the same monitor.
            synchronized (DeviceMainModelImpl.class) {
                if (talker == null) {
                    talker = new RxTaskManager();
                }
            }
        }
        return talker;
    }

    @Override
    public void refreshDevice(final String deviceId, final Handler handler) {
        getTalker().subscribeOnPool(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                DHDevice device = ProviderFactory.getDHDeviceNetProvider().getDevice(deviceId);
                // A null device skips the cache and provider updates but is still posted, so the
                // handler must accept a null object.
                if (device != null) {
                    ProviderFactory.getDeviceCacheManager().updateDevice(device);
                    ProviderFactory.getDHDeviceNetProvider().addDevice(device);
                }
                handler.obtainMessage(1, device).sendToTarget();
            }
        });
    }

    @Override
    public void renameDevice(String deviceId, String newName) {
        // The cache is updated only when deviceId and newName differ, ignoring case.
        if (!deviceId.equalsIgnoreCase(newName)) {
            ProviderFactory.getDeviceCacheManager().updateDeviceName(deviceId, newName);
        }
    }

    @Override
    public void unbindChannel(final String deviceId, String channelId, final Handler handler) {
        ProviderFactory.getDHApNetProvider().unbindRemoteDevice(deviceId, channelId, handler);
    }

    @Override
    public void setAlarmEnabled(final String deviceId, final boolean enable, final Handler handler) {
        ProviderFactory.getDHApNetProvider().setAlarmEnabled(deviceId, "", enable, handler);
    }

    @Override
    public void startTalk(boolean isDhTalk, String deviceId, String host, String token, boolean encrypt, String key, boolean forceRelay, LCSDK_TalkerListener listener) {
        // The listener is set before the branch, so both start paths report to it.
        LCSDK_Talk.setListener(listener);
        if (isDhTalk) {
            // The DH talk path returns here and ignores host, token, encrypt, key and forceRelay.
            LCSDK_Talk.startDHTalk(deviceId, 0, false, true);
            return;
        }
        // The key is kept as is when HashUtils.isSameOrEmpty(key, deviceId) holds; otherwise it
        // becomes the lower-case MD5 hex of key.
        String pwd = HashUtils.isSameOrEmpty(key, deviceId) ? key : HashUtils.md5HexLower(key);
        // With P2P enabled, the password is replaced by buildSignature(key) and the value from the
        // line above is discarded. Without P2P, the session is forced onto relay whatever
        // forceRelay was passed.
        if (DeviceLoginUtil.isP2PEnabled()) {
            pwd = HashUtils.buildSignature(key);
        } else {
            forceRelay = true;
        }
        LCSDK_Talk.startTalk(deviceId,
                0,
                host,
                token,
                5,
                encrypt,
                pwd,
                forceRelay,
                "device",
                "talk",
                0,
                0,
                false,
                false);
    }

    @Override
    public void stopTalk() {
        // stopSound and stopSampleAudio run before stopTalk, and clearing the listener comes last,
        // after the session has stopped.
        LCSDK_Talk.stopSound();
        LCSDK_Talk.stopSampleAudio();
        LCSDK_Talk.stopTalk();
        LCSDK_Talk.setListener(null);
    }

    @Override
    public void stopSiren(String deviceId, final Handler handler) {
        ProviderFactory.getDHChannelNetProvider().stopSiren(deviceId, handler);
    }

    @Override
    public void deleteAp(final String deviceId, final String apId, final Handler handler) {
        ProviderFactory.getDHApNetProvider().deleteApDevice(deviceId, apId, handler);
    }

    @Override
    public void startSiren(final String deviceId, final String clientLocalTime, final Handler handler) {
        ProviderFactory.getDHChannelNetProvider().startSiren(deviceId, clientLocalTime, handler);
    }

    @Override
    public void querySiren(final String deviceId, final String clientLocalTime, final Handler handler) {
        ProviderFactory.getDHChannelNetProvider().querySiren(deviceId, clientLocalTime, handler);
    }

    /**
     * The password the user typed for talk is kept in the device cache, where the next talk
     * reads it.
     */
    @Override
    public void saveDevicePassword(String deviceId, String password) {
        ProviderFactory.getDeviceCacheManager().saveDevicePassword(deviceId, password);
    }
}
