/*
 * Holds shared string keys, push tags and the page size for the message module. CATALOG_NAME,
 * which the list interceptor reads as an extras key, and PAGE_SIZE are not final, so any code can
 * reassign them at run time.
 */
package com.mm.android.messagemodule.alarmhelper;

public class MessageConstants {
    public static final String CHANNEL_NAME_KEY = "CHANNEL_NAME";
    public static String CATALOG_NAME = "Message_Catalog";
    public static final String DEVICE_TYPE_KEY = "deviceType";
    public static final String IS_PLAYBACK_KEY = "IS_MESSAGE_PLAY_BACK";
    public static final String IS_PUSH_KEY = "is_push";
    public static final String MESSAGE_ID_KEY = "message_id";
    public static final String MESSAGE_INFO_KEY = "MESSAGE_INFO";
    public static int PAGE_SIZE = 20;
    public static final String PERSONAL_PUSH_TAG = "personal_message_push";
    public static final String SWITCH_SUPPORT_KEY = "is_message_switch_support";
    public static final String SYSTEM_PUSH_TAG = "system_message_push";
}
