/*
 * Configures the volume row of the single-setting screen, using the volume string for both the
 * setting name and the title. A description is added only for cached devices that DeviceUtils
 * flags as needing one. No unit is set, so the chosen value shows without a suffix, and
 * VolumeSettingPresenter drives loading and saving.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.presenter.ChoicePresenter;
import com.mm.android.devicemodule.devicemanager.presenter.VolumeSettingPresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHDevice;

/**
 * 音量设置
 */
public class VolumeConfigActivity<T extends ChoicePresenter> extends BaseSingleConfigActivity {
    @Override
    SingleConfig getDescription() {
        SingleConfig singleConfig = new SingleConfig()
                .setSubtitle(getString(R.string.mobile_common_volume))
                .setTitle(getString(R.string.mobile_common_volume));

        DHDevice dhDevice = ProviderFactory.getDeviceCacheManager()
                .getDevice(((ChoicePresenter) presenter).getDeviceId());

        if (dhDevice != null && DeviceUtils.needsVolumeDescription(dhDevice)) {
            singleConfig.setDescription(getString(R.string.device_manager_volume_setting_description));
        }

        return singleConfig;
    }

    @Override
    ChoicePresenter createPresenter() {
        return new VolumeSettingPresenter<>(this);
    }
}
