/*
 * Wraps device login and session control around P2PLoginManager and P2PSessionManager.
 * connectDevice turns a stored Device into a DeviceLoginRequest through buildLoginParams and
 * returns the LoginResult2 from login. closeConnection closes one session by device ID, and
 * resetP2P closes all of them. Listeners are kept in a list that this class only adds to and
 * removes from.
 */
package com.mm.android.logic.p2p;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;
import com.mm.easy4ip.dhcommonlib.p2plogin.DeviceLoginRequest;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2PLoginManager;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2PSessionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class P2PManager {

    private static P2PManager instance;
    private ArrayList<P2PCallback> listeners;

    private P2PManager() {
        listeners = new ArrayList<>();
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static P2PManager getInstance() {
        if (instance == null) {
            instance = new P2PManager();
        }
        return instance;
    }


    public LoginResult2 connectDevice(final Device device) {
        DeviceLoginRequest loginInfo = buildLoginParams(device);
        if (loginInfo == null) {
            // No parameters (the stored port is not a number): no login, a failed result.
            LoginResult2 failed = new LoginResult2();
            failed.errorCode = -1;
            return failed;
        }
        char[] strTmpDevWLanIp = new char[256];
        // Devices of type 1 get a login timeout of 50000; all others get 10000.
        int timeOut = device.getDeviceType() == 1 ? 50000 : 10000;
        LoginResult2 result = P2PLoginManager.getInstance().login(loginInfo, strTmpDevWLanIp, timeOut);
        if (result.handle == 0L) {
        }
        return result;
    }

    public void addListener(P2PCallback listener) {
        this.listeners.add(listener);
    }

    public void closeConnection(String iDid) {
        P2PSessionManager.getInstance().close(iDid);
    }

    public int queryDeviceState(String iDid) {
        return P2PLoginManager.getInstance().getDeviceState(iDid, OEMMoudle.getInstance().getDeviceAddr());
    }

    
    public DeviceLoginRequest buildLoginParams(Device terminal) {
        DeviceLoginRequest params;
        try {
            params = new DeviceLoginRequest();
            // The password is encoded with the platform charset, decoded as UTF-8 and then passed
            // with the account's client secret to AesDecrypt256. The decrypted result becomes the
            // login password.
            byte[] bytes = terminal.getPassWord().getBytes();
            String newaesPwd = new String(bytes, "UTF-8");
            params.sn = terminal.getSN();
            params.userName = terminal.getUserName();
            params.password = Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getClientSecret(), newaesPwd);
            // A port that does not parse as an integer throws NumberFormatException, which is
            // caught below, so the method returns null.
            params.port = Integer.valueOf(terminal.getPort());
            params.type = 0;
            // The serial number doubles as the device ID.
            params.deviceId = terminal.getSN();
            // The OEM device address is used both as the one-element server list and as the single
            // server address.
            params.serverAddrs = new String[]{OEMMoudle.getInstance().getDeviceAddr()};
            params.serverAddr = OEMMoudle.getInstance().getDeviceAddr();
        } catch (NumberFormatException | UnsupportedEncodingException e) {
            params = null;
        }
        return params;
    }

    public void resetP2P() {
        P2PSessionManager.getInstance().closeAll();
    }

    public void removeListener(P2PCallback listener) {
        this.listeners.remove(listener);
    }
}
