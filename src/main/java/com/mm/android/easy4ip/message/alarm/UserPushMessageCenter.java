/*
 * Parses a user push into a UniUserPushMessageInfo, posts its type on the default EventBus, and
 * returns the info only when the push carries an alert. buildBundle then turns that info into
 * notification extras using the same keys AlarmMessageCenter uses. Pushes without msgId, and any
 * that fail to parse, yield null with nothing posted, because every exception is swallowed.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.messagemodule.alarmhelper.AlarmMessageHelper;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class UserPushMessageCenter extends PushMessageHandler {
    private static volatile UserPushMessageCenter instance = null;

    public static UserPushMessageCenter getInstance(){
        if (instance == null) {
            synchronized (UserPushMessageCenter.class){
                if (instance == null){
                    instance = new UserPushMessageCenter();
                }
            }
        }
        return instance;
    }
    @Override
    protected Bundle buildBundle(Context context, String message, UniMessageInfo messageInfo) {
        // The cast expects the info built by this class's parseMessage, and any other subtype
        // throws ClassCastException.
        UniUserPushMessageInfo userPushMessageInfo = (UniUserPushMessageInfo)messageInfo;
        String notificationTitle = null;
        notificationTitle = userPushMessageInfo.getAlertBody();
        String notificationTime = null;
        notificationTime = TimeUtils.formatTime(userPushMessageInfo.getTime(),"yyyy-MM-dd HH:mm:ss");

        Bundle bundle = new Bundle();
        bundle.putSerializable("message", userPushMessageInfo);
        bundle.putString("devSN", userPushMessageInfo.getDeviceId());
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", notificationTitle);
        bundle.putString("notificationTime", notificationTime);
        bundle.putString("launchImage", userPushMessageInfo.getAlertLaunchImage());
        bundle.putLong("messageID", userPushMessageInfo.getId());
        bundle.putBoolean("hasAlert", userPushMessageInfo.isHasAlert());

        return bundle;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String message) {
        UniUserPushMessageInfo messageInfo = null;
        try {

            JSONObject jsonObject = new JSONObject(message);
            // msgId is mandatory: without it nothing is built or posted. A non-numeric msgId
            // throws in Long.valueOf, and the method ends with null.
            if (jsonObject.has("msgId")) {
                messageInfo = new UniUserPushMessageInfo();
                if (jsonObject.has("msgId")) {
                    messageInfo.setId(Long.valueOf(jsonObject.getString("msgId")));
                }
                if(jsonObject.has("msgType")) {
                    messageInfo.setType(jsonObject.getString("msgType"));
                }
                if(jsonObject.has("msgDeviceId")) {
                    // Unlike the other handlers here, this one takes the device id from
                    // msgDeviceId, not did.
                    messageInfo.setDeviceId(jsonObject.getString("msgDeviceId"));
                }
                if(jsonObject.has("time")) {
                    //将yyyy-MM-dd HH：mm：ss格式转为时间戳
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // time is epoch seconds. For example, "60" becomes 60000 ms, is shown in UTC
                    // as 1970-01-01 00:01:00, and is then reparsed by TimeUtils.parseTime, whose
                    // result supplies the stored milliseconds.
                    Date date = new Date(Long.valueOf(jsonObject.getString("time"))*1000);
                    String gmttime = formatter.format(date);
                    Date localtime = TimeUtils.parseTime(gmttime, "yyyy-MM-dd HH:mm:ss");
                    messageInfo.setTime(localtime.getTime());
                }

                if (jsonObject.has("alert")) {
                    // An alert object sets hasAlert even if it holds neither launch-image nor
                    // body.
                    messageInfo.setHasAlert(jsonObject.has("alert"));
                    JSONObject alertDic = jsonObject.getJSONObject("alert");
                    if (alertDic.has("launch-image")) {
                        messageInfo.setAlertLaunchImage(alertDic.getString("launch-image"));
                    }
                    if (alertDic.has("body")) {
                        messageInfo.setAlertBody(alertDic.getString("body"));
                    }
                }

                messageInfo.mMsgType = UniMessageInfo.MsgType.UserPushMessage;

                // AlarmMessageHelper chooses the event key from the msgType, and the payload is
                // the type itself. This happens whether or not an alert is present.
                String eventKey = AlarmMessageHelper.getEventKey(messageInfo.getType());
                MessageEvent messageEvent = new MessageEvent(eventKey, messageInfo.getType());
                EventBus.getDefault().post(messageEvent);
                    // Without an alert the method returns null, even though the event has already
                    // been posted.
                    if (messageInfo.isHasAlert()) {
                    return messageInfo;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
}
