package com.mm.android.oemconfigmodule.app;


import com.mm.android.oemconfigmodule.R;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.deviceinfo.DeviceInfoService;
import com.mm.android.oemconfigmodule.ConfigParser;
@Route(path = "/OEMConfigModule/provider/AppConfigProvider")
public class AppConfigProvider implements DeviceInfoService {

    private AppConfig config;

    @Override
    public String getOemName() {
        return config.getValue();
    }

    @Override
    public void release() {

    }

    @Override
    public void init(Context context) {
        ConfigParser parser = new ConfigParser();
        // The cast assumes the APP reader builds an AppConfig. Config stays null until init
        // succeeds, so getOemName must not run before it.
        config = (AppConfig) parser.loadConfig(context, ConfigParser.ConfigType.APP, R.raw.oem_config_app);
    }
}
