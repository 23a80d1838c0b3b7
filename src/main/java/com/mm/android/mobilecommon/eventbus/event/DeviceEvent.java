/*
 * Device events carry an action string as their code plus an optional Bundle payload. Receivers
 * learn the action through the BaseEvent getters and compare it with the constants below by text.
 * The bundle is null until one of the three setters runs, and each of them replaces whatever
 * bundle was there.
 */
package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/**
 * Device list and device setting events; the payload bundle is set through setBundle,
 * setData or setExtras and read with getBundle.
 */
public class DeviceEvent extends BaseEvent {
    /**
     * Any string is accepted; nothing checks that action is one of the constants, so a mistyped
     * action simply matches none of them.
     */
    public DeviceEvent(String action) {
        super(action);
    }
    /**
     * Several constants come in near-duplicate pairs, such as AP_PAIR_SUCCEED and
     * AP_PAIR_SUCCEED_ACTION, whose values differ, so a sender and a receiver must use the same
     * one.
     */
    public static final String ABILITY_CHANGED = "ability_changed";
    public static final String ACTION_DEVICE_CHANGED = "action_device_changed";
    public static final String AP_ADDED_ACTION = "ap_added_action";
    public static final String AP_ADDED_IN_DETAIL_ACTION = "ap_added_in_detail_action";
    public static final String AP_PAIR_SUCCEED = "ap_pair_succeed";
    public static final String AP_PAIR_SUCCEED_ACTION = "ap_pair_succeed_action";
    public static final String CHANNEL_IMAGE_CHANGED = "channel_image_changed";
    public static final String DEVICE_CHANGED_ACTION = "device_changed_action";
    public static final String DEVICE_ELECTRIC_UPDATED = "device_electric_updated";
    public static final String DEVICE_FILTER_RESET = "device_filter_reset";
    public static final String DEVICE_MODE_CHANGE_ACTION = "device_mode_change_action";
    public static final String DEVICE_SEARCH_ACTION = "device_search_action";
    public static final String DEVICE_SETTING_CHANGED = "device_setting_changed";
    public static final String DEVICE_SETTING_CLOSE = "device_setting_close";
    public static final String HEADER_PULL_DOWN = "header_pull_down";
    public static final String HUB_PAIR_DONE_ACTION = "hub_pair_done_action";
    public static final String LIST_LOADED = "list_loaded";
    public static final String LIVE_SHARE_ACTION = "live_share_action";
    public static final String LIVE_SHARE_TYPE = "live_share_type";
    public static final String LOGOUT = "logout";
    public static final String ORDER_CHANGED = "order_changed";
    public static final String REFRESH_COVER = "refresh_cover";
    public static final String REFRESH_DEVICE = "refresh_device";
    public static final String REFRESH_DEVICE_LIST = "refresh_device_list";
    public static final String REFRESH_DEVICE_LIST_ACTION = "refresh_device_list_action";
    public static final String SHOW_ADVERTISEMENT_ACTION = "show_advertisement_action";
    public static final String UPDATE_DEVICE_INFO = "update_device_info";
    /**
     * Holds the caller's Bundle itself, not a copy, so later changes the sender makes to it are
     * seen by the receiver.
     */
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Same effect as setBundle; calling any two of the three setters keeps only the last bundle.
     */
    public void setData(Bundle data) {
        this.bundle = data;
    }

    public void setExtras(Bundle extras) {
        this.bundle = extras;
    }
}
