/*
 * Turns a JSON general alarm push payload into a UniAlarmMessageInfo, forces the channel to "0"
 * for local alarms, posts EventBus events, names the message from the device and channel, and
 * builds the notification Bundle for the base PushMessageHandler. The bundle has no isNeedRing or
 * sosAlarm key, so these alarms go out on the plain channel with the default sound. A message is
 * returned whenever msgId is present, the device record exists and no exception occurs. A single
 * lazily created instance is shared by all callers.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.util.NumberUtils;
import com.mm.android.messagemodule.alarmhelper.AlarmMessageHelper;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class GeneralAlarmHandler extends PushMessageHandler {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile GeneralAlarmHandler instance;

    public static GeneralAlarmHandler getInstance() {
        if (instance == null) {
            synchronized (GeneralAlarmHandler.class) {
                if (instance == null) {
                    instance = new GeneralAlarmHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Case-insensitive match on two spellings; a null type is not local. Relies on msgType having
     * been read before msgChannelId in parseMessage.
     */
    private boolean isLocalAlarm(UniAlarmMessageInfo info) {
        return info.getAlarmMessageType() != null && (info.getAlarmMessageType().equalsIgnoreCase("ALARMLOCAL") || info.getAlarmMessageType().equalsIgnoreCase("LOCALALARM"));
    }

    @Override
    protected Bundle buildBundle(Context context, String title, UniMessageInfo uniMessageInfo) {
        // The cast requires the UniAlarmMessageInfo that parseMessage returns.
        UniAlarmMessageInfo info = (UniAlarmMessageInfo) uniMessageInfo;
        String notificationTitle = info.getAlertBody();
        String notificationTime = TimeUtils.formatTime(info.getTime(), "yyyy-MM-dd HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", info);
        bundle.putString("devSN", info.getDeviceId());
        // With no isNeedRing or sosAlarm key, showIfAlert reads both as false.
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", notificationTitle);
        bundle.putString("notificationTime", notificationTime);
        bundle.putString("launchImage", info.getAlertLaunchImage());
        bundle.putLong("messageID", info.getId());
        bundle.putBoolean("hasAlert", info.isHasAlert());
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String message) {
        UniAlarmMessageInfo info = null;
        try {
            JSONObject jsonObject = new JSONObject(message);
            // A payload without msgId yields null and no events.
            if (jsonObject.has("msgId")) {
                UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
                if (jsonObject.has("msgType")) {
                    alarmMessageInfo.setAlarmMessageType(jsonObject.getString("msgType"));
                }
                if (jsonObject.has("msgId")) {
                    // A non-numeric msgId throws, and the catch below turns it into a null result.
                    alarmMessageInfo.setId(Long.valueOf(jsonObject.getString("msgId")));
                }
                if (jsonObject.has("msgRemark")) {
                    alarmMessageInfo.setRemark(jsonObject.getString("msgRemark"));
                }
                if (jsonObject.has("time")) {
                    // "time" is in seconds, formatted as UTC text and parsed back by
                    // TimeUtils.parseTime; "90" gives 90000 ms and the text 00:01:30.
                    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    long tt = Long.valueOf(jsonObject.getString("time"));
                    Date d = new Date(tt * 1000);
                    String dateTime = sFormat.format(d);
                    alarmMessageInfo.setTime(com.mm.android.mobilecommon.utils.TimeUtils.parseTime(dateTime, "yyyy-MM-dd HH:mm:ss").getTime());
                }
                if (jsonObject.has("msgToken")) {
                    alarmMessageInfo.setToken(jsonObject.getString("msgToken"));
                }
                if (jsonObject.has("msgDeviceId")) {
                    alarmMessageInfo.setDeviceId(jsonObject.getString("msgDeviceId"));
                }
                if (jsonObject.has("msgChannelId")) {
                    // For a local alarm both "cid" and "msgChannelId" are rewritten to "0" in the
                    // JSON itself, so the child id and the JSON text posted later both carry "0".
                    // Nothing is changed when msgChannelId is absent.
                    if (isLocalAlarm(alarmMessageInfo)) {
                        jsonObject.put("cid", "0");
                        jsonObject.put("msgChannelId", "0");
                    }
                    alarmMessageInfo.setChildId(jsonObject.getString("msgChannelId"));
                }

                if (jsonObject.has("alert")) {
                    // Always true inside this branch; a non-object "alert" throws and the message
                    // is dropped.
                    alarmMessageInfo.setHasAlert(jsonObject.has("alert"));

                    JSONObject alertObject = jsonObject.getJSONObject("alert");
                    if (alertObject.has("launch-image")) {
                        alarmMessageInfo.setAlertLaunchImage(alertObject.getString("launch-image"));
                    }
                    if (alertObject.has("body")) {
                        alarmMessageInfo.setAlertBody(alertObject.getString("body"));
                    }
                }
                if (jsonObject.has("title")) {
                    alarmMessageInfo.setTitle(jsonObject.getString("title"));
                }

                // This first event is keyed by the raw alarm type and is posted before the device
                // lookup, so it fires even for unknown devices.
                Bundle bundle = new Bundle();
                bundle.putString("device_id", alarmMessageInfo.getDeviceId());
                EventBus.getDefault().post(new EventTypes.MessageEvent(alarmMessageInfo.getAlarmMessageType(), bundle));

                Device device = DeviceDbManager.getInstance().getDevice(alarmMessageInfo.getDeviceId());
                if (device != null) {
                    String channelName = "";
                    // msgChannelName is the fallback; a cached channel found for an integer child
                    // id wins. Example: device "Cam", payload "Yard", cache "Gate" gives
                    // "Cam-Gate"; with no cached channel it gives "Cam-Yard".
                    if (jsonObject.has("msgChannelName")) {
                        channelName = jsonObject.getString("msgChannelName");
                    }
                    if (NumberUtils.isInteger(alarmMessageInfo.getChildId())) {
                        DHChannel channel = ProviderFactory.getDeviceCacheManager().getChannel(device.getSN(), alarmMessageInfo.getChildId());
                        if (channel != null) {
                            channelName = channel.getChannelName();
                        }
                    }
                    alarmMessageInfo.setName(TextUtils.isEmpty(channelName) ? device.getDeviceName() : (device.getDeviceName() + "-" + channelName));
                    alarmMessageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;

                    //发送消息事件
                    EventBus.getDefault().post(new EventTypes.MessageEvent(AlarmMessageHelper.getEventKey(alarmMessageInfo.getAlarmMessageType()), jsonObject.toString()));
                    info = alarmMessageInfo;
                }
            }
        } catch (Exception ex) {

        }
        // null when msgId is missing, the device is unknown, or any exception occurred.
        return info;
    }
}
