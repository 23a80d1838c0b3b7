/*
 * Turns storage pushes into an SD card status update in the shared device cache, plus a
 * RecoverEvent on the default EventBus that carries the device id. Only four storage types are
 * acted on. The other storage types the factory routes here return null untouched, as do pushes
 * for a device that is not in the cache. No message info is ever returned.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class StorageMessageCenter extends PushMessageHandler{
    private static volatile StorageMessageCenter instance = null;

    public static StorageMessageCenter getInstance(){
        if (instance == null) {
            synchronized (StorageMessageCenter.class){
                if (instance == null){
                    instance = new StorageMessageCenter();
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
            JSONObject jsonObject = new JSONObject(message);
            String msgType = jsonObject.optString("msgType");
            // Early exit for types such as storageNormal or recoverStart, with no cache write and
            // no event.
            if (!(UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(msgType))
                    && !(UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(msgType))
                    && !(UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(msgType))
                    && !(UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(msgType))) {
                return null;
            }
            String deviceID = jsonObject.optString("did");
            if (deviceID == null || msgType == null){
                return null;
            }
            // The device must already be cached. An unknown did, or an empty one when did is
            // missing, ends processing here.
            DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(deviceID);
            if (device == null){
                return null;
            }
            // Both defaults are overwritten, because the guard above ensures that exactly one
            // branch below matches.
            String status = device.getSdcardStatus();
            String recoverStatus = RecoverEvent.RECOVER_SUCCESS;
            // storageRecoverFail maps to abnormal with RECOVER_FAILED, and storageAbnormal to
            // abnormal with RECOVER_ABNORMAL. storageRecoverOk maps to normal with
            // RECOVER_SUCCESS, and storageEmpty to empty with RECOVER_EMPTY.
            if (UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(msgType)) {
                status = DHDevice.SdcardStatus.abnormal.name();
                recoverStatus = RecoverEvent.RECOVER_FAILED;
            } else if (UniAlarmMessageType.storageAbnormal.name().equalsIgnoreCase(msgType)) {
                status = DHDevice.SdcardStatus.abnormal.name();
                recoverStatus = RecoverEvent.RECOVER_ABNORMAL;
            } else if (UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(msgType)) {
                status = DHDevice.SdcardStatus.normal.name();
                recoverStatus = RecoverEvent.RECOVER_SUCCESS;
            } else if (UniAlarmMessageType.storageEmpty.name().equalsIgnoreCase(msgType)) {
                status = DHDevice.SdcardStatus.empty.name();
                recoverStatus = RecoverEvent.RECOVER_EMPTY;
            }
            ProviderFactory.getDeviceCacheManager().setSdcardStatus(deviceID, status);
            RecoverEvent recoverEvent = new RecoverEvent(recoverStatus);
            // The device id travels in the event extras under device_id. Any exception above skips
            // the post entirely.
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceID);
            recoverEvent.setExtras(bundle);
            EventBus.getDefault().post(recoverEvent);
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
