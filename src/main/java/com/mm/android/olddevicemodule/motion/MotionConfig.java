/*
 * Reads and writes the motion-detection configuration of one channel on a logged-in device,
 * through the shared config manager and under the same config name for both directions. Each
 * method wraps the caller's CFG_MOTION_INFO in a request object and passes it to the manager. The
 * manager's boolean outcome becomes an int: 0 means success, and any other value is read back from
 * the holder object that was passed along.
 */
package com.mm.android.olddevicemodule.motion;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.olddevicemodule.devicecfg.NetSdkConfigManager;
import com.mm.android.olddevicemodule.entity.ChannelAlarmSet;
import com.mm.android.olddevicemodule.entity.ConfigRequest;
import com.mm.android.olddevicemodule.entity.PaasDeviceState;
import com.mm.android.olddevicemodule.entity.ResponseWrapper;

public class MotionConfig {

    private static MotionConfig instance;

    private MotionConfig() {

    }

    public static MotionConfig getInstance() {
        if (instance == null) {
            instance = new MotionConfig();
        }
        return instance;
    }

    /**
     * Fills motionInfo in place through the wrapper's payload. Returns 0 on success, otherwise the
     * code left in responseWrapper.
     */
    public int queryMotionConfig(long handle, int channel, CFG_MOTION_INFO motionInfo) {
        ConfigRequest configRequest = new ConfigRequest();
        configRequest.channel = channel;
        configRequest.configString = "MotionDetect";
        ResponseWrapper responseWrapper = new ResponseWrapper();
        responseWrapper.payload = motionInfo;
        return NetSdkConfigManager.getInstance().getNewDevConfig(handle,
                configRequest, responseWrapper) ? 0
                : responseWrapper.code;
    }

    /**
     * On failure this returns channelSet.channelId, the only value read back from the holder given
     * to setNewDevConfig.
     */
    public int setMotionConfig(long handle, int channel, CFG_MOTION_INFO motionInfo) {
        PaasDeviceState paasDeviceState = new PaasDeviceState();
        paasDeviceState.channelType = channel;
        paasDeviceState.name = "MotionDetect";
        paasDeviceState.extra = motionInfo;
        ChannelAlarmSet channelSet = new ChannelAlarmSet();
        return NetSdkConfigManager.getInstance().setNewDevConfig(handle, paasDeviceState,
                channelSet) ? 0 : channelSet.channelId;
    }
}
