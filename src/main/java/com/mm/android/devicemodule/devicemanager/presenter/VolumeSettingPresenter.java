/*
 * Sets a device's speaker through a generic choice page, in one of two modes chosen in
 * handleIntent from the cached device: a four-step volume level or a three-way alarm sound type.
 * loadOptions reads the current value from the device setting provider and turns it into an index
 * into the option labels. applyOption turns the chosen position back into a volume or a sound-type
 * name before writing it. useLevelMode and optionLabels, both set in handleIntent, decide both
 * directions, so handleIntent must run before loading or applying.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.content.Intent;

import com.mm.android.devicemodule.devicemanager.contract.ChoiceContract;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.provider.ProviderManager;

import java.util.ArrayList;

public class VolumeSettingPresenter<T extends ChoiceContract.View>
        extends ChoicePresenter<T> {
    /**
     * The label order matches levels 0 to 3 as used by volumeToLevel and levelToVolume.
     */
    private final int[] fourLevelLabels = {
            R.string.device_manager_mute,
            R.string.device_manager_low,
            R.string.device_manager_middle,
            R.string.device_manager_high,
    };
    /**
     * The label order matches toSoundIndex: alert, notice and mute at indices 0, 1 and 2.
     */
    private final int[] threeLevelLabels = {
            R.string.device_manager_loud_voice,
            R.string.device_manager_soft_voice,
            R.string.device_manager_silent,
    };
    private int[] optionLabels;
    private boolean useLevelMode = false;

    public VolumeSettingPresenter(T view) {
        super(view);
    }

    /**
     * Matching ignores case; an unknown or null type falls back to index 0, the same as alert.
     */
    private int toSoundIndex(String soundType) {
        int index = 0;
        if (InterfaceConstant.AlarmSoundType.alert.name()
                .equalsIgnoreCase(soundType)) {
            index = 0;
        } else if (InterfaceConstant.AlarmSoundType.notice.name()
                .equalsIgnoreCase(soundType)) {
            index = 1;
        } else if (InterfaceConstant.AlarmSoundType.mute.name()
                .equalsIgnoreCase(soundType)) {
            index = 2;
        }
        return index;
    }

    /**
     * Inverse of toSoundIndex; any index outside 0 to 2 maps to alert.
     */
    private String toSoundTypeName(int soundIndex) {
        return soundIndex == 0 ? InterfaceConstant.AlarmSoundType.alert.name()
                : soundIndex == 1 ? InterfaceConstant.AlarmSoundType.notice.name()
                : soundIndex == 2 ? InterfaceConstant.AlarmSoundType.mute.name()
                : InterfaceConstant.AlarmSoundType.alert.name();
    }

    /**
     * Puts a volume into a level bucket: 0 or below gives 0, 1 to 30 gives 1, 31 to 60 gives 2,
     * and 61 to 100 gives 3. For example, 45 gives 2, and values above 100 fall through to 0.
     */
    private int volumeToLevel(int volume) {
        int level = 0;
        if (volume > 0) {
            if (volume <= 30) {
                level = 1;
            } else if (volume <= 60) {
                level = 2;
            } else if (volume <= 100) {
                level = 3;
            }
        }
        return level;
    }

    /**
     * Returns the top of each volumeToLevel bucket, so a level survives the round trip: level 2
     * gives 60, which maps back to 2. Levels outside 1 to 3 give 0.
     */
    private int levelToVolume(int level) {
        int volume = 0;
        if (level != 0) {
            if (level == 1) {
                volume = 30;
            } else if (level == 2) {
                volume = 60;
            } else if (level == 3) {
                volume = 100;
            }
        }
        return volume;
    }

    @Override
    ChoicePresenter<T>.ChoiceItem loadOptions() throws BusinessException {
        DHDevice dev = ProviderManager.getDeviceCacheProvider()
                .getDevice(deviceId);
        // Without a cached device no options are built and null is returned.
        if (dev == null) {
            return null;
        }
        int currentIndex;
        if (useLevelMode) {
            int volume = ProviderManager.getDeviceSettingProvider()
                    .getVolume(deviceId,
                            15000);
            currentIndex = volumeToLevel(volume);
        } else {
            String soundType = ProviderManager.getDeviceSettingProvider()
                    .getAlarmSound(deviceId,
                            15000);
            currentIndex = toSoundIndex(soundType);
        }
        ChoiceItem choices = new ChoiceItem();
        choices.setSelectedIndex(currentIndex);
        ArrayList<String> options = new ArrayList<>();
        // Each label resource id is resolved through the view's context into a display string.
        for (int i : optionLabels) {
            options.add(viewRef.get().getContext().getString(i));
        }
        choices.setOptions(options);
        return choices;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        DHDevice dev = ProviderManager.getDeviceCacheProvider()
                .getDevice(deviceId);
        if (dev != null) {
            // If the device is not cached, both fields keep their defaults: sound-type mode and no
            // labels.
            useLevelMode = DeviceUtils.supportsVolumeLevel(dev);
            optionLabels = useLevelMode
                    ? fourLevelLabels : threeLevelLabels;
        }
    }

    @Override
    boolean applyOption(int position) throws BusinessException {
        // The position is the index picked from the list that loadOptions built, so it is
        // converted back with the same mapping used when loading.
        return useLevelMode
                ? ProviderManager.getDeviceSettingProvider()
                .setVolume(deviceId, levelToVolume(position),
                        15000)
                : ProviderManager.getDeviceSettingProvider()
                .setAlarmSound(deviceId,
                        toSoundTypeName(position),
                        15000);
    }
}
