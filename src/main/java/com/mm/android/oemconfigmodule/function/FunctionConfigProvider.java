/*
 * Routed provider that loads the function config resource in init and answers each feature query
 * by reading one switch from the loaded FunctionConfig. Every query dereferences config, so init
 * must run first and must have produced a FunctionConfig.
 */
package com.mm.android.oemconfigmodule.function;


import com.mm.android.oemconfigmodule.R;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.oemconfigmodule.ConfigParser;
@Route(path = "/OEMConfigModule/provider/FunctionConfigProvider")
public class FunctionConfigProvider implements com.mm.android.app.deviceinfo.FunctionConfigProvider {

    private FunctionConfig config;

    @Override
    public void init(Context context) {
        ConfigParser parser = new ConfigParser();
        // If loadConfig returns null, the cast passes it through without error, and later queries
        // fail with a NullPointerException.
        config = (FunctionConfig) parser.loadConfig(context, ConfigParser.ConfigType.FUNCTION, R.raw.oem_config_function);
    }

    @Override
    public boolean isThirdLoginEnabled() {
        return config.getThirdLoginEnable();
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isCloudPackagesGuideEnabled() {
        return config.getCloudPackagesGuideEnable();
    }

    @Override
    public boolean isLiveShareEnabled() {
        return config.getLiveShareEnable();
    }

    /**
     * The names differ from the stored switches: isGuideEnabled reads the play module guide
     * switch, and isShareEnabled reads the device share switch.
     */
    @Override
    public boolean isGuideEnabled() {
        return config.getPlayModuleGuideEnable();
    }

    @Override
    public boolean isShareEnabled() {
        return config.getDeviceShareEnable();
    }

    /**
     * isStorageSafeEnabled reports the video encryption switch.
     */
    @Override
    public boolean isStorageSafeEnabled() {
        return config.getVideoEncryptionEnable();
    }

    @Override
    public boolean isExperiencePlanEnabled() {
        return config.getUserExperiencePlanEnable();
    }

    @Override
    public boolean isFeedbackEnabled() {
        return config.getFeedbackEnable();
    }

    @Override
    public boolean isFaqEnabled() {
        return config.getFAQEnable();
    }
}
