/*
 * Turns a JSON push payload for an AP child of a device into a UniAlarmMessageInfo and then into
 * the notification Bundle that the base PushMessageHandler shows. parseMessage fills the message
 * from optional keys, names it from the device database and the cached AP, posts EventBus events,
 * and then either returns the message for a notification or opens it straight away through the
 * message provider. buildBundle repackages the returned message, recomputing the ring decision. A
 * single lazily created instance is shared by all callers.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.messagemodule.alarmhelper.AlarmMessageHelper;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class ApAlarmHandler extends PushMessageHandler {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ApAlarmHandler instance;

    public static ApAlarmHandler getInstance() {
        if (instance == null) {
            synchronized (ApAlarmHandler.class) {
                if (instance == null) {
                    instance = new ApAlarmHandler();
                }
            }
        }
        return instance;
    }

    /**
     * True only for sosAlarm messages (case-insensitive), and then only when the app is in the
     * background, LCConfiguration.isDebugMode is set, or the application's isDebugMode flag is
     * clear. Example: app in the foreground, LCConfiguration.isDebugMode false, application
     * isDebugMode true gives false even for an sosAlarm.
     */
    private static boolean shouldRingNow(Context context, UniAlarmMessageInfo info) {
        return (!ViewUtils.isAppOnForeground(context) || LCConfiguration.isDebugMode || !Easy4ipApplication.isDebugMode)
                && UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(info.getAlarmMessageType());
    }

    @Override
    protected Bundle buildBundle(Context context, String title, UniMessageInfo msg) {
        // The cast requires the UniAlarmMessageInfo that parseMessage returns; any other
        // UniMessageInfo would throw ClassCastException here.
        UniAlarmMessageInfo info = (UniAlarmMessageInfo) msg;
        String notificationTitle = info.getAlertBody();
        String notificationTime = com.mm.android.mobilecommon.utils.TimeUtils.formatTime(info.getTime(), "yyyy-MM-dd HH:mm:ss");

        Bundle bundle = new Bundle();
        bundle.putSerializable("message", info);
        bundle.putString("devSN", info.getDeviceId());
        bundle.putBoolean("isPush", true);
        bundle.putBoolean("isAp", true);
        // Records when the bundle was built, not when the alarm happened; the alarm time travels
        // as notificationTime.
        bundle.putLong("MESSAGE_NOTIFY_TIME", System.currentTimeMillis());
        // sosAlarm and isNeedRing are read by the base showIfAlert, which uses the SOS ring
        // channel and sound only when both are true.
        bundle.putBoolean("sosAlarm", UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(info.getAlarmMessageType()));
        bundle.putString("notificationTitle", notificationTitle);
        bundle.putString("notificationTime", notificationTime);
        // Recomputed here, so the foreground state is read again after parsing.
        bundle.putBoolean("isNeedRing", shouldRingNow(context, info));
        bundle.putString("launchImage", info.getAlertLaunchImage());
        bundle.putLong("messageID", info.getId());
        // showIfAlert posts nothing unless hasAlert is true, so a payload without an "alert"
        // object yields no notification.
        bundle.putBoolean("hasAlert", info.isHasAlert());
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload) {
        UniAlarmMessageInfo info = null;
        try {
            JSONObject object = new JSONObject(payload);
            // A payload without msgId leaves info null, so the base handler builds no bundle.
            if (object.has("msgId")) {
                UniAlarmMessageInfo m = new UniAlarmMessageInfo();
                if (object.has("msgId")) {
                    // msgId arrives as a string; non-numeric text makes Long.valueOf throw, and
                    // the catch below then discards the whole message.
                    m.setId(Long.valueOf(object.getString("msgId")));
                }
                if (object.has("msgDeviceId")) {
                    m.setDeviceId(object.getString("msgDeviceId"));
                }
                if (object.has("msgType")) {
                    m.setAlarmMessageType(object.getString("msgType"));
                }
                if (object.has("msgApType")) {
                    m.setChildType(object.getString("msgApType"));
                }
                if (object.has("msgChannelId")) {
                    m.setChildId(object.getString("msgChannelId"));
                }
                if (object.has("msgLinkage")) {
                    // Boolean.valueOf yields true only for the text "true" in any case; every
                    // other value becomes false.
                    m.setHasLinkage(Boolean.valueOf(object.getString("msgLinkage")));
                }
                if (object.has("time")) {
                    // "time" is in seconds: it is multiplied by 1000, formatted as UTC wall-clock
                    // text and parsed back by TimeUtils.parseTime. Example: "90" gives 90000 ms
                    // and the text 00:01:30 on the epoch day; the stored millis depend on the zone
                    // parseTime applies.
                    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long tt = Long.valueOf(object.getString("time"));
                    Date d = new Date(tt * 1000);
                    String s = sFormat.format(d);
                    m.setTime(com.mm.android.mobilecommon.utils.TimeUtils.parseTime(s, "yyyy-MM-dd HH:mm:ss").getTime());
                }
                if (object.has("alert")) {
                    // Inside this branch has("alert") is always true; getJSONObject throws if
                    // "alert" is not an object, which drops the message through the catch.
                    m.setHasAlert(object.has("alert"));

                    JSONObject alertObject = object.getJSONObject("alert");
                    if (alertObject.has("launch-image")) {
                        m.setAlertLaunchImage(alertObject.getString("launch-image"));
                    }
                    if (alertObject.has("body")) {
                        m.setAlertBody(alertObject.getString("body"));
                    }
                }
                if (object.has("msgToken")) {
                    m.setToken(object.getString("msgToken"));
                }
                if (object.has("title")) {
                    m.setTitle(object.getString("title"));
                }

                // msgServerTime is in seconds and defaults to "0"; "1700" becomes 1700000 ms, and
                // a missing key gives 0.
                m.setServerTime(Long.parseLong(object.optString("msgServerTime", "0")) * 1000);

                Device device = DeviceDbManager.getInstance().getDevice(m.getDeviceId());
                DHAp ap = ProviderFactory.getDeviceCacheManager().getAp(m.getDeviceId(), m.getChildId());
                // Both the device record and the cached AP must exist; otherwise nothing is posted
                // and null is returned.
                if (ap != null && device != null) {
                    // Device "Cam" with AP "Door" gives "Cam-Door"; an empty AP name gives just
                    // "Cam".
                    m.setName(TextUtils.isEmpty(ap.getApName()) ? device.getDeviceName() : (device.getDeviceName() + "-" + ap.getApName()));
                    m.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                    //发送消息事件
                    EventBus.getDefault().post(new EventTypes.MessageEvent(AlarmMessageHelper.getEventKey(m.getAlarmMessageType()), payload));

                    // An sosAlarm that should ring is returned so the base handler posts a ringing
                    // notification; otherwise it is opened directly through the message provider
                    // and null is returned, so no notification appears.
                    if (UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(m.getAlarmMessageType())) {
                        if (shouldRingNow(context, m)) {
                            info = m;
                        } else {
                            m.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                            ProviderFactory.getMessageProvider().openMessage(m, false);
                        }
                    } else {
                        // sosStopAlarm posts an extra event keyed by its raw type string and is
                        // still returned for a notification.
                        if (UniAlarmMessageType.sosStopAlarm.name().equalsIgnoreCase(m.getAlarmMessageType())) {
                            EventBus.getDefault().post(new EventTypes.MessageEvent(m.getAlarmMessageType()));
                        }
                        info = m;
                    }
                }
            }
        } catch (Exception ex) {

        }

        // info stays null after any failed check or any exception caught above.
        return info;
    }
}
