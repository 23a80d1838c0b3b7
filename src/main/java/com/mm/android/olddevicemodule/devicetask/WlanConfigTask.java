/*
 * Points a device at a Wi-Fi network. It reads the device's current WLan configuration over a
 * logged-in P2P session and overwrites the first network entry with the chosen SSID, encryption
 * and password. It also sets two DNS servers and writes the configuration back; reading first
 * keeps every other field as the device reported it. The listener receives applied, the boolean
 * outcome of the write, plus a code. The code is -1 for a password that is too long, the read
 * error when the read fails, or the channelId left in ChannelAlarmSet after the write.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.devicecfg.NetSdkConfigManager;
import com.mm.android.olddevicemodule.entity.ChannelAlarmSet;
import com.mm.android.olddevicemodule.entity.ConfigRequest;
import com.mm.android.olddevicemodule.entity.PaasDeviceState;
import com.mm.android.olddevicemodule.entity.ResponseWrapper;
import com.mm.android.olddevicemodule.entity.WlanInfo;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class WlanConfigTask extends P2pLoginTask {

    private WlanConfigListener listener;
    private WlanInfo wlanInfo;
    private String password;
    /**
     * Stays false on every path except a write that setNewDevConfig reports as done, and is read
     * on the main thread in notifyResult.
     */
    private boolean applied = false;

    /**
     * The constructor is package-private, so only code in this package, such as
     * TaskDispatcher.setWlanConfig, can create the task.
     */
    WlanConfigTask(Device device, WlanInfo wlanInfo, String password, WlanConfigListener listener) {
        super();
        this.device = device;
        this.wlanInfo = wlanInfo;
        this.password = password;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 param, String... params) {

        Integer result;

        // The device's key field holds 32 bytes; a longer password can't be sent, so it fails
        // like a refused save instead of overflowing the field.
        if (password.getBytes().length > 32) {
            // Length is counted in bytes of the default charset, so a 20-character password made
            // of 2-byte characters is 40 bytes and is refused.
            return -1;
        }

        ConfigRequest configRequest = new ConfigRequest();
        configRequest.channel = -1;
        configRequest.configString = "WLan";

        ResponseWrapper response = new ResponseWrapper();
        CFG_NETAPP_WLAN config = new CFG_NETAPP_WLAN();
        response.payload = config;


        // When the read fails, nothing is written and applied stays false.
        if (NetSdkConfigManager.getInstance().getNewDevConfig(param.handle, configRequest,
                response)) {

            PaasDeviceState deviceState = new PaasDeviceState();
            deviceState.channelType = -1;
            deviceState.name = "WLan";

            // Fresh zero-filled arrays keep the bytes after the copied text at 0. The SSID must
            // encode to at most 36 bytes and the password to at most 32 (checked above), or
            // arraycopy throws.
            config.stuWlanInfo[0].szSSID = new byte[36];
            config.stuWlanInfo[0].szKeys[0] = new byte[32];
            System.arraycopy(wlanInfo.getWlanSSID().getBytes(), 0, config.stuWlanInfo[0].szSSID, 0, wlanInfo.getWlanSSID().getBytes().length);
            System.arraycopy(password.getBytes(), 0, config.stuWlanInfo[0].szKeys[0], 0, password.getBytes().length);
            // The encryption mode is taken straight from wlanInfo without any check.
            config.stuWlanInfo[0].nEncryption = wlanInfo.getWlanEncry(); //加密模式
            config.stuWlanInfo[0].bEnable = true;
            config.stuWlanInfo[0].bConnectEnable = true;
            config.stuWlanInfo[0].nKeyID = 0;
            config.stuWlanInfo[0].bKeyFlag = false;
            config.stuWlanInfo[0].bLinkEnable = true;
            config.stuWlanInfo[0].stuNetwork.szDnsServers[0] = new byte[40];
            config.stuWlanInfo[0].stuNetwork.szDnsServers[1] = new byte[40];
            System.arraycopy("8.8.8.8".getBytes(), 0, config.stuWlanInfo[0].stuNetwork.szDnsServers[0], 0, "8.8.8.8".getBytes().length);
            System.arraycopy("8.8.4.4".getBytes(), 0, config.stuWlanInfo[0].stuNetwork.szDnsServers[1], 0, "8.8.4.4".getBytes().length);

            deviceState.extra = config;
            ChannelAlarmSet channelAlarmSet = new ChannelAlarmSet();
            applied = NetSdkConfigManager.getInstance().setNewDevConfig(param.handle, deviceState, channelAlarmSet);

            // The code reported after a write is whatever setNewDevConfig leaves in
            // channelAlarmSet.channelId, independent of applied.
            result = channelAlarmSet.channelId;
        } else {
            result = response.code;
        }

        return result;
    }


    protected void notifyResult(Integer code) {

        if (listener != null) {
            listener.onWlanConfigResult(applied, code);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }


    public interface WlanConfigListener {

        void onWlanConfigResult(boolean applied, int code);

    }


}
