/*
 * Package-wide settings for event tracking: the log tag, database name and version, event type
 * names, and on/off switch flags. It also holds push settings such as user id, batch size, sample
 * rate and retry count.
 */
package com.mm.android.mobilecommon.jjevent;

class JJEventConfig {
    public static final String TAG = "JJEvent-->";

    static final String DB_NAME = "jjevent.db";
    static final int DB_VERSION = 1;

    public static final String DEFAULT_NAME = "default";
    public static final String SCREEN_VIEW_TYPE = "screenview";
    public static final String EVENT_TYPE = "event";
    public static final String SHOW_TYPE = "show";

    //开关
    static volatile boolean SWITCH_OFF = false;
    static volatile boolean SWITCH_ON = true;

    //推送设置
    static String userId = "";
    static int batchSize = 100;
    static double sampleRate = 1;
    static int retryCount = 1;
}
