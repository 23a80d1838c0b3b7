/*
 * Sends app-wide notifications through two channels: EventBus posts for channel codes or messages,
 * calendar changes and camera state, and ActionRouter routes for the camera close-state action
 * with its extras in a Bundle. Every posting method uses the default EventBus, so subscribers must
 * be registered there to receive ChannelEvent, CalendarEvent or CameraCloseStateEvent.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.CameraCloseStateEvent;
import com.mm.android.mobilecommon.eventbus.event.ChannelEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.router.ActionRouter;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class BroadcastUtil {
    public static final String TAG = "SendBroadcastActionUtil";

    public static void postCode(int code) {
        // A code-only event carries a null message; postMessage is the counterpart that sends -1
        // as the code along with its text.
        postEvent(code, null);
    }

    private static void postEvent(int code, String msg) {
        EventBus.getDefault().post(new ChannelEvent(code, msg));
    }

    public static void postMessage(String msg) {
        postEvent(-1, msg);
    }

    public static void sendCameraCloseState(String sncode, int channelIndex, boolean state, Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("CAMERA_CLOSE_STATE", state);
        bundle.putString("sncode", sncode);
        bundle.putInt("channel_index", channelIndex);
        sendAction("DEVICE_CAMERA_CLOSE_STATE_CHANGE", bundle, context);
    }

    public static void sendAction(String action, Bundle bundle, Context context) {
        try {
            ActionRouter.route(action, bundle, context);
        } catch (BusinessException e1) {
            // A BusinessException from routing is printed and swallowed, so callers get no signal
            // that the action was not delivered.
            e1.printStackTrace();
        }
    }

    public static void notifyRecordsDeleted(Calendar calendar) {
        postCalendarChanged(calendar);
    }

    /** notifyRecordsDeleted under the name the playback page calls. */
    public static void sendRecordRemoved(Calendar calendar) {
        postCalendarChanged(calendar);
    }

    public static void postCalendarChanged(Calendar calendar) {
        EventBus.getDefault().post(new CalendarEvent(calendar));
    }

    /**
     * 广播当前摄像头状态
     */
    public static void postCameraState(boolean state, String deviceId, String channelId) {
        // CameraCloseStateEvent takes the channel id before the device id, the reverse of this
        // method's parameter order.
        CameraCloseStateEvent event = new CameraCloseStateEvent(channelId, deviceId, state);
        EventBus.getDefault().post(event);
    }
}
