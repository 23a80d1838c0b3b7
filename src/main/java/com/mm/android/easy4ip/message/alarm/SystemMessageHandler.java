/*
 * Turns a push payload that carries a system message into a message object and the extras for its
 * notification. A single lazily created instance serves all callers. parseMessage reads the JSON
 * fields into a UniSystemMessageInfo. buildBundle then takes that parsed message, packs it with a
 * formatted time and an alert flag, and posts a new-system-message event on the EventBus.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@SuppressWarnings("VisibleForTests")
class SystemMessageHandler extends PushMessageHandler {
    /**
     * Declared volatile so that the double-checked creation in getInstance hands other threads a
     * fully built object.
     */
    private static volatile SystemMessageHandler instance = null;

    public static SystemMessageHandler getInstance() {
        if (instance == null) {
            synchronized (SystemMessageHandler.class) {
                if (instance == null) {
                    instance = new SystemMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    protected UniMessageInfo parseMessage(Context context, String pushJsonObject) {
        UniSystemMessageInfo info = null;
        try {
            JSONObject jsonObjectBody = new JSONObject(pushJsonObject);
            // A payload without messageID yields null, so no message is built for it. A
            // non-numeric messageID or time makes Long.valueOf throw, and the catch below also
            // leaves the result null.
            if (jsonObjectBody.has("messageID")) {
                UniSystemMessageInfo parsedInfo = new UniSystemMessageInfo();
                if (jsonObjectBody.has("messageID")) {
                    parsedInfo.setId(Long.valueOf(jsonObjectBody.getString("messageID")));
                }
                if (jsonObjectBody.has("time")) {
                    // The time field is in seconds and is scaled to milliseconds; for example,
                    // "1500" becomes 1500000.
                    parsedInfo.setTime(Long.valueOf(jsonObjectBody.getString("time")) * 1000L);
                }
                if (jsonObjectBody.has("title")) {
                    parsedInfo.setTitle(jsonObjectBody.getString("title"));
                }
                if (jsonObjectBody.has("content")) {
                    parsedInfo.setContent(jsonObjectBody.getString("content"));
                }
                if (jsonObjectBody.has("urlAddress")) {
                    parsedInfo.setURL(jsonObjectBody.getString("urlAddress"));
                }
                parsedInfo.setType(UniSystemMessageInfo.Type.System);
                parsedInfo.mMsgType = UniMessageInfo.MsgType.SystemMessage;
                info = parsedInfo;
            }
        } catch (Exception e) {
            // An unparseable payload yields no message
        }
        return info;
    }

    @Override
    protected Bundle buildBundle(Context context, String pushJsonObject, UniMessageInfo
            messageInfo) {

        // The cast expects the UniSystemMessageInfo that parseMessage produced; any other
        // UniMessageInfo subtype throws ClassCastException here.
        UniSystemMessageInfo systemMessageInfo = (UniSystemMessageInfo) messageInfo;
        String notificationTitle = systemMessageInfo.getTitle();
        String formatTime = TimeUtils.formatTime(systemMessageInfo.getTime(), "yyyy/MM/dd HH:mm:ss");

        Bundle bundle = new Bundle();
        bundle.putSerializable("message", systemMessageInfo);
        bundle.putBoolean("isPush", true);
        bundle.putString("notificationTitle", notificationTitle);
        bundle.putString("notificationTime", formatTime);
        bundle.putBoolean("hasAlert", true);
        // The event is posted every time a bundle is built, before the bundle is returned to the
        // caller.
        EventBus.getDefault().post(new MessageEvent("event_message_new_system_message"));
        return bundle;
    }

}
