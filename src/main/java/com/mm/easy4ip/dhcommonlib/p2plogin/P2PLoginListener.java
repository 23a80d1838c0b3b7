/*
 * Declares callbacks for device events, per-device login results with server info, and devices
 * going offline.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

public interface P2PLoginListener {
    void onDeviceEvent(String deviceSn, int event, String message);

    boolean onLoginResult(P2PServerInfo serverInfo, LoginResult2 result, String deviceSn);

    void onDeviceOffline(String deviceSn);
}
