package com.mm.android.devicemodule.devicemanager.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * The settings page of one channel: the view adds one row per setting the channel supports.
 */
public interface DeviceSettingContract3 {

    interface View2 extends PresenterContract.DeviceSettingView {
        void initDeviceInfo();
        void initDeviceVersion();
        void initAlarmNotification();
        void initDefenceSetting();
        void initLocalAlarm();
        void initSmartLocate();
        void initSmartCruise();
        void initCloudStorage();
        void initLocalStorage();
        void initLocalVideoPlan();
        void initHoveringAlarm();
        void initOpenedDoorAlarm();
        void initWhiteLightSetting();
        void initSirenSetting();
        void initRelateChime();
        void initElectric();
        void initKeysManage();
        void initUnlockRecord();
        void initCallRecord();
        void initSnapKey();
        void initTimeZone();
        void initTimeFormat();
        void initVoiceInteraction();
        void initVideoEncryption();
        void initDeviceShare();
        void initNetworkConfig();
        void initCameraCover();
        void initDeviceLight();
        void initSurfaceFlip();
        void initDeviceLog();
        void initSearchLightSetting();
        void initSoundLightAlarm();
        void initVolumeSetting();
        /** A channel switch or operation of a recorder succeeded. */
        void onChannelOperated();
    }

    interface Presenter extends PresenterContract.DeviceSettingPresenter {
        /** Reads device_id and channel_id; false when the channel is not in the cache. */
        boolean parseArguments(Bundle arguments);

        DHChannel getChannel();

        void setSwitch(boolean enabled);

        boolean isEditable();

        void executeChannelOperation();

        void wakeUpDormantDevice();
    }
}
