/*
 * Pairs an action name from the constants below with at most one kind of payload. Each constructor
 * fills one payload slot, either an int pair, a long, a Bundle or an Object, and leaves the others
 * at their defaults of 0 or null. A receiver must therefore know which constructor the sender used
 * for a given action. The payload fields are package-private and exposed only through getters.
 */
package com.mm.android.mobilecommon.eventbus.event.b;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * 消息组件内部使用的事件对象
 */
public class MessageEvent extends BaseEvent {
    
    /**
     * Action names; all begin with event_, and all but refreshSubMessagePage and
     * popupwindowDismiss begin with event_message_.
     */
    public static final String deleteChange = "event_message_delete_change";
    public static final String pushCenterRefresh = "event_message_push_center_refresh";
    public static final String clearCache = "event_message_clear_cache";
    public static final String newAlarmMessageRefresh = "event_message_new_alarm_message_refresh";
    public static final String hideSystemMessageDialog = "event_message_hide_system_message_dialog";
    public static final String deviceDeleted = "event_message_device_deleted";
    public static final String brightnessChange = "event_message_brightness_change";
    public static final String soundCameraReceived = "event_message_sound_camera_received";
    public static final String deviceStatusChanged = "event_message_device_status_changed";
    public static final String renameSuccess = "event_message_rename_success";
    public static final String refreshChannelList = "event_message_refresh_channel_list";
    public static final String finishSosPage = "event_message_finish_sos_page"; // 结束sosPage
    public static final String finishCallPage = "event_message_finish_call_page"; // 结束callPage
    public static final String refreshSubMessagePage = "event_refresh_sub_message_page";
    public static final String onOffline = "event_message_on_offline";
    // 编辑模式相关
    public static final String editMode = "event_message_editmode";
    public static final String selectCountChange = "event_message_selectcount_change";
    public static final String selectAll = "event_message_select_all";
    public static final String delete = "event_message_delete";
    public static final String mark = "event_message_mark";
    public static final String readType = "event_message_readtype";
    public static final String forbidEditMode = "event_message_forbid_editmode";
    public static final String allowEditMode = "event_message_allow_editmode";
    public static final String exitEditMode = "event_message_exit_editmode";
    public static final String unreadChange = "event_message_unread_change";
    public static final String pushCenterUnreadChange = "event_message_pushcenter_unread_change";
    public static final String clear = "event_message_clear";
    public static final String alreadyReadLechat = "event_message_already_read_lechat";

    public static final String titleChange = "event_message_title_change";
    public static final String titleVisibilityChange = "event_message_title_visibility_change";
    public static final String newVideoMessage = "event_message_new_video_message";
    public static final String newLorrenoMessage = "event_message_new_lorreno_message";
    public static final String noVideoMessage = "event_message_no_video_message";
    public static final String newAlarmMessage = "event_message_new_alarm_message";
    public static final String newPersonalMessage = "event_message_new_personal_message";
    public static final String newSystemMessage = "event_message_new_system_message";
    public static final String alarmMessageResult = "event_message_alarm_message_result";
    public static final String sweepEnable = "event_message_sweep_enable";
    public static final String newUnbindMessage = "event_message_new_unbind_message";
    public static final String popupwindowDismiss = "event_popupwindow_dismiss";
    public static final String newNiceDay = "event_message_new_nice_day";

    public MessageEvent(String action) {
        super(action);
    }

    /**
     * Fills the two int slots, e.g. (selectCountChange, 3, 10) gives getIntValue 3 and
     * getSecondIntValue 10, while getLongValue stays 0 and getBundle null.
     */
    public MessageEvent(String action, int intValue, int secondIntValue){
        super(action);
        this.intValue = intValue;
        this.secondIntValue = secondIntValue;
    }

    /**
     * A single int argument such as (action, 5) resolves here by widening to long rather than
     * boxing to Object, so the value is read with getLongValue and getIntValue returns 0.
     */
    public MessageEvent(String action, long longValue){
        super(action);
        this.longValue = longValue;
    }

    /**
     * A literal null as the second argument selects this constructor, Bundle being more specific
     * than Object; a Bundle typed as Object goes to the Object constructor instead and is then
     * only reachable through getObject.
     */
    public MessageEvent(String action, Bundle bundle){
        super(action);
        this.bundle = bundle;
    }
    public MessageEvent(String action, Object object){
        super(action);
        this.object = object;

    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Null unless the Bundle constructor was used.
     */
    Bundle bundle;

    public int getIntValue() {
        return intValue;
    }
    /**
     * 0 unless the three-argument constructor was used.
     */
    int intValue;

    public int getSecondIntValue() {
        return secondIntValue;
    }

    int secondIntValue;

    public long getLongValue() {
        return longValue;
    }

    /**
     * 0 unless the long constructor was used.
     */
    long longValue;

    public Object getObject() {
        return object;
    }

    /**
     * The payload under the name some subscribers read it by; the same as getObject.
     */
    public Object getData() {
        return object;
    }

    /**
     * Null unless the Object constructor was used; returned by both getObject and getData.
     */
    Object object;
}
