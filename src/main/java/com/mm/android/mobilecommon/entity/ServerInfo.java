/*
 * Holds a server's ip, int port, type, p2p key and a web address. Every field has a getter. All
 * but the web address have setters, so the web address is null unless filled from outside.
 */
package com.mm.android.mobilecommon.entity;

public class ServerInfo extends DataInfo {
    private String ip;
    private String p2pKey;
    /**
     * An int defaulting to 0 until setPort is called. Nothing here checks the range.
     */
    private int port;
    private String type;
    /**
     * Getter only, with no setter in this class.
     */
    private String viewWeb_Addr;

    public String getIp() {
        return ip;
    }

    public String getP2pKey() {
        return p2pKey;
    }

    public int getPort() {
        return port;
    }

    public String getType() {
        return type;
    }

    public String getViewWeb_Addr() {
        return viewWeb_Addr;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setP2pKey(String p2pKey) {
        this.p2pKey = p2pKey;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(String type) {
        this.type = type;
    }
}
