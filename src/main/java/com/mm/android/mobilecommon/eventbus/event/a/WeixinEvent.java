/*
 * Event taking an action string for BaseEvent; the three weixin_ constants below are action names
 * for it.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class WeixinEvent extends BaseEvent {

    public static String loginEvent = "weixin_login_event";
    public static String loginError = "weixin_login_error";
    public static String bindRefresh = "weixin_bind_refresh";

    public WeixinEvent(String action) {
        super(action);
    }
}
