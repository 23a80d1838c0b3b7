/*
 * Holds the server settings as typed fields (host names, ports, URLs, app credentials and two
 * flags), plus a map that holds entries by tag name. ServerConfigProvider reads the typed getters
 * for its fixed settings and uses getValue for other keys such as appId. The setters and getters
 * only store and return values: nothing ties a host to its port, and nothing checks any value.
 */
package com.mm.android.oemconfigmodule.server;

import com.mm.android.oemconfigmodule.base.ConfigData;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig extends ConfigData {

	/**
	 * Until its setter is called, each String field stays null and each boolean stays false, and
	 * the getters return those defaults.
	 */
	private boolean privacyEnabled;
	private String logoUrl;
	private String pushHost;
	private String timeHost;
	private String webHost;
	private String uploadHost;
	private String updateHost;
	private String host;
	private String streamHost;
	/**
	 * Ports are plain ints that start at 0 when never set; no setter checks the 0 to 65535 range,
	 * so any int is stored.
	 */
	private int tcpPort;
	private int streamPort;
	private String cloudHost;
	private int cloudPort;
	private int httpPort;
	private String mediaHost;
	private String mailHost;
	private int mailPort;
	private int pushPort;
	/**
	 * The RTSP path, URL and port are kept separately; nothing here builds one of them from the
	 * others.
	 */
	private String rtspPath;
	private String rtspUrl;
	private int rtspPort;
	private String agreementUrl;
	private String privacyUrl;
	private String helpUrl;
	private String appKey;
	private String appSecret;
	private boolean secureEnabled;
	private String serviceName;
	private String dnsHost;

	public void setPrivacyEnabled(boolean enabled) {
		privacyEnabled = enabled;
	}

	public void setLogoUrl(String logo) {
		logoUrl = logo;
	}

	public void setPushHost(String host) {
		pushHost = host;
	}

	public void setTimeHost(String host) {
		timeHost = host;
	}

	public void setWebHost(String host) {
		webHost = host;
	}

	public void setUploadHost(String host) {
		uploadHost = host;
	}

	public void setUpdateHost(String host) {
		updateHost = host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setStreamHost(String host) {
		streamHost = host;
	}

	public void setTcpPort(int port) {
		tcpPort = port;
	}
	public void setStreamPort(int port) {
		streamPort = port;
	}

	public void setCloudHost(String host) {
		cloudHost = host;
	}

	public void setCloudPort(int port) {
		cloudPort = port;
	}

	public void setHttpPort(int port) {
		httpPort = port;
	}

	public void setMediaHost(String host) {
		mediaHost = host;
	}

	public void setMailHost(String host) {
		mailHost = host;
	}

	public void setMailPort(int port) {
		mailPort = port;
	}

	public void setPushPort(int port) {
		pushPort = port;
	}

	public void setRtspPath(String path) {
		rtspPath = path;
	}

	public void setRtspUrl(String url) {
		rtspUrl = url;
	}

	public void setRtspPort(int port) {
		rtspPort = port;
	}

	public void setAgreementUrl(String url) {
		agreementUrl = url;
	}

	public void setPrivacyUrl(String url) {
		privacyUrl = url;
	}

	public void setHelpUrl(String url) {
		helpUrl = url;
	}

	public void setAppKey(String key) {
		appKey = key;
	}

	public void setAppSecret(String secret) {
		appSecret = secret;
	}

	public void setSecureEnabled(boolean enabled) {
		secureEnabled = enabled;
	}

	public void setServiceName(String name) {
		serviceName = name;
	}

	public void setDnsHost(String host) {
		dnsHost = host;
	}

	/**
	 * Getters return the stored values as they are, which is whatever the last setter call left.
	 */
	public boolean getPrivacyEnabled() {
		return privacyEnabled;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getPushHost() {
		return pushHost;
	}

	public String getTimeHost() {
		return timeHost;
	}

	public String getUpdateHost() {
		return updateHost;
	}

	public String getWebHost() {
		return webHost;
	}

	public String getUploadHost() {
	    return uploadHost;
	}

	public String getHost() {
		return host;
	}

	public String getStreamHost() {
		return streamHost;
	}

	public String getCloudHost() {
		return cloudHost;
	}

	public int getCloudPort() {
		return cloudPort;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public String getMediaHost() {
		return mediaHost;
	}

	public String getMailHost() {
		return mailHost;
	}

	public int getMailPort() {
		return mailPort;
	}

	public int getPushPort() {
		return pushPort;
	}

	public String getRtspPath() {
		return rtspPath;
	}

	public String getRtspUrl() {
		return rtspUrl;
	}

	public int getRtspPort() {
		return rtspPort;
	}

	public String getAgreementUrl() {
		return agreementUrl;
	}

	public String getPrivacyUrl() {
		return privacyUrl;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public boolean getSecureEnabled() {
		return secureEnabled;
	}

	public String getServiceName() {
		return serviceName;
	}

	public int getTcpPort() {
		return tcpPort;
	}

	public int getStreamPort() {
		return streamPort;
	}

	public String getDnsHost() {
		return dnsHost;
	}

	/**
	 * Every entry of the config file by its tag name, typed fields included.
	 */
	private final Map<String, String> values = new HashMap<>();

	/**
	 * A repeated key overwrites the earlier value, so only the last entry with a given tag
	 * remains; HashMap also accepts null keys and null values.
	 */
	public void setValue(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Returns null both for a key that was never stored and for a key stored with a null value, so
	 * the two cases cannot be told apart here.
	 */
	public String getValue(String key) {
		return values.get(key);
	}
}
