/*
 * Holds a server's IP, id and name, passed to onLoginResult listeners.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

public class P2PServerInfo {
    public String serverIp;
    public String serverId;
    public String serverName;
}
