/*
 * Turns a JSON call push payload into a UniAlarmMessageInfo named from the device database and
 * channel cache, and builds the notification Bundle the base PushMessageHandler shows.
 * parseMessage returns the message only when shouldSkipRing is true; otherwise it opens the
 * message directly through the message provider and returns null. Only JSONException is caught, so
 * a NumberFormatException from a non-numeric msgId or time propagates out of handlePushMessage. A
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
import com.mm.android.logic.util.NumberUtils;
import com.mm.android.messagemodule.alarmhelper.AlarmMessageHelper;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class CallPushHandler extends PushMessageHandler {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CallPushHandler instance;

    public static CallPushHandler getInstance() {
        if (instance == null) {
            synchronized (CallPushHandler.class) {
                if (instance == null) {
                    instance = new CallPushHandler();
                }
            }
        }
        return instance;
    }

    /**
     * True when any one holds: app in the background, type callNoAnswered,
     * LCConfiguration.isLoggedIn, application isDebugMode clear, or LCConfiguration.isDebugMode.
     * The result is stored as isNeedRing in buildBundle and decides in parseMessage whether the
     * message is returned. Example: foreground, another type, not logged in, application debug
     * flag set and LCConfiguration debug clear gives false, so the message is opened directly.
     */
    private static boolean shouldSkipRing(Context context, UniAlarmMessageInfo info) {
        return !ViewUtils.isAppOnForeground(context)
                || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(info.getAlarmMessageType())
                || LCConfiguration.isLoggedIn
                || !Easy4ipApplication.isDebugMode
                || LCConfiguration.isDebugMode;
    }

    @Override
    protected Bundle buildBundle(Context context, String title, UniMessageInfo msg) {
        UniAlarmMessageInfo info = (UniAlarmMessageInfo) msg;
        String notificationTitle = info.getAlertBody();
        String notificationTime = com.mm.android.mobilecommon.utils.TimeUtils.formatTime(info.getTime(), "yyyy-MM-dd HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", info);
        bundle.putString("devSN", info.getDeviceId());
        // No isAp or sosAlarm key is written, so showIfAlert reads sos as false and a ringing call
        // uses the plain ring channel and sound.
        bundle.putLong("MESSAGE_NOTIFY_TIME", System.currentTimeMillis());

        bundle.putBoolean("isPush", true);
        bundle.putBoolean("talkCallId", true);

        // Only callNoAnswered overrides isPush to false; every other call type keeps true.
        if (UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(info.getAlarmMessageType())) {
            bundle.putBoolean("isPush", false);
        }

        bundle.putString("notificationTitle", notificationTitle);
        bundle.putString("notificationTime", notificationTime);
        bundle.putBoolean("isNeedRing", shouldSkipRing(context, info));
        bundle.putString("launchImage", info.getAlertLaunchImage());
        bundle.putLong("messageID", info.getId());
        bundle.putBoolean("hasAlert", info.isHasAlert());
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String payload) {
        UniAlarmMessageInfo info = null;
        try {
            Logger2.debug("32752", payload);
            JSONObject jsonObject = new JSONObject(payload);

            if (jsonObject.has("msgId")) {
                UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();
                if (jsonObject.has("msgType")) {
                    messageInfo.setAlarmMessageType(jsonObject.getString("msgType"));
                }
                if (jsonObject.has("msgId")) {
                    // A non-numeric msgId throws NumberFormatException, which the JSONException
                    // catch below does not handle.
                    messageInfo.setId(Long.valueOf(jsonObject.getString("msgId")));
                }
                if (jsonObject.has("msgRemark")) {
                    messageInfo.setRemark(jsonObject.getString("msgRemark"));
                }
                if (jsonObject.has("time")) {
                    // "time" is in seconds, formatted as UTC text and parsed back by
                    // TimeUtils.parseTime; "90" gives 90000 ms and the text 00:01:30.
                    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long tt = Long.valueOf(jsonObject.getString("time"));
                    Date d = new Date(tt * 1000);

                    String dateTime = sFormat.format(d);
                    messageInfo.setTime(com.mm.android.mobilecommon.utils.TimeUtils.parseTime(dateTime, "yyyy-MM-dd HH:mm:ss").getTime());
                }
                if (jsonObject.has("msgDeviceId")) {
                    messageInfo.setDeviceId(jsonObject.getString("msgDeviceId"));
                }
                if (jsonObject.has("msgChannelId")) {
                    messageInfo.setChildId(jsonObject.getString("msgChannelId"));
                }

                if (jsonObject.has("alert")) {
                    // Always true inside this branch; a non-object "alert" makes getJSONObject
                    // throw JSONException and the message is dropped.
                    messageInfo.setHasAlert(jsonObject.has("alert"));

                    JSONObject alertObject = jsonObject.getJSONObject("alert");
                    if (alertObject.has("launch-image")) {
                        messageInfo.setAlertLaunchImage(alertObject.getString("launch-image"));
                    }
                    if (alertObject.has("body")) {
                        messageInfo.setAlertBody(alertObject.getString("body"));
                    }
                }

                Device device = DeviceDbManager.getInstance().getDevice(messageInfo.getDeviceId());
                // Starts as an empty name and is only replaced when the device record exists.
                messageInfo.setName("");
                if (device != null) {
                    String channelName = "";
                    // The channel cache is consulted only when the child id is an integer per
                    // NumberUtils.isInteger; a missing or non-numeric msgChannelId leaves the name
                    // as the device name alone.
                    if (NumberUtils.isInteger(messageInfo.getChildId())) {
                        DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(device.getSN(), messageInfo.getChildId());
                        if (channel != null) {
                            channelName = channel.getChannelName();
                        }
                    }
                    // Device "Cam" with channel "Ch1" gives "Cam-Ch1"; an empty channel name gives
                    // "Cam".
                    messageInfo.setName(TextUtils.isEmpty(channelName) ? device.getDeviceName() : (device.getDeviceName() + "-" + channelName));
                }

                messageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                // Logs the arrival moment as a 14-digit year-to-second string.
                Logger2.debug("32752", "msgArriveTime-> " + com.mm.android.mobilecommon.utils.TimeUtils.getCurrentTime("%04d%02d%02d%02d%02d%02d"));
                // Requires a known device with at least one channel; otherwise no event is posted
                // and null is returned.
                if (device != null && device.getChannelCount() > 0) {
                    //发送消息事件
                    EventBus.getDefault().post(new EventTypes.MessageEvent(AlarmMessageHelper.getEventKey(messageInfo.getAlarmMessageType()), jsonObject.toString()));
                    // shouldSkipRing is read again here: false opens the message at once with no
                    // notification, true returns it for a notification whose isNeedRing is also
                    // true.
                    if (!shouldSkipRing(context, messageInfo)) {
                        messageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                        ProviderFactory.getMessageProvider().openMessage(messageInfo, false);
                    } else {
                        info = messageInfo;
                    }
                }
            }
        } catch (JSONException ex) {

        }
        // null when msgId is missing, the device check fails, the message was opened directly, or
        // a JSONException occurred.
        return info;
    }
}
