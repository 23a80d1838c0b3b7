/*
 * Holds the values for a P2P device login: serial, type, port, user and password, plus a list of
 * extra P2P entries. It implements Serializable, and its getters and setters read and write the
 * fields directly, with no checks.
 */
package com.mm.android.devicemodule.base.p2p;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceLoginParams implements Serializable {
    String Sn;
    int Type;
    int Port;
    String User;
    String Pwd;
    List<P2PExtInfo> extP2PInfo;

    public DeviceLoginParams(String sn, int type, int port, String user, String pwd) {
        this.Sn = sn;
        this.Type = type;
        this.Port = port;
        this.User = user;
        this.Pwd = pwd;
        // The extra list starts empty rather than null, so getExtP2PInfo returns a list until
        // setExtP2PInfo replaces it.
        extP2PInfo = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so adding entries to it changes these params.
     */
    public List<P2PExtInfo> getExtP2PInfo() {
        return extP2PInfo;
    }

    public int getPort() {
        return this.Port;
    }

    public String getPwd() {
        return this.Pwd;
    }

    public String getSn() {
        return this.Sn;
    }

    public int getType() {
        return this.Type;
    }

    public String getUser() {
        return this.User;
    }

    /**
     * Stores the given list reference, not a copy; null is accepted.
     */
    public void setExtP2PInfo(List<P2PExtInfo> extP2PInfo) {
        this.extP2PInfo = extP2PInfo;
    }

    public void setPort(int i) {
        this.Port = i;
    }

    public void setPwd(String str) {
        this.Pwd = str;
    }

    public void setSn(String str) {
        this.Sn = str;
    }

    public void setType(int i) {
        this.Type = i;
    }

    public void setUser(String str) {
        this.User = str;
    }
}
