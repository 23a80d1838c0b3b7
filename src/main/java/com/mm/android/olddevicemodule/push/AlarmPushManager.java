/*
 * Builds a mobile push subscription for a logged-in device and sends it through the NetSDK, in one
 * method with Android server settings and in another with iOS settings. Both methods choose the
 * push host and port the same way: the OEM configuration first, then the first server-list entry
 * of the matching type if one exists. Both then fill a NET_MOBILE_PUSH_NOTIFY and turn the
 * caller's map of alarm type to channel indexes into subscription slots. Only the keys
 * VideoMotion, AlarmLocal and AlarmIPC produce slots, and only when their lists are non-empty.
 */
package com.mm.android.olddevicemodule.push;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.FormatUtils;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class AlarmPushManager {
    private static AlarmPushManager instance;

    /**
     * Created on the first call and reused after that.
     */
    public static AlarmPushManager getInstance(){
        if (instance == null) {
            instance = new AlarmPushManager();
        }

        return instance;
    }

    /**
     * 设置安卓推送
     */
    public boolean setAndroidPushNotify(long handle, String uuid, long validTime, HashMap<String, LinkedList<Integer>> mChannelIndexs, String deviceId, String deviceName){

        // Server list from the P2P provider. When it is null or empty, the OEM host and port are
        // used unchanged.
        List<ServerInfo> list = ProviderFactory.getP2PProvider().getServerList();
        //设置服务器地址。先取配置文件里的地址端口，如果p2p服务器返回的推送服务器列表里有对应项，就用列表里的地址端口
        String url = OEMMoudle.getInstance().getPushServerHost();
        // Fallback kept if reading the OEM Android port throws.
        int port = 15900;
        try {
            port = OEMMoudle.getInstance().getAndroidPushPort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && !list.isEmpty()) {
            Iterator<ServerInfo> it = list.iterator();
            ServerInfo info;
            while (it.hasNext()) {
                info = it.next();
                // The first matching entry wins, and its host and port are taken together.
                if (info.getType().equals("p2p-android-alarm")) {
                    url = info.getIp();
                    port = info.getPort();
                    break;
                }
            }
        }


        //认证服务器地址、推送服务器地址、主推送服务器地址
        String authAddr = "https://" + url + "/accounts/ClientLogin";
        // pushAddr and pushAddr2 are built the same way; one fills the push server field and the
        // other fills the main push server.
        String pushAddr = "https://" + url+ "/gcm/send";
        String pushAddr2 = "https://" + url + "/gcm/send";
        // One slot is allocated per map key, including unrecognised keys and empty lists, so some
        // slots can stay unused. For example, keys VideoMotion [0,1], AlarmLocal [] and Other [3]
        // allocate 3 slots but fill only 1.
        int len = mChannelIndexs.size();
        NET_MOBILE_PUSH_NOTIFY config = new NET_MOBILE_PUSH_NOTIFY(len);//按订阅类型数量分配
        //注册帐号
        FormatUtils.copyBytes(uuid,"utf-8", config.szRegisterID);
        //服务器类型，google 2，apple 1
        config.emServerType = 2;
        //注册有效期
        config.nPeriodOfValidity = (int) validTime;
        //认证服务器
        FormatUtils.copyBytes(authAddr,"utf-8", config.szAuthServerAddr);
        // The auth, push and main push servers all get this same port.
        config.nAuthServerPort = port;
        //推送服务器地址
        FormatUtils.copyBytes(pushAddr,"utf-8", config.szPushServerAddr);
        config.nPushServerPort = port;
        //主推送服务器
        FormatUtils.copyBytes(pushAddr2,"utf-8", config.stuPushServerMain.szAddress);
        config.stuPushServerMain.nPort = port;
        //设备名称
        FormatUtils.copyBytes(deviceName,"utf-8", config.szDevName);
        //设备id
        FormatUtils.copyBytes(deviceId,"utf-8", config.szDevID);
        //用户名
        FormatUtils.copyBytes(OEMMoudle.getInstance().getPushUser(),"utf-8", config.szUser);

        FormatUtils.copyBytes("","utf-8", config.szPassword);

        // Index of the next free slot; after the loop it is the count of filled slots.
        int number = 0;
        //把配置的通道都加上
        for (Map.Entry<String, LinkedList<Integer>> tem:mChannelIndexs.entrySet()) {
            if (tem.getKey().equals("VideoMotion")) {
                if (tem.getValue() != null && tem.getValue().size() > 0) {
                    // Each recognised key has its own fixed event code. The index list is copied
                    // element by element into nIndexs, and its length is stored as nChnNum.
                    config.pstuSubscribes[number].nCode = 284;
                    config.pstuSubscribes[number].emSubCode = -1;
                    config.pstuSubscribes[number].nChnNum = tem.getValue().size();
                    for (int index = 0; index < tem.getValue().size(); index++) {
                        config.pstuSubscribes[number].nIndexs[index] = tem.getValue().get(index);
                    }
                    number++;
                }

            } else if (tem.getKey().equals("AlarmLocal")) {
                if (tem.getValue() != null && tem.getValue().size() > 0) {
                    config.pstuSubscribes[number].nCode = 285;
                    config.pstuSubscribes[number].emSubCode = -1;
                    config.pstuSubscribes[number].nChnNum = tem.getValue().size();
                    for (int index = 0; index < tem.getValue().size(); index++) {
                        config.pstuSubscribes[number].nIndexs[index] = tem.getValue().get(index);
                    }
                    number++;
                }

            } else if (tem.getKey().equals("AlarmIPC")) {
                if (tem.getValue() != null && tem.getValue().size() > 0) {
                    config.pstuSubscribes[number].nCode = 370;
                    config.pstuSubscribes[number].emSubCode = -1;
                    config.pstuSubscribes[number].nChnNum = tem.getValue().size();
                    for (int index = 0; index < tem.getValue().size(); index++) {
                        config.pstuSubscribes[number].nIndexs[index] = tem.getValue().get(index);
                    }
                    number++;
                }
            }
        }
        // Tells the SDK how many leading slots are valid.
        config.nSubScribeMax = number;
        Logger2.log("info", "PushConfigServer num1=" + config.nSubScribeMax);
        // These Integers are passed to the SDK as the serial and error holders; their values are
        // not read afterwards.
        Integer errorCode = new Integer(0);
        Integer requestSerial = new Integer(0);
        // Waits up to 5000 ms. A failure is only logged, and the caller decides what to do from
        // the boolean.
        boolean bRet = INetSDK.SetMobileSubscribe(handle, config, requestSerial, errorCode, 5000);
        if (!bRet) {
            Logger2.log("info", "SetMobilePushNotify failed");
        }
        return bRet;
    }

    /**
     * 设置ios推送
     */
    public boolean setIosPushNotify(long handle, String uuid, long validTime, HashMap<String, LinkedList<Integer>> mChannelIndexs, String deviceId, String deviceName) {

        List<ServerInfo> list = ProviderFactory.getP2PProvider().getServerList();
        //设置服务器地址。先取配置文件里的地址端口，如果p2p服务器返回的推送服务器列表里有对应项，就用列表里的地址端口
        String url = OEMMoudle.getInstance().getPushServerHost();
        // Fallback kept if reading the OEM iOS port throws; it differs from the Android default.
        int port = 15901;

        try {
            port = OEMMoudle.getInstance().getIosPushPort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && !list.isEmpty()) {
            Iterator<ServerInfo> it = list.iterator();
            ServerInfo info;
            while (it.hasNext()) {
                info = it.next();
                // Matches the iOS alarm server type instead of the Android one.
                if (info.getType().equals("p2p-ios-alarm")) {
                    url = info.getIp();
                    port = info.getPort();
                    break;
                }
            }
        }
        int len = mChannelIndexs.size();
        NET_MOBILE_PUSH_NOTIFY config = new NET_MOBILE_PUSH_NOTIFY(len);//按订阅类型数量分配
        //服务器类型
        config.emServerType = 1;
        //注册有效期
        config.nPeriodOfValidity = (int) validTime;
        //注册帐号
        FormatUtils.copyBytes(uuid,"utf-8", config.szRegisterID);
        //重定向服务器地址
        FormatUtils.copyBytes(url,"utf-8", config.stuPushRedirectServer.szAddress);
        config.stuPushRedirectServer.nPort = port;
        //主推送服务器
        FormatUtils.copyBytes(url,"utf-8", config.stuPushServerMain.szAddress);
        config.stuPushServerMain.nPort = port;
        //推送服务器地址
        FormatUtils.copyBytes(url,"utf-8", config.szPushServerAddr);
        config.nPushServerPort = port;
        //用户名
        FormatUtils.copyBytes("ios","utf-8", config.szUser);
        //设备名称
        FormatUtils.copyBytes(deviceName,"utf-8", config.szDevName);
        //设备id
        FormatUtils.copyBytes(deviceId,"utf-8", config.szDevID);

        int number = 0;
        //把配置的通道都加上
        for (Map.Entry<String, LinkedList<Integer>> tem:mChannelIndexs.entrySet()) {
            if (tem.getKey().equals("VideoMotion")) {
                if (tem.getValue() != null && tem.getValue().size() > 0) {
                    config.pstuSubscribes[number].nCode = 284;
                    config.pstuSubscribes[number].emSubCode = -1;
                    config.pstuSubscribes[number].nChnNum = tem.getValue().size();
                    for (int index = 0; index < tem.getValue().size(); index++) {
                        config.pstuSubscribes[number].nIndexs[index] = tem.getValue().get(index);
                    }
                    number++;
                }
            } else if (tem.getKey().equals("AlarmLocal")) {
                if (tem.getValue() != null && tem.getValue().size() > 0) {
                    config.pstuSubscribes[number].nCode = 285;
                    config.pstuSubscribes[number].emSubCode = -1;
                    config.pstuSubscribes[number].nChnNum = tem.getValue().size();
                    for (int index = 0; index < tem.getValue().size(); index++) {
                        config.pstuSubscribes[number].nIndexs[index] = tem.getValue().get(index);
                    }
                    number++;
                }

            } else if (tem.getKey().equals("AlarmIPC")) {
                if (tem.getValue() != null && tem.getValue().size() > 0) {
                    config.pstuSubscribes[number].nCode = 370;
                    config.pstuSubscribes[number].emSubCode = -1;
                    config.pstuSubscribes[number].nChnNum = tem.getValue().size();
                    for (int index = 0; index < tem.getValue().size(); index++) {
                        config.pstuSubscribes[number].nIndexs[index] = tem.getValue().get(index);
                    }
                    number++;
                }
            }
        }
        config.nSubScribeMax = number;
        Logger2.log("info", "num2=" + config.nSubScribeMax);
        Integer errorCode = new Integer(0);
        Integer requestSerial = new Integer(0);
        // Returns the SDK result directly and does not log a failure.
        return  INetSDK.SetMobileSubscribe(handle, config, requestSerial, errorCode, 5000);
    }
}
