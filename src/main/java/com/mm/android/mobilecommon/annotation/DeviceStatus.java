/*
 * String values for a device status; with SOURCE retention, the annotation itself is discarded at
 * compile time.
 */
package com.mm.android.mobilecommon.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeviceStatus {

    String ONLINE = "online";

    String OFFLINE = "offline";

    String SLEEP = "sleep";

    String UPGRADE = "upgrade";

}
