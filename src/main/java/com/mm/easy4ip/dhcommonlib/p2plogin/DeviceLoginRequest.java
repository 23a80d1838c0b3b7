package com.mm.easy4ip.dhcommonlib.p2plogin;

/**
 * What P2PLoginManager needs to log in to one device over P2P: its serial number, account,
 * port and type, and the device server address(es) to go through.
 */
public class DeviceLoginRequest {
    public String sn;
    public String userName;
    public String password;
    public int port;
    public int type;
    public String deviceId;
    public String[] serverAddrs;
    public String serverAddr;
}
