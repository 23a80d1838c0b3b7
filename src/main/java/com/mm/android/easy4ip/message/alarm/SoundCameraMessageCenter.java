/*
 * Relays light and siren state pushes as an EventBus event and returns no message info, so
 * buildBundle's null result is never needed.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.Logger2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundCameraMessageCenter extends PushMessageHandler {
    private static volatile SoundCameraMessageCenter instance = null;

    public static SoundCameraMessageCenter getInstance(){
        if (instance == null) {
            synchronized (SoundCameraMessageCenter.class){
                if (instance == null){
                    instance = new SoundCameraMessageCenter();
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
            Logger2.log("32752", "SoundCameraMessageCenter -> " + message);
            JSONObject jsonObject = new JSONObject(message);
            String msgType = "";
            String deviceID = "";

            // A missing msgType or did stays an empty string and is still posted, so subscribers
            // must tolerate empty values.
            if(jsonObject.has("msgType")) {
                msgType = jsonObject.getString("msgType");
            }
            if(jsonObject.has("did")) {
                deviceID = jsonObject.getString("did");
            }
            Bundle data = new Bundle();
            data.putString("msgType", msgType);
            data.putString("did", deviceID);
            // The event is keyed event_message_sound_camera_received and carries msgType and did.
            // Malformed JSON is swallowed below, in which case nothing is posted.
            MessageEvent messageEvent = new MessageEvent("event_message_sound_camera_received", data);
            EventBus.getDefault().post(messageEvent);
        } catch (JSONException e) {
        }
        // Returns null on every path.
        return null;
    }
}
