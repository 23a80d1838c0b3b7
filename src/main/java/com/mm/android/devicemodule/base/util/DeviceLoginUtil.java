/*
 * Converts stored devices into login parameters, one per device and in order. For each device it
 * picks a local TCP port from the stored ports, the device's abilities and whether P2P is on. When
 * P2P is on, it also adds a P2P channel entry.
 */
package com.mm.android.devicemodule.base.util;

import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.p2p.DeviceLoginParams;
import com.mm.android.devicemodule.base.p2p.P2PExtInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceLoginUtil {
    public static final String DEVICE_LIST_PARAM_KEY = "device_list_param";
    public static final int TIMEOUT_MS = 15000;
    /**
     * P2P counts as on only when the app provider reports state 1. The state is read on each call,
     * so buildLoginParams reads it twice per device.
     */
    public static boolean isP2PEnabled() {
        return ProviderFactory.getAppProvider().getP2PState() == 1;
    }

    public static List<DeviceLoginParams> buildLoginParams(List<DHDevice> deviceList) {
        List<DeviceLoginParams> loginList = new ArrayList();
        // A null or empty input yields an empty, non-null list.
        if ((deviceList != null) && (deviceList.size() > 0)) {
            for (DHDevice device : deviceList) {
                String password = device.getDevicePassword();
                String username = device.getDeviceUsername();
                // Both credentials go through CryptoUtils.encrypt with the deviceId as the second
                // argument before they reach DeviceLoginParams.
                String pwdDecryt = CryptoUtils.encrypt(password, device.getDeviceId());
                String nameDecrypt = CryptoUtils.encrypt(username, device.getDeviceId());
                // 0: non-PaaS device, 1: PaaS device
                int deviceType = device.isNonPaasDevice() ? 0 : 1;
                int localTcpPort = 0;
                // With P2P on, a PaaS device with RTSV1 or PBSV1 and an empty private media port
                // gets 8086; one without those abilities gets its RTSP port or 554. With P2P off,
                // only RTSV1 or PBSV1 devices read a stored port, and all others get 554 even if
                // an RTSP port is stored. A non-numeric port string makes Integer.parseInt throw
                // NumberFormatException, which escapes this method.
                if (isP2PEnabled()) {
                    if (device.isNonPaasDevice()) {
                        localTcpPort = TextUtils.isEmpty(device.getPort()) ? 37777 : Integer.parseInt(device.getPort());
                    } else {
                        if ((device.hasAbility("RTSV1")) ||(device.hasAbility("PBSV1"))) {
                            localTcpPort = TextUtils.isEmpty(device.getPrivateMediaPort()) ? 8086 : Integer.parseInt(device.getPrivateMediaPort());
                        } else {
                            localTcpPort = TextUtils.isEmpty(device.getRtsp_port()) ? 554 : Integer.parseInt(device.getRtsp_port());
                        }
                    }
                } else {
                    if ((device.hasAbility("RTSV1")) ||(device.hasAbility("PBSV1"))) {
                        localTcpPort = TextUtils.isEmpty(device.getPrivateMediaPort()) ? 8086 : Integer.parseInt(device.getPrivateMediaPort());
                    } else {
                        localTcpPort = 554;
                    }
                }
                DeviceLoginParams param = new DeviceLoginParams(device.getDeviceId(), deviceType, localTcpPort, nameDecrypt, pwdDecryt);
                if (isP2PEnabled()) {
                    P2PExtInfo extInfo = new P2PExtInfo();
                    // The channel defaults to the RTSP port or 554 and is replaced by the private
                    // media port, or 8086, when the device has TSV1. For example, RTSP port
                    // "10554" without TSV1 gives channel 10554.
                    int channel = TextUtils.isEmpty(device.getRtsp_port()) ? 554 : Integer.parseInt(device.getRtsp_port());
                    if (device.hasAbility("TSV1")) {
                        channel = TextUtils.isEmpty(device.getPrivateMediaPort()) ? 8086 : Integer.parseInt(device.getPrivateMediaPort());
                    }
                    extInfo.setChannel(channel);
                    List<P2PExtInfo> extList = new ArrayList();
                    extList.add(extInfo);
                    param.setExtP2PInfo(extList);
                }
                loginList.add(param);
            }
        }
        return loginList;
    }
}
