package com.mm.easy4ip.dhcommonlib.oem;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.easy4ip.dhcommonlib.CommonConstants;
import com.mm.easy4ip.dhcommonlib.R;

public class OEMMoudle {

    public enum ServerEnvironment {
        RELEASE, TESTING, DEBUG, CUSTOM
    }

    private static OEMMoudle instance = null;

    private static int resolveServerConfig(int defaultConfig, Context context) {
        boolean isLaunchAppFromTool = PreferenceStore.getInstance(context).getBoolean4(CommonConstants.ConfigKeys.isLaunchAppFromTool, false);
        if (isLaunchAppFromTool) {
            int serverEnvironment = PreferenceStore.getInstance(context).getInt4(CommonConstants.ConfigKeys.serverEnvironment, ServerEnvironment.RELEASE.ordinal());
            if (serverEnvironment == ServerEnvironment.RELEASE.ordinal()) {
                return R.raw.oem_config_server;
            } else if (serverEnvironment == ServerEnvironment.DEBUG.ordinal()) {
                return R.raw.oem_config_server_dev;
            } else if (serverEnvironment == ServerEnvironment.TESTING.ordinal()) {
                return R.raw.oem_config_server_testing;
            } else {
                return R.raw.oem_config_server;
            }
        }
        return defaultConfig;
    }

    public static OEMMoudle getInstance() {
        if (instance == null) {
            instance = new OEMMoudle();
        }
        return instance;
    }

    public OEMMoudle() {
        super();
    }

    public int getOemSettingIntA() {
        return ProviderFactory.getServerConfigProvider().getOemSettingIntA();
    }

    public String getOemSettingStringB() {
        return ProviderFactory.getServerConfigProvider().getOemSettingStringB();
    }

    public int getOemSettingIntC() {
        return ProviderFactory.getServerConfigProvider().getOemSettingIntC();
    }

    public String getOemSettingStringD() {
        return ProviderFactory.getServerConfigProvider().getOemSettingStringD();
    }

    public String getOemSettingStringE() {
        return ProviderFactory.getServerConfigProvider().getOemSettingStringE();
    }

    public void applyServerConfig(Context context, int configType) {
        configType = resolveServerConfig(configType, context);
        ProviderFactory.getServerConfigProvider().applyServerConfig(context, configType);
    }

    public boolean isOemFlagEnabled() {
        return ProviderFactory.getServerConfigProvider().isOemFlagEnabled();
    }

    public String getOemStringC() {
        return ProviderFactory.getAppConfigProvider().getOemStringC();
    }

    public String getOemStringD() {
        return ProviderFactory.getServerConfigProvider().getOemStringD();
    }

    public String getOemStringE() {
        return ProviderFactory.getServerConfigProvider().getOemStringE();
    }

    public String getOemStringF() {
        return ProviderFactory.getServerConfigProvider().getOemStringF();
    }

    public String getOemStringG() {
        return ProviderFactory.getServerConfigProvider().getOemStringG();
    }

    public String getOemStringH() {
        return ProviderFactory.getServerConfigProvider().getOemStringH();
    }

    public String getOemStringI() {
        return ProviderFactory.getServerConfigProvider().getOemStringI();
    }

    public String getOemStringJ() {
        return ProviderFactory.getServerConfigProvider().getOemStringJ();
    }

    public String getOemStringK() {
        return ProviderFactory.getServerConfigProvider().getOemStringK();
    }

    public String getOemStringL() {
        return ProviderFactory.getServerConfigProvider().getOemStringL();
    }

    public String getOemStringM() {
        return ProviderFactory.getServerConfigProvider().getOemStringM();
    }

    public String getOemStringN() {
        return ProviderFactory.getServerConfigProvider().getOemStringN();
    }

    public String getOemStringO() {
        return ProviderFactory.getServerConfigProvider().getOemStringO();
    }

    public String getOemStringP() {
        return ProviderFactory.getServerConfigProvider().getOemStringP();
    }

    private static boolean resolveRequestMode(boolean defaultRequestMode) {
        boolean isLaunchAppFromTool = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getBoolean4(CommonConstants.ConfigKeys.isLaunchAppFromTool, false);
        if (isLaunchAppFromTool) {
            int serverRequestMode = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getInt4(CommonConstants.ConfigKeys.serverRequestMode, 1);
            if (serverRequestMode == 1) {
                return true;
            } else {
                return false;
            }
        }
        return defaultRequestMode;
    }

    public boolean isOemRequestModeEnabled() {
        return resolveRequestMode(ProviderFactory.getServerConfigProvider().isOemRequestModeEnabled());
    }

    private static String[] resolveEntryServer(String defaultHost, int defaultPort) {
        String[] res = new String[]{defaultHost, String.valueOf(defaultPort)};
        boolean isLaunchAppFromTool = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getBoolean4(CommonConstants.ConfigKeys.isLaunchAppFromTool, false);
        if (isLaunchAppFromTool) {
            int serverEnvironment = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getInt4(CommonConstants.ConfigKeys.serverEnvironment, ServerEnvironment.RELEASE.ordinal());
            if (serverEnvironment == ServerEnvironment.TESTING.ordinal() || serverEnvironment == ServerEnvironment.CUSTOM.ordinal()) {
                String entryServerUrl = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getString4(CommonConstants.ConfigKeys.entryServer);
                if (!TextUtils.isEmpty(entryServerUrl)) {
                    if (entryServerUrl.contains(":")) {
                        res[0] = entryServerUrl.split(":")[0];
                        res[1] = entryServerUrl.split(":")[1];
                    } else {
                        res[0] = entryServerUrl;
                    }
                }
            }
        }
        return res;
    }

    public String getEntryServerHost() {
        return resolveEntryServer(ProviderFactory.getServerConfigProvider().getEntryServerHost(), 0)[0];
    }

    public int getEntryServerPort() {
        return Integer.valueOf(resolveEntryServer("", ProviderFactory.getServerConfigProvider().getEntryServerPort())[1]);
    }

    public int getEntryServerPortBackup() {
        return Integer.valueOf(resolveEntryServer("", ProviderFactory.getServerConfigProvider().getEntryServerPortBackup())[1]);
    }

    public String getOemStringU() {
        return ProviderFactory.getServerConfigProvider().getOemStringU();
    }

    public int getOemIntV() {
        return ProviderFactory.getServerConfigProvider().getOemIntV();
    }

    public String getOemStringW() {
        return ProviderFactory.getServerConfigProvider().getOemStringW();
    }

    public int getOemIntX() {
        return ProviderFactory.getServerConfigProvider().getOemIntX();
    }

    public String getOemStringY() {
        return ProviderFactory.getServerConfigProvider().getOemStringY();
    }

    public int getOemIntZ() {
        return ProviderFactory.getServerConfigProvider().getOemIntZ();
    }
}
