/*
 * Holds a server address as an ip string and an int port, plus a site value that has a setter
 * only.
 */
package com.mm.android.mobilecommon.entity;

public class P2pServerInfo extends DataInfo {
    private String ip;
    private int port;
    /**
     * Set only, with no getter in this class.
     */
    private String civilSite;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public void setCivilSite(String civilSite) {
        this.civilSite = civilSite;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
