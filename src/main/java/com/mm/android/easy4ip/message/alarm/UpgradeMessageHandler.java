/*
 * Reacts to firmware-upgrade results sent by push: it updates the cached device state and
 * announces each result on the EventBus instead of producing a displayable message. parseMessage
 * needs did, cid and msgType to be non-empty. It then picks one of three families (device, AP or
 * access upgrade) by a case-insensitive match on msgType and posts a RecoverEvent whose extras
 * carry the ids. Both overrides return null, so this class produces neither a message object nor a
 * notification bundle. A single lazily created instance is shared.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class UpgradeMessageHandler extends PushMessageHandler {
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private static volatile UpgradeMessageHandler instance = null;

    public static UpgradeMessageHandler getInstance() {
        if (instance == null) {
            synchronized (UpgradeMessageHandler.class) {
                if (instance == null) {
                    instance = new UpgradeMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String pushJsonObject) {
        JSONObject jsonObject = null;
        try {
            // On malformed JSON the stack trace is printed and jsonObject stays null, so the
            // method falls through and returns null.
            jsonObject = new JSONObject(pushJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            // optString returns an empty string for a missing key, and the isEmpty check below
            // then rejects the payload.
            String deviceId = jsonObject.optString("did");
            String channelId = jsonObject.optString("cid");
            String msgType = jsonObject.optString("msgType");
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channelId) && !TextUtils.isEmpty
                    (msgType)) {
                String eventType = null;
                if (UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType) ||
                        UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)) {
                    // eventType is set before the cache lookup, so the event is posted even for a
                    // device the cache does not know; only the cache updates depend on the lookup.
                    eventType = UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)
                            ? UniAlarmMessageType.upgradeFail.name() : UniAlarmMessageType.upgradeSuccess.name();
                    // For a cached device, a failure puts its state back to "online" and a success
                    // marks it upgraded. Example: msgType "UPGRADEFAIL" matches upgradeFail
                    // ignoring case, the state becomes online, and the event carries upgradeFail's
                    // name.
                    if (ProviderFactory.getDeviceCacheManager().getDevice(deviceId) != null) {
                        if (UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)) {
                            ProviderFactory.getDeviceCacheManager().setDeviceState(deviceId, "online");
                            eventType = UniAlarmMessageType.upgradeFail.name();
                        } else if (UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase
                                (msgType)) {
                            ProviderFactory.getDeviceCacheManager().markDeviceUpgraded(deviceId);
                            eventType = UniAlarmMessageType.upgradeSuccess.name();
                        }
                    }
                    RecoverEvent recoverEvent = new RecoverEvent(eventType);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    recoverEvent.setExtras(bundle);
                    EventBus.getDefault().post(recoverEvent);
                } else if (UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType) ||
                        UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType)) {
                    // Failure is the default; only a success updates the AP upgrade state. In that
                    // case cid serves as the AP id, which also goes out under the ap_id key.
                    eventType = UniAlarmMessageType.apUpgradeFail.name();
                    if (UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase
                            (msgType)) {
                        ProviderFactory.getDeviceCacheManager().updateApUpgradeState(deviceId,
                                channelId, false);
                        eventType = UniAlarmMessageType.apUpgradeSuccess.name();
                    }
                    RecoverEvent recoverEvent = new RecoverEvent(eventType);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    bundle.putString("ap_id", channelId);
                    recoverEvent.setExtras(bundle);
                    EventBus.getDefault().post(recoverEvent);
                } else if (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase
                        (msgType) || UniAlarmMessageType.accessUpgradeFail.name()
                        .equalsIgnoreCase(msgType)) {
                    // Access-upgrade results change no cached state; cid is passed on under
                    // channel_id.
                    eventType = UniAlarmMessageType.accessUpgradeFail.name();
                    if (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase
                            (msgType)) {
                        eventType = UniAlarmMessageType.accessUpgradeSuccess.name();
                    }
                    RecoverEvent recoverEvent = new RecoverEvent(eventType);
                    Bundle bundle = new Bundle();
                    bundle.putString("device_id", deviceId);
                    bundle.putString("channel_id", channelId);
                    recoverEvent.setExtras(bundle);
                    EventBus.getDefault().post(recoverEvent);
                }
            }
        }
        // Returns null for every payload, so all of this method's effects come from the cache
        // updates and posted events above.
        return null;
    }

    @Override
    protected Bundle buildBundle(Context context, String pushJsonObject, UniMessageInfo
            messageInfo) {
        // Returns no bundle, so these pushes carry no notification extras.
        return null;
    }
}
