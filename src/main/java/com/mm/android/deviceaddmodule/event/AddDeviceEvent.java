package com.mm.android.deviceaddmodule.event;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Steps of the add-device flow, posted on EventBus by its pages and handled by DeviceAddActivity.
 */
public class AddDeviceEvent extends BaseEvent {
    public static final String NEXT = "add_device_next";
    public static final String BACK = "add_device_back";
    public static final String ADD_FLOW_FINISHED_ACTION = "add_flow_finished_action";
    public static final String AP_BIND_FINISHED_ACTION = "ap_bind_finished_action";
    public static final String TITLE_MODE_ACTION = "add_device_title_mode_action";

    public AddDeviceEvent(String action) {
        super(action);
    }
}
