/*
 * Applies device state pushes straight to the shared device cache and returns no message info.
 * Camera open and close pushes update the channel's camera status and send a broadcast. Adapter
 * and battery pushes store a charge value and post deviceElectricStatusChanged, and door magnetic
 * pushes set the AP door status. buildBundle returns null.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.app.ProviderFactory;
import com.mm.android.common.baseclass.ArgsHolder;
import com.mm.android.mobilecommon.common.AppNotificationTag;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatusMessageCenter extends PushMessageHandler{
    private static volatile DeviceStatusMessageCenter instance = null;

    public static DeviceStatusMessageCenter getInstance(){
        if (instance == null) {
            synchronized (DeviceStatusMessageCenter.class){
                if (instance == null){
                    instance = new DeviceStatusMessageCenter();
                }
            }
        }
        return instance;
    }
    @Override
    protected Bundle buildBundle(Context context, String message, UniMessageInfo messageInfo) {
        return null;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String message) {
        try {
            Logger2.log("32752", "DeviceStatusMessageCenter -> " + message);
            JSONObject jsonObject = new JSONObject(message);
            String msgType = "";
            String deviceID = "";
            String apMac = "";
            int channelID = 0;
            // optString yields an empty string when msgSource is absent, so a push without it is
            // treated as non-AP.
            boolean isApSource = AppNotificationTag.MsgSourceType.AP.name().equalsIgnoreCase(jsonObject.optString("msgSource"));
            if (jsonObject.has("msgType")) {
                msgType = jsonObject.getString("msgType");
            }
            if (jsonObject.has("did")) {
                deviceID = jsonObject.getString("did");
            }
            // channelID defaults to 0, not -1, so a camera or battery push without cid targets
            // channel "0". For AP sources, cid is taken as apMac instead. A non-numeric cid throws
            // NumberFormatException, which the JSONException handler does not catch, so the
            // exception leaves parseMessage.
            if (jsonObject.has("cid")){
                if (isApSource){
                    apMac = jsonObject.getString("cid");
                } else {
                    channelID = Integer.parseInt(jsonObject.getString("cid"));
                }
            }
            if (UniAlarmMessageType.closeCamera.name().equalsIgnoreCase(msgType)) {
                ProviderFactory.getDeviceCacheManager().setCameraStatus(deviceID, String.valueOf(channelID), DHChannel.CameraStatus.on.name());
                BroadcastUtil.sendCameraCloseState(deviceID, channelID, true, context);
            } else if (UniAlarmMessageType.openCamera.name().equalsIgnoreCase(msgType)) {
                ProviderFactory.getDeviceCacheManager().setCameraStatus(deviceID, String.valueOf(channelID), DHChannel.CameraStatus.off.name());
                BroadcastUtil.sendCameraCloseState(deviceID, channelID, false, context);
            } else if (UniAlarmMessageType.adapter.name().equalsIgnoreCase(msgType)
                    || UniAlarmMessageType.battery.name().equalsIgnoreCase(msgType)
                    || UniAlarmMessageType.batteryAdapter.name().equalsIgnoreCase(msgType)) {
                // remark carries the charge value; for example, "85" is stored as "85", and when
                // remark is absent the value is 0. The value is parsed to int and back, so a
                // non-numeric remark throws NumberFormatException out of this method.
                int electric_precent = 0;
                if (jsonObject.has("remark")) {
                    electric_precent = Integer.parseInt(jsonObject.getString("remark"));
                }
                // Only an explicit cid of "-1" reaches this branch. It passes the msgType as the
                // second argument, where the other branch passes the channel number.
                if (channelID == -1) {
                    ProviderFactory.getDeviceCacheManager().setBatteryInfo(deviceID, msgType, String.valueOf(electric_precent), "", "");
                } else {
                    ProviderFactory.getDeviceCacheManager().setBatteryInfo(deviceID, String.valueOf(channelID), String.valueOf(electric_precent), "", "");
                }
                Bundle data = new Bundle();
                data.putString("did", deviceID);
                data.putInt("cid", channelID);

                ArgsHolder mArgsHolder = new ArgsHolder(data);
                mArgsHolder.setText(LCConfiguration.deviceElectricStatusChanged);
                EventBus.getDefault().post(mArgsHolder);
            } else if (UniAlarmMessageType.opendoormagnetic.name().equalsIgnoreCase(msgType) || UniAlarmMessageType.closedoormagnetic.name().equalsIgnoreCase(msgType)){
                // The door status is keyed by apMac, which stays empty unless the push is
                // AP-sourced and has a cid.
                ProviderFactory.getDeviceCacheManager().setDoorStatus(deviceID, apMac, UniAlarmMessageType.opendoormagnetic.name().equalsIgnoreCase(msgType) ? DHAp.DoorStatus.open.name() : DHAp.DoorStatus.close.name());
            }
        } catch (JSONException e){
        }
        // Every path returns null, including malformed JSON, which is ignored silently.
        return null;
    }
}
