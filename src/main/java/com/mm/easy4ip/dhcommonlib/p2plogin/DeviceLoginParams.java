/*
 * Holds one device's serial, type, port, user name and password, plus a list of extra P2P info, as
 * a mutable bean. P2PLoginManager serializes these objects with Gson, so the field names as
 * written become the JSON keys that the login SDK receives.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

import com.mm.android.devicemodule.base.p2p.P2PExtInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceLoginParams {
    String Sn;
    int Type;
    int Port;
    String User;
    String Pwd;
    List<P2PExtInfo> extP2PInfo;

    public DeviceLoginParams(String sn, int type, int port, String user, String pwd) {
        Sn = sn;
        Type = type;
        Port = port;
        User = user;
        Pwd = pwd;
        // The extra info list starts empty rather than null, so getExtP2PInfo returns a list until
        // setExtP2PInfo stores something else.
        extP2PInfo = new ArrayList<>();
    }

    public List<P2PExtInfo> getExtP2PInfo() {
        return extP2PInfo;
    }

    public int getPort() {
        return Port;
    }

    public String getPwd() {
        return Pwd;
    }

    public String getSn() {
        return Sn;
    }

    public int getType() {
        return Type;
    }

    public String getUser() {
        return User;
    }

    public void setExtP2PInfo(List<P2PExtInfo> extP2PInfo) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // here.
        this.extP2PInfo = extP2PInfo;
    }

    public void setPort(int port) {
        // fetchPrivatePorts calls this on the caller's own objects, so a found private port
        // overwrites the port in place.
        Port = port;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public void setSn(String sn) {
        Sn = sn;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUser(String user) {
        User = user;
    }
}
