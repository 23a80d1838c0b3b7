package com.mm.easy4ip.dhcommonlib.p2plogin;

import com.google.gson.Gson;
import com.lorreno.lcsdk.LCSDK_Login;

import java.util.Collections;

/**
 * Closes P2P sessions: one device's (it is taken out of the P2P login list) or all of them.
 */
public class P2PSessionManager {
    private static P2PSessionManager instance;
    private final Gson gson = new Gson();

    public static synchronized P2PSessionManager getInstance() {
        if (instance == null) {
            instance = new P2PSessionManager();
        }
        return instance;
    }

    public void close(String deviceSn) {
        DeviceLoginParams params = new DeviceLoginParams(deviceSn, 0, 0, "", "");
        LCSDK_Login.getInstance().delDevices(gson.toJson(Collections.singletonList(params)));
    }

    public void closeAll() {
        LCSDK_Login.getInstance().delAllDevices();
    }
}
