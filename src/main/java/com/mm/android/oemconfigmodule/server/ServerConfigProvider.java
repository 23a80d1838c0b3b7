/*
 * Routed provider that loads a ServerConfig in init, either from the default server resource or
 * from a raw resource id the caller gives, and answers each query by forwarding to one getter of
 * that object. appId, projectId and cloudUserId have no typed field, so they are looked up in the
 * config's key map. decryptToken is the one method that builds a value: it combines a path with
 * the update and time hosts. The getters read config every time they are called, and decryptToken
 * does so for token paths, so one of the init methods must run first.
 */
package com.mm.android.oemconfigmodule.server;


import com.mm.android.oemconfigmodule.R;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.oemconfigmodule.ConfigParser;
@Route(path = "/OEMConfigModule/provider/ServerConfigProvider")
public class ServerConfigProvider implements com.mm.android.app.deviceinfo.ServerConfigProvider {

    private ServerConfig config;

    @Override
    public String getDnsHost() {
        return config.getDnsHost();
    }

    @Override
    public int getRtspPort() {
        return config.getRtspPort();
    }

    @Override
    public String getRtspPath() {
        return config.getRtspPath();
    }

    @Override
    public String getRtspUrl() {
        return config.getRtspUrl();
    }

    @Override
    public String decryptToken(String path) {
        // a "token/" path is expanded with the update and time hosts
        if (path.startsWith("token/")) {
            path = path.replace("token/", "");
            path = "ExampleCam\\" + getUpdateHost() + "\\phone\\" + getTimeHost() + "\\" + path;
        }
        return path;
    }

    @Override
    public void init(Context context) {
        ConfigParser parser = new ConfigParser();
        // Calling init again replaces config with a fresh parse; if loadConfig returns null, the
        // cast passes it through and the getters later throw a NullPointerException.
        config = (ServerConfig) parser.loadConfig(context, ConfigParser.ConfigType.SERVER, R.raw.oem_config_server);
    }

	@Override
	public void init(Context context, int id) {
		ConfigParser parser = new ConfigParser();
		config = (ServerConfig) parser.loadConfig(context, ConfigParser.ConfigType.SERVER, id);
	}

    @Override
    public boolean getSecureEnabled() {
        return config.getSecureEnabled();
    }

    @Override
    public void release() {
    }

    @Override
    public String getHost() {
        return config.getHost();
    }

    @Override
    public String getCloudHost() {
        return config.getCloudHost();
    }

    @Override
    public String getUploadHost() {
        return config.getUploadHost();
    }

    @Override
    public String getWebHost() {
        return config.getWebHost();
    }

    @Override
    public String getMediaHost() {
        return config.getMediaHost();
    }

    @Override
    public String getPushHost() {
        return config.getPushHost();
    }

    @Override
    public String getTimeHost() {
        return config.getTimeHost();
    }

    @Override
    public String getUpdateHost() {
        return config.getUpdateHost();
    }

    @Override
    public String getAppKey() {
        return config.getAppKey();
    }

    @Override
    public String getAppSecret() {
        return config.getAppSecret();
    }

    @Override
    public String getAgreementUrl() {
        return config.getAgreementUrl();
    }

    @Override
    public String getPrivacyUrl() {
        return config.getPrivacyUrl();
    }

    @Override
    public String getHelpUrl() {
        return config.getHelpUrl();
    }

    @Override
    public boolean getPrivacyEnabled() {
        return config.getPrivacyEnabled();
    }

    @Override
    public String getLogoUrl() {
        return config.getLogoUrl();
    }

    @Override
    public int getCloudPort() {
        return config.getCloudPort();
    }

    @Override
    public int getHttpPort() {
        return config.getHttpPort();
    }

    @Override
    public String getServiceName() {
        return config.getServiceName();
    }

    @Override
    public int getTcpPort() {
        return config.getTcpPort();
    }

    @Override
    public String getStreamHost() {
        return config.getStreamHost();
    }

    @Override
    public int getStreamPort() {
        return config.getStreamPort();
    }

    @Override
    public String getMailHost() {
        return config.getMailHost();
    }

    @Override
    public int getMailPort() {
        return config.getMailPort();
    }

    @Override
    public int getPushPort() {
        return config.getPushPort();
    }

    @Override
    public String getValue(String key) {
        // Looks up any tag of the server config by name and returns null when that tag was never
        // stored.
        return config.getValue(key);
    }

    @Override
    public String getAppId() {
        // These three keys are read only through the map, so a missing tag gives null instead of a
        // default.
        return config.getValue("appId");
    }

    @Override
    public String getProjectId() {
        return config.getValue("projectId");
    }

    @Override
    public String getCloudUserId() {
        return config.getValue("cloudUserId");
    }
}
