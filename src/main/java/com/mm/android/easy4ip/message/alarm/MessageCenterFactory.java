/*
 * Chooses which singleton PushMessageHandler should process a push. Locally generated messages go
 * straight to SystemMessageHandler without parsing. Otherwise the JSON is read once for msgType
 * and the AP markers, and the first matching group in a fixed order picks the handler. Matching
 * compares enum names case-insensitively, so "OFFLINE" and "offline" route alike. A payload that
 * is not valid JSON yields null, so callers must handle having no handler.
 */
package com.mm.android.easy4ip.message.alarm;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFactory {
    private static volatile MessageCenterFactory instance;

    /**
     * Double-checked locking on a volatile field creates the single factory lazily.
     */
    public static MessageCenterFactory getInstance(){
        if (instance == null){
            synchronized (MessageCenterFactory.class){
                if (instance == null){
                    instance = new MessageCenterFactory();
                }
            }
        }
        return instance;
    }

    public PushMessageHandler createCenter(boolean local, String pushMsgJson){
        Logger2.log("32752 push msg", "MessageCenterFactory push msg Json -> " + pushMsgJson);
        if (local){
            return SystemMessageHandler.getInstance();
        }

        String msgType = "";
        boolean isApMsg = false;
        try {
            JSONObject jsonObject = new JSONObject(pushMsgJson);
            // msgType stays an empty string when absent. No enum name is empty, so such a push
            // falls through to GeneralAlarmHandler.
            if (jsonObject.has("msgType")) {
                msgType = jsonObject.optString("msgType");
            }
            // A push counts as an AP alarm only when both msgApType and msgLinkage are present;
            // either one alone is ignored.
            isApMsg = jsonObject.has("msgApType") && jsonObject.has("msgLinkage");
            Logger2.log("32752 push msg", "MessageCenterFactory isApMessage -> " + isApMsg);

        } catch (JSONException e){
            return null;
        }
        // The AP test runs before any msgType test, so an AP alarm is routed here even if its
        // msgType is, say, offline or battery.
        if (isApMsg) {   //Ap设备的报警消息
            return ApAlarmHandler.getInstance();

        } else if (UniAlarmMessageType.upgradeStart.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.upgradeRestart.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.accessUpgradeStart.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.accessUpgradeRestart.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType)) {
            return UpgradeMessageHandler.getInstance();

        } else if (UniAlarmMessageType.online.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.offline.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.onlineNotify.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.sleep.name().equalsIgnoreCase(msgType)) {
            // AlarmMessageCenter receives all five of these types, but it only updates the cache
            // for online and offline. onlineNotify, offlineNotify and sleep still produce its
            // status-changed event.
            return AlarmMessageCenter.getInstance();

        } else if (UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.storageNormal.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.storageReboot.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.storageRecovering.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.recoverStart.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(msgType)){
            // Eight storage types are routed here, but StorageMessageCenter only acts on
            // storageEmpty, storageAbnormal, storageRecoverFail and storageRecoverOk, and returns
            // null for the rest.
            return StorageMessageCenter.getInstance();

        } else if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.callEvent.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(msgType)) {
            return CallPushHandler.getInstance();

        } else if (UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.sirenOn.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.sirenOff.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.searchLightOn.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.searchLightOff.name().equalsIgnoreCase(msgType)) {
            return SoundCameraMessageCenter.getInstance();

        } else if (UniAlarmMessageType.closeCamera.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.openCamera.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.battery.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.batteryAdapter.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.adapter.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.opendoormagnetic.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.closedoormagnetic.name().equalsIgnoreCase(msgType)) {
            // The battery, adapter and door types are listed only here, so they reach
            // DeviceStatusMessageCenter unless the push carries the AP markers.
            return DeviceStatusMessageCenter.getInstance();
        } else if(UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(msgType)
                || UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(msgType)) {
            return UserPushMessageCenter.getInstance();

        } else {
            // Any msgType not listed above, including an empty or unknown one, goes to
            // GeneralAlarmHandler. A new type that needs other handling must be added to one of
            // the groups before this branch.
            return GeneralAlarmHandler.getInstance();
        }
    }
}
