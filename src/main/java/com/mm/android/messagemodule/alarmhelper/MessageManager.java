/*
 * Keeps process-wide alarm notification state in static fields and sorts alarm type names into
 * message categories. Notification slots come from nextSlot, which cycles 1..10 unless cacheSlot
 * has handed a slot back, and cancelNotifications drops the cached slots when it clears the
 * notifications. The set of active categories, the last alarm push key and time, and per-key
 * preference values for notify times and latest message ids are kept alongside. Bit helpers set or
 * mask the two low bits of a message's query flag, and saveAlarmMessage stores a pushed alarm,
 * refreshes the unread count and announces the change on the event bus.
 */
package com.mm.android.messagemodule.alarmhelper;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageManager {
    private static final int MAX_SLOTS = 10;
    /**
     * Keyed by MsgType name; addActiveType always stores 1 and removeActiveType deletes the key,
     * so a present key means an active category.
     */
    private static Map<String, Integer> gActiveTypes = new HashMap();
    /**
     * Both last-push fields are volatile and are read and written only through the synchronized
     * methods of this class.
     */
    private static volatile String gLastAlarmPushKey = "";
    private static volatile long gLastAlarmPushTime = 0;
    /**
     * Slots released for reuse, each mapped to itself so the map acts as a set; nextSlot draws
     * from it before advancing slotIndex.
     */
    private static Map<Integer, Integer> gSlotMap = new HashMap();
    /**
     * Last slot handed out by the cycle in nextSlot: 0 before the first call, then always in
     * 1..10.
     */
    private static int slotIndex = 0;

    /**
     * Hands a slot back for reuse by nextSlot; caching the same slot twice keeps a single entry.
     */
    public static void cacheSlot(int slot) {
        if (gSlotMap != null) {
            gSlotMap.put(Integer.valueOf(slot), Integer.valueOf(slot));
        }
    }

    /**
     * Cancels the app's shown notifications and forgets the cached slots, but slotIndex is not
     * reset, so the cycle resumes where it stopped. A null context does nothing and leaves the
     * cache intact.
     */
    public static void cancelNotifications(Context context) {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            gSlotMap.clear();
        }
    }

    /**
     * Masks the query flag down to bit 0, clearing every other bit: 3 becomes 1 and 2 becomes 0.
     */
    public static void keepFlagOne(UniAlarmMessageInfo uniAlarmMessageInfo) {
        if (uniAlarmMessageInfo != null) {
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag() & 1);
        }
    }

    // Maps an alarm type name to its message category; null when the type is not known.
    public static UniMessageInfo.MsgType parseMsgType(String type) {
        // Checks run in order and ignore case: user-push types, then system, then the video type,
        // then general alarms. A null type fails the earlier checks but is dereferenced at the
        // pm25 comparison, so callers must pass a non-null type.
        if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.apShareAdd.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.deviceAuthorize.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.transferDeviceNotifyFriend.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.shareStrategyNumLessDueClear.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.shareStrategyExpireAlreadyClear.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.shareStrategyAlreadyExpire.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.userPushLimit.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.phoneAlarmTimeStrategyExpire.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.phoneAlarmNumStrategyExpire.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.unbindDevice.name().equalsIgnoreCase(type)) {
            return UniMessageInfo.MsgType.UserPushMessage;
        }
        if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(type)) {
            return UniMessageInfo.MsgType.SystemMessage;
        }
        if (UniAlarmMessageType.message.name().equalsIgnoreCase(type)) {
            return UniMessageInfo.MsgType.VideoMessage;
        }
        // pm25Abnormal is compared after stripping dots from type, so a name written as
        // pm2.5Abnormal still maps to a general alarm.
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.unknownAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.lowPower.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.human.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.alarmLocal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.callEvent.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.hoveringAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.hijackAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.alkElec.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.litElec.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.electricity.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(type.replace(".", ""))
                || UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.Home.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.Away.name().equalsIgnoreCase(type)
                || UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(type)) {
            return UniMessageInfo.MsgType.GeneralAlarmMessage;
        }
        return null;
    }

    /**
     * Masks the query flag down to bit 1: 3 becomes 2 and 1 becomes 0.
     */
    public static void keepFlagTwo(UniAlarmMessageInfo uniAlarmMessageInfo) {
        if (uniAlarmMessageInfo != null) {
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag() & 2);
        }
    }

    /**
     * Repeated calls keep one entry per category, so activeTypeCount counts distinct categories.
     */
    public static void addActiveType(UniMessageInfo.MsgType msgType) {
        if (msgType != null && gActiveTypes != null) {
            gActiveTypes.put(msgType.name(), Integer.valueOf(1));
        }
    }

    public static void removeActiveType(UniMessageInfo.MsgType msgType) {
        if (msgType != null && gActiveTypes != null) {
            gActiveTypes.remove(msgType.name());
        }
    }

    // Only records a new key when more than 30 seconds have passed since the last one.
    public static synchronized void updateLastNotify(String key, long time) {
        // Worked case: with the last time at 10000, a call at 35000 is ignored (gap 25000) and one
        // at 40001 is recorded. Starting from 0, the first call records only if its time exceeds
        // 30000.
        if (time - gLastAlarmPushTime > 30000) {
            gLastAlarmPushKey = key;
            gLastAlarmPushTime = time;
        }
    }

    /**
     * saveLatestMessageId and isNotifyExpired use the same preference store, so a key can hold
     * either a time or a message id.
     */
    public static void updateNotifyTime(String key, long time, Context context) {
        PreferenceStore.getInstance(context).putLong(key, time);
    }

    // Records the id of the newest message of this type seen in its list.
    public static void saveLatestMessageId(String key, long messageId, Context context) {
        updateNotifyTime(key, messageId, context);
    }

    /**
     * True only when time is strictly greater than the stored value: with 500 stored, 500 gives
     * false and 501 gives true. Since saveLatestMessageId writes through the same store, passing a
     * message id compares it with the saved latest id.
     */
    public static boolean isNotifyExpired(String key, long time, Context context) {
        return time > PreferenceStore.getInstance(context).getLong(key);
    }

    public static int activeTypeCount() {
        return gActiveTypes == null ? 0 : gActiveTypes.size();
    }

    public static void clearActiveTypes() {
        if (gActiveTypes != null) {
            gActiveTypes.clear();
        }
    }

    /**
     * Returns false for faultAlarm, batteryAbnormal and electricAbnormal and for beOpenedDoor,
     * engineOpenedDoor and the high and low temperature and humidity types; any other name, null
     * included, returns true.
     */
    public static boolean isSilentType(String type) {
        boolean z = !(UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(type) || UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(type) || UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(type) || UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(type) || UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(type) || UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(type));
        return UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(type) || UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(type) || UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(type) ? false : z;
    }

    /**
     * True only when GeneralAlarmMessage is present with a value other than 0; since addActiveType
     * stores 1, adding it makes this true until removeActiveType or clearActiveTypes.
     */
    public static boolean hasGeneralAlarmActive() {
        String name = UniMessageInfo.MsgType.GeneralAlarmMessage.name();
        return gActiveTypes.containsKey(name) ? !gActiveTypes.get(name).equals(Integer.valueOf(0)) : false;
    }

    /**
     * Matches alkElec, litElec, fullOfElec, electricity, pm25Abnormal, vocAbnormal and the Home,
     * Away and Disarm names, ignoring case; dots are stripped before the pm25 comparison, which
     * dereferences type, so type must not be null.
     */
    public static boolean isPowerOrModeType(String type) {
        return UniAlarmMessageType.alkElec.name().equalsIgnoreCase(type) || UniAlarmMessageType.litElec.name().equalsIgnoreCase(type) || UniAlarmMessageType.fullOfElec.name().equalsIgnoreCase(type) || UniAlarmMessageType.electricity.name().equalsIgnoreCase(type) || UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(type.replace(".", "")) || UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(type) || UniAlarmMessageType.Home.name().equalsIgnoreCase(type) || UniAlarmMessageType.Away.name().equalsIgnoreCase(type) || UniAlarmMessageType.Disarm.name().equalsIgnoreCase(type);
    }

    // Reuses a released slot if one is cached, otherwise cycles through 1..10.
    public static int nextSlot() {
        // With no cached slot the cycle advances, wrapping 10 back to 0 before incrementing, so
        // calls give 1, 2, ..., 10, 1, ...
        if (gSlotMap == null || gSlotMap.size() == 0) {
            if (slotIndex >= 10) {
                slotIndex = 0;
            }
            slotIndex++;
            return slotIndex;
        }
        // Takes the last entry in HashMap iteration order, which is not insertion
        // order. The cycle counter is left where it was.
        int slot = 0;
        for (Map.Entry<Integer, Integer> value : gSlotMap.entrySet()) {
            slot = value.getValue().intValue();
        }
        // Removing the slot hands it out once; it returns to the pool only through another
        // cacheSlot call.
        gSlotMap.remove(Integer.valueOf(slot));
        return slot;
    }

    public static synchronized String getLastKey() {
        return gLastAlarmPushKey;
    }

    public static synchronized long getLastTime() {
        return gLastAlarmPushTime;
    }

    /**
     * Sets bit 1 and keeps the others: 1 becomes 3, 2 stays 2.
     */
    public static void setFlagTwo(UniAlarmMessageInfo uniAlarmMessageInfo) {
        if (uniAlarmMessageInfo != null) {
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag() | 2);
        }
    }

    /**
     * Sets bit 0 and keeps the others: 2 becomes 3, 1 stays 1.
     */
    public static void setFlagOne(UniAlarmMessageInfo uniAlarmMessageInfo) {
        if (uniAlarmMessageInfo != null) {
            uniAlarmMessageInfo.setQueryFlag(uniAlarmMessageInfo.getQueryFlag() | 1);
        }
    }

    /**
     * Calls updateChannel for the device and child first, then stores a message built from id,
     * device, child and time before refreshing that channel's unread count.
     */
    public static void saveAlarmMessage(long id, String deviceId, String childId, long time) {
        ProviderFactory.getAlarmMessageProvider().updateChannel(deviceId, childId);
        UniAlarmMessageInfo uniAlarmMessageInfo = new UniAlarmMessageInfo();
        uniAlarmMessageInfo.setId(id);
        uniAlarmMessageInfo.setDeviceId(deviceId);
        uniAlarmMessageInfo.setChildId(childId);
        uniAlarmMessageInfo.setTime(time);
        ProviderFactory.getAlarmMessageProvider().addAlarmMessage(uniAlarmMessageInfo);
        // The handler ignores its reply, and the unread-change event below is posted as soon as
        // refreshUnreadCount returns rather than when the refresh reports back.
        ProviderFactory.getAlarmMessageProvider().refreshUnreadCount(deviceId, childId, new BaseHandler(Looper.getMainLooper()) {
            @Override
            public void onHandleMessage(Message message) {
            }
        });
        EventBus.getDefault().post(new MessageEvent("event_message_unread_change"));
    }
}
