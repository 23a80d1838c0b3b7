package com.mm.android.app.deviceinfo;

import android.content.Context;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * Server settings of the OEM build, read from oem_config_server (or the file given to init).
 */
public interface ServerConfigProvider extends ProviderContract {
    void init(Context context, int id);
    String getDnsHost();
    int getRtspPort();
    String getRtspPath();
    String getRtspUrl();
    String decryptToken(String path);
    boolean getSecureEnabled();
    String getHost();
    String getCloudHost();
    String getUploadHost();
    String getWebHost();
    String getMediaHost();
    String getPushHost();
    String getTimeHost();
    String getUpdateHost();
    String getAppKey();
    String getAppSecret();
    String getAgreementUrl();
    String getPrivacyUrl();
    String getHelpUrl();
    boolean getPrivacyEnabled();
    String getLogoUrl();
    int getCloudPort();
    int getHttpPort();
    String getServiceName();
    int getTcpPort();
    String getStreamHost();
    int getStreamPort();
    String getMailHost();
    int getMailPort();
    int getPushPort();
    /**
     * Any setting of the config file by its tag name, null when absent.
     */
    String getValue(String key);
    String getAppId();
    String getProjectId();
    String getCloudUserId();
}
