/*
 * Exposes server and app settings held by the server config provider through one lazily created
 * shared instance. Some getters call a dedicated provider method; the rest look up a named string
 * through value() and, for ports, convert it with toInt. When the test-tool flag in preferences is
 * set, the private resolve methods override three choices with stored values: which raw config
 * file init loads, whether request mode is on, and the entry server host and port. init passes the
 * chosen config to the provider that every getter reads.
 */
package com.mm.easy4ip.dhcommonlib.oem;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.easy4ip.dhcommonlib.CommonConstants;
import com.mm.easy4ip.dhcommonlib.R;

public class OEMMoudle {

    /**
     * Only the ordinal is stored in preferences, so reordering these constants changes what saved
     * values mean: RELEASE is 0, TESTING 1, DEBUG 2 and CUSTOM 3.
     */
    public enum ServerEnvironment {
        RELEASE, TESTING, DEBUG, CUSTOM
    }

    private static OEMMoudle instance = null;

    /**
     * Returns defaultConfig unless the test-tool flag is true. In that case it maps the stored
     * environment ordinal to a raw resource, and both RELEASE and any other value, including
     * CUSTOM (3), use oem_config_server. For example, a stored 2 (DEBUG) gives
     * oem_config_server_dev.
     */
    private static int resolveServerConfig(int defaultConfig, Context context) {
        boolean isLaunchAppFromTool = PreferenceStore.getInstance(context).getBoolean(CommonConstants.ConfigKeys.isLaunchAppFromTool, false);
        if (isLaunchAppFromTool) {
            int serverEnvironment = PreferenceStore.getInstance(context).getInt(CommonConstants.ConfigKeys.serverEnvironment, ServerEnvironment.RELEASE.ordinal());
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

    /**
     * The instance has no fields, so all state lives in the provider and in preferences; this
     * method only hands out one shared object.
     */
    public static OEMMoudle getInstance() {
        if (instance == null) {
            instance = new OEMMoudle();
        }
        return instance;
    }

    public OEMMoudle() {
        super();
    }

    public int getDevicePort() {
        return toInt(value("devicePort"));
    }

    public String getDeviceAddr() {
        return value("deviceAddr");
    }

    public int getP2pPort() {
        return toInt(value("p2pPort"));
    }

    public String getP2pHost() {
        return value("p2pHost");
    }

    public String getAlarmHost() {
        return value("alarmHost");
    }

    public void applyServerConfig(Context context, int configType) {
        // The config is resolved before the provider is initialised, so the test tool's
        // environment choice replaces the caller's configType.
        configType = resolveServerConfig(configType, context);
        ProviderFactory.getServerConfigProvider().init(context, configType);
    }

    public boolean isLogEnabled() {
        return Boolean.parseBoolean(value("logEnabled"));
    }

    public String getPushServerHost() {
        return ProviderFactory.getServerConfigProvider().getPushHost();
    }

    public String getWebServerAddr() {
        return ProviderFactory.getServerConfigProvider().getWebHost();
    }

    public String getDhsAddr() {
        return value("dhsAddr");
    }

    public String getIftttHost() {
        return value("iftttHost");
    }

    public String getServerHost() {
        return ProviderFactory.getServerConfigProvider().getHost();
    }

    public String getAppKey() {
        return ProviderFactory.getServerConfigProvider().getAppKey();
    }

    public String getCloudPath() {
        return value("cloudPath");
    }

    public String getPushAppId() {
        return value("pushAppId");
    }

    public String getFirebaseAppId() {
        return value("firebaseAppId");
    }

    public String getFirebaseApiKey() {
        return value("firebaseApiKey");
    }

    public String getFacebookAppId() {
        return value("facebookAppId");
    }

    /**
     * Without the test-tool flag, the provider's secure setting passes through. With the flag, the
     * stored serverRequestMode decides: it defaults to 1, and so to true, when never saved, and
     * any other number gives false.
     */
    private static boolean resolveRequestMode(boolean defaultRequestMode) {
        boolean isLaunchAppFromTool = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getBoolean(CommonConstants.ConfigKeys.isLaunchAppFromTool, false);
        if (isLaunchAppFromTool) {
            int serverRequestMode = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getInt(CommonConstants.ConfigKeys.serverRequestMode, 1);
            if (serverRequestMode == 1) {
                return true;
            } else {
                return false;
            }
        }
        return defaultRequestMode;
    }

    public boolean isOemRequestModeEnabled() {
        return resolveRequestMode(ProviderFactory.getServerConfigProvider().getSecureEnabled());
    }

    /**
     * Starts from the defaults and overrides them only when the test-tool flag is set, the
     * environment is TESTING (1) or CUSTOM (3), and entryServer is non-empty. For example,
     * "abc:8080" gives host "abc" and port "8080", while "abc" alone replaces only the host and
     * keeps the default port text.
     */
    private static String[] resolveEntryServer(String defaultHost, int defaultPort) {
        String[] res = new String[]{defaultHost, String.valueOf(defaultPort)};
        boolean isLaunchAppFromTool = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getBoolean(CommonConstants.ConfigKeys.isLaunchAppFromTool, false);
        if (isLaunchAppFromTool) {
            int serverEnvironment = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getInt(CommonConstants.ConfigKeys.serverEnvironment, ServerEnvironment.RELEASE.ordinal());
            if (serverEnvironment == ServerEnvironment.TESTING.ordinal() || serverEnvironment == ServerEnvironment.CUSTOM.ordinal()) {
                String entryServerUrl = PreferenceStore.getInstance(ProviderFactory.getAppProvider().getContext()).getString(CommonConstants.ConfigKeys.entryServer);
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
        // Only index 0 is read here, so the port argument has no effect and 0 is passed.
        return resolveEntryServer(ProviderFactory.getServerConfigProvider().getHost(), 0)[0];
    }

    public int getEntryServerPort() {
        // Only the port part is read, so the host default is empty. The port text is parsed with
        // Integer.valueOf, which throws NumberFormatException if the stored text is not a number.
        return Integer.valueOf(resolveEntryServer("", ProviderFactory.getServerConfigProvider().getHttpPort())[1]);
    }

    public int getEntryServerPortBackup() {
        // Uses the same override as getEntryServerPort but falls back to the TCP port, so with a
        // stored "host:port" both methods return the same stored port.
        return Integer.valueOf(resolveEntryServer("", ProviderFactory.getServerConfigProvider().getTcpPort())[1]);
    }

    public String getCaFileName() {
        return value("caFileName");
    }

    public int getServerPort() {
        return ProviderFactory.getServerConfigProvider().getHttpPort();
    }

    public String getPushUser() {
        return value("pushUser");
    }

    public int getWebServerPort() {
        return toInt(value("webServerPort"));
    }

    public String getOemPath() {
        return value("oemPath");
    }

    public int getDhsPort() {
        return toInt(value("dhsPort"));
    }

    /**
     * Loads the server settings from the given raw config (or the one the test tool chose).
     */
    public void init(Context context, int configType) {
        applyServerConfig(context, configType);
    }

    public String getAppId() {
        return ProviderFactory.getServerConfigProvider().getAppId();
    }

    public String getProjectId() {
        return ProviderFactory.getServerConfigProvider().getProjectId();
    }

    public String getOemName() {
        return ProviderFactory.getAppConfigProvider().getOemName();
    }

    public String getProjectName() {
        return value("projectName");
    }

    public String getLanguage() {
        return value("language");
    }

    public String getSessionId() {
        return value("sessionId");
    }

    public int getIosPushPort() {
        return toInt(value("iosPushPort"));
    }

    public int getIosAlarmPort() {
        return toInt(value("iosAlarmPort"));
    }

    public int getAndroidPushPort() {
        return ProviderFactory.getServerConfigProvider().getPushPort();
    }

    public int getAndroidAlarmPort() {
        return toInt(value("androidAlarmPort"));
    }

    public String getFakeUsername() {
        return value("fakeUsername");
    }

    public String getFakePassword() {
        return value("fakePassword");
    }

    public String getClientId() {
        return value("clientId");
    }

    public String getAppPackageName() {
        return value("appPackageName");
    }

    public String getAppName() {
        return value("appName");
    }

    public String getAppFolderName() {
        return value("appFolderName");
    }

    /**
     * Every getter without a dedicated provider method goes through this one key lookup on the
     * server config provider.
     */
    private static String value(String key) {
        return ProviderFactory.getServerConfigProvider().getValue(key);
    }

    /**
     * Returns 0 when the text is not a whole number, including null, because Integer.parseInt
     * throws NumberFormatException for null as well. For example, "8000" gives 8000 and "" gives
     * 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
