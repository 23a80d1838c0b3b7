package com.mm.android.deviceaddmodule.control;

import android.os.Handler;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.deviceaddmodule.entity.WlanInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

/**
 * Every operation that takes a Handler returns void, so callers get its outcome through that
 * Handler rather than a return value. Only getDeviceAddInfo returns anything. setDetailMode and
 * setApMode take no Handler and only switch mode flags. Several methods take both a password and a
 * second password or code, so argument order matters: for example, configureWlan takes the login
 * password second and password2 last. connectDevice and connectDeviceAp take the same gateway
 * entity and serial number and differ only in the connection path.
 */
public interface DeviceAddController {
    /**
     * Start device discovery on local network.
     */
    void startDiscovery(Handler handler);

    /**
     * Search for network devices which have the same SN as gateway.
     *
     * @param gatewayInfo - Gateway list entity.
     * @param sn          - Device serial number.
     */
    void connectDevice(DEVICE_NET_INFO_EX gatewayInfo, String sn, Handler handler);

    /**
     * Stop device discovery on local network.
     */
    void stopDiscovery(Handler handler);

    /**
     * Check device initialize status.
     *
     * @param ip      - Device address.
     */
    void checkDeviceStatus(String ip, Handler handler);

    /**
     * Verify device password.
     *
     * @param password - Device password.
     * @param deviceId - Device id.
     */
    void verifyPassword(String password, String deviceId, Handler handler);

    /**
     * Query device ability.
     */
    void queryIntroduction(String cmd, Handler handler);

    /**
     * Set device intro information.
     *
     * @param cmd     - Command.
     * @param handler - UI Handler.
     */
    void requestDeviceIntro(String cmd, Handler handler);

    /**
     * Config ap device network, name and modify password.
     *
     * @param wifi     - Wifi config.
     * @param name     - Device name.
     * @param password - Device password.
     */
    void submitConfig(String wifi, String name, String password, Handler handler);

    /**
     * Add device by authorization code.
     *
     * @param sn               - Device serial number.
     * @param securityCode     - Device password.
     * @param verificationCode - Device verification code.
     * @param name             - Device name.
     */
    void addDeviceByCode(String sn, String securityCode, String verificationCode, String name, Handler handler);

    /**
     * Add device by name.
     */
    void addDeviceByName(String deviceId, String name, String password, Handler handler);

    /**
     * Add device with details.
     */
    void addDeviceWithDetails(String snCode, String model, String devType,
                              String name, String user,
                              String pwd, String ip, Handler handler);

    /**
     * Add secure device.
     */
    void addDeviceSecure(String sn, String code, String name, boolean isModify, Handler handler);

    /**
     * Configure device wlan.
     */
    void configureWlan(String userName, String password, WlanInfo wlanInfo, String password2, Handler handler);

    /**
     * Bind ap device.
     */
    void bindApDevice(String ip, String sn, int bindState, Handler handler);

    /**
     * Login device.
     */
    void loginDevice(String deviceIp, String devicePassword, Handler handler);

    /**
     * Get device add info.
     */
    DeviceAddInfo getDeviceAddInfo();

    /**
     * Reset device state when user is in detail entry mode.
     */
    void setDetailMode(boolean isDetailMode);

    /**
     * Connect device ap wifi hotspot.
     *
     * @param gatewayInfo - Gateway list entity.
     * @param sn          - Device serial number.
     */
    void connectDeviceAp(DEVICE_NET_INFO_EX gatewayInfo, String sn, Handler handler);

    /**
     * Set ap mode.
     */
    void setApMode(boolean isApMode);

    /**
     * Cancel device add.
     */
    void cancelAdd(Handler handler);

    /**
     * Query device info.
     */
    void fetchDeviceInfo(String sn, Handler handler);

    /**
     * Send device command.
     */
    void sendCommand(String sn, String command, Handler handler);
}
