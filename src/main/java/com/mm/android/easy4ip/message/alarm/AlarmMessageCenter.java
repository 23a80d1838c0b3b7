/*
 * Handles device online and offline status pushes: parseMessage reads the JSON, updates the shared
 * device cache through ProviderFactory, posts a deviceStatusChanged event on the default EventBus,
 * and returns an alarm info only for an offline push that carries an alert. buildBundle then turns
 * that info into notification extras. handleOffline decides how far a status spreads, using the
 * device's channel count and whether a channel was named, and may move the channel update onto a
 * background thread.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.common.baseclass.ArgsHolder;
import com.mm.android.mobilecommon.common.AppNotificationTag;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class AlarmMessageCenter extends PushMessageHandler{
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AlarmMessageCenter instance = null;

    public static AlarmMessageCenter getInstance(){
        if (instance == null) {
            synchronized (AlarmMessageCenter.class){
                if (instance == null){
                    instance = new AlarmMessageCenter();
                }
            }
        }
        return instance;
    }

    @Override
    protected Bundle buildBundle(Context context, String message, UniMessageInfo messageInfo) {
        // The cast expects the info built by this class's parseMessage, and any other subtype
        // throws ClassCastException.
        UniAlarmMessageInfo alarmInfo = (UniAlarmMessageInfo) messageInfo;
        String notificationTitle = null;
        notificationTitle = alarmInfo.getAlertBody();
        String notificationTime = null;
        notificationTime = TimeUtils.formatTime(alarmInfo.getTime(),"yyyy-MM-dd HH:mm:ss");
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", alarmInfo);
        bundle.putString("devSN", alarmInfo.getDeviceId());
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", notificationTitle);
        bundle.putString("notificationTime", notificationTime);
        bundle.putString("launchImage", alarmInfo.getAlertLaunchImage());
        bundle.putLong("messageID", alarmInfo.getId());
        bundle.putBoolean("hasAlert", alarmInfo.isHasAlert());
        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String message) {
        try {
            UniAlarmMessageInfo messageInfo = null;
            JSONObject jsonObject = new JSONObject(message);
            String msgType = jsonObject.optString("msgType");
            boolean isSource = jsonObject.has("msgSource");
            boolean isApSource = false;
            if (isSource) {
                isApSource = AppNotificationTag.MsgSourceType.AP.name().equalsIgnoreCase(jsonObject.getString("msgSource"));
            }
            String deviceID = "";
            if (jsonObject.has("did")) {
                deviceID = jsonObject.getString("did");
            }
            int channelID = -1;
            String apMac = "";
            // For AP-sourced pushes cid is kept as apMac. Otherwise it must be numeric: "abc"
            // throws NumberFormatException, which is caught below, so the method returns null and
            // posts no event. Without cid, channelID stays -1, meaning no channel was named.
            if (jsonObject.has("cid")){
                if (isApSource){
                    apMac = jsonObject.getString("cid");
                } else {
                    channelID = Integer.parseInt(jsonObject.getString("cid"));
                }
            }
            // A push with no did or no msgId is dropped before any cache update or event, and
            // messageInfo is still null here.
            if (TextUtils.isEmpty(deviceID)){
                return messageInfo;
            }
            if (!jsonObject.has("msgId")){
                return messageInfo;
            }
            messageInfo = new UniAlarmMessageInfo();
            messageInfo.setDeviceId(deviceID);
            if(jsonObject.has("msgType")) {
                messageInfo.setAlarmMessageType(jsonObject.getString("msgType"));
            }
            if (jsonObject.has("msgId")) {
                messageInfo.setId(Long.valueOf(jsonObject.getString("msgId")));
            }
            if(jsonObject.has("time")) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                // time is epoch seconds. For example, "60" becomes 60000 ms, is formatted in UTC
                // as 1970-01-01 00:01:00, and is then reparsed by TimeUtils.parseTime with the
                // same pattern, so the stored value is whatever instant parseTime gives that text.
                Date date = new Date(Long.valueOf(jsonObject.getString("time"))*1000);
                String gmttime = formatter.format(date);
                Date localtime = TimeUtils.parseTime(gmttime, "yyyy-MM-dd HH:mm:ss");
                messageInfo.setTime(localtime.getTime());
            }
            if (jsonObject.has("alert")) {
                messageInfo.setHasAlert(jsonObject.has("alert"));
                JSONObject alertDic = jsonObject.getJSONObject("alert");
                if (alertDic.has("launch-image")) {
                    messageInfo.setAlertLaunchImage(alertDic.getString("launch-image"));
                }
                if (alertDic.has("body")) {
                    messageInfo.setAlertBody(alertDic.getString("body"));
                }
            }

            // An AP offline push only updates that AP's status, and every other online or offline
            // push goes through handleOffline. Types such as sleep touch no cache but still reach
            // the event below.
            if (isApSource && "offline".equalsIgnoreCase(msgType)){
                ProviderFactory.getDeviceCacheManager().setApStatus(deviceID, apMac, msgType);
            } else if (isOnlineStatus(msgType)){
                handleOffline(deviceID, msgType, channelID, jsonObject.toString());
            }
            // This event is posted for every push that passed the did and msgId checks, whatever
            // its type.
            Bundle mBundle =new Bundle();
            mBundle.putString(LCConfiguration.deviceStatusChanged, msgType);
            mBundle.putString("devSN",deviceID);
            ArgsHolder mEventBus=new ArgsHolder(mBundle){};
            mEventBus.setText(LCConfiguration.deviceStatusChanged);
            EventBus.getDefault().post(mEventBus);
            boolean isNeedPushShow = false;
            // Unlike the checks above, this comparison is case-sensitive: only exactly "offline"
            // with an alert returns an info, and every other case falls through to null.
            if ("offline".equals(msgType)){
                isNeedPushShow = jsonObject.has("alert");
            }
            if (isNeedPushShow){
                messageInfo.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
                return messageInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cases are checked in order. A device with a channel count of 1 or 0 going offline has
     * its device status, channel "0" and its AP status set at once. A multi-channel device going
     * offline with channelID -1 has its device status set now and all its channels updated on a
     * new thread. Anything else, such as any online push or an offline for channel 2 of a
     * four-channel device, is reposted raw as event_message_on_offline.
     */
    private void handleOffline(String deviceID, String msgType, int channelID, final String message){
        int num = ProviderFactory.getDeviceCacheManager().getDevice(deviceID).getChannelNum();
        if ("offline".equalsIgnoreCase(msgType)
                && ((num == 1) || (num == 0))){
            ProviderFactory.getDeviceCacheManager().setDeviceStatus(deviceID, msgType);
            ProviderFactory.getDeviceCacheManager().setChannelStatus(deviceID, String.valueOf(0), msgType);
            ProviderFactory.getDeviceCacheManager().updateApStatusByDevice(deviceID, msgType);
        } else if ("offline".equalsIgnoreCase(msgType) && channelID == -1){
            ProviderFactory.getDeviceCacheManager().setDeviceStatus(deviceID, msgType);
            runAsync(deviceID, msgType);
        } else {
            MessageEvent messageEvent = new MessageEvent("event_message_on_offline", message);
            EventBus.getDefault().post(messageEvent);
        }
    }

    private boolean isOnlineStatus(String msgType){
        return "offline".equalsIgnoreCase(msgType) || "online".equalsIgnoreCase(msgType);
    }

    /**
     * Nothing waits for this thread, so the cache already shows the device offline before its
     * channels follow.
     */
    private void runAsync(final String deviceID, final String msgType){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProviderFactory.getDeviceCacheManager().updateChannelsStatus(deviceID, msgType);
            }
        }).start();
    }
}
