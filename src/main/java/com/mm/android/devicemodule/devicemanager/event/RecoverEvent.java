/*
 * Event-bus event whose name is passed to BaseEvent; the four constants name the failed,
 * successful, abnormal and empty outcomes of a local storage recovery.
 */
package com.mm.android.devicemodule.devicemanager.event;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class RecoverEvent extends BaseEvent {

    public static String RECOVER_FAILED = "local_storage_recover_faile";
    public static String RECOVER_SUCCESS = "local_storage_recover_success";
    public static String RECOVER_ABNORMAL = "local_storage_recover_abnormal";
    public static String RECOVER_EMPTY = "local_storage_recover_empty";
    /**
     * Stays null unless given by the two-argument constructor or setExtras; getExtras and
     * getBundle both return this same reference.
     */
    Bundle extras;

    public RecoverEvent(String eventName) {
        super(eventName);
    }

    public RecoverEvent(String eventName, Bundle extras) {
        super(eventName);
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /** The name the upgrade page reads the extras by. */
    public Bundle getBundle() {
        return extras;
    }
}
