/*
 * Defines only string constants and one nested enum, with no methods or state. Each constant fixes
 * one spelling of a key name so code that reads or writes keyed data can share it; the keys fall
 * loosely into plain keys, msg-prefixed keys, and a few name and list keys.
 */
package com.mm.android.mobilecommon.common;

public class AppNotificationTag {

    public static final String TYPE = "type";

    public static final String MESSAGE_ID = "messageID";

    public static final String REGION = "region";

    public static final String TITLE = "title";

    public static final String CID = "cid";

    public static final String DID = "did";

    public static final String MSG = "msg";

    public static final String TIME = "time";

    public static final String LINKAGE = "linkage";

    /**
     * AP_TYPE and AP_TYPE_LOWERCASE differ only in letter case, so a case-sensitive lookup by one
     * will not find data stored under the other.
     */
    public static final String AP_TYPE = "apType";
    public static final String AP_TYPE_LOWERCASE = "aptype";
    public static final String HANDLE_RESULT = "handleResult";
    public static final String RECORD_ID = "recordId";

    /**
     * The msg-prefixed keys are a separate set from the plain keys above, e.g. MSG_LINKAGE beside
     * LINKAGE and MSG_AP_TYPE beside AP_TYPE; the strings differ, so the sets are not
     * interchangeable.
     */
    public static final String MSG_DEVICE_ID = "msgDeviceId";// 消息设备id
    public static final String MSG_CHANNEL_ID = "msgChannelId";// 消息通道id
    public static final String MSG_CHANNEL_NAME = "msgChannelName";// 通道名称
    public static final String MSG_AP_TYPE = "msgApType";// ap类型
    public static final String MSG_LINKAGE = "msgLinkage";// 联动信息
    public static final String MSG_LOCAL_TIME = "msgLocalTime";// 消息本地时间
    public static final String MSG_TOKEN = "msgToken";
    public static final String MSG_REMARK = "msgRemark";
    public static final String MSG_AP_ID = "msgApId";

    public static final String ALERT = "alert";
    public static final String MSG_CONTENT = "msgContent";
    public static final String MSG_TITLE = "msgTitle";
    public static final String MSG_SERVER_TIME = "msgServerTime";
    public static final String MSG_SOURCE = "msgSource";

    /**
     * PUSH_TIME holds the same value as TIME, so both constants name one key; changing only one
     * would split them.
     */
    public static final String PUSH_TIME = "time";

    public static final String LAUNCH_IMAGE = "launch-image";
    public static final String BODY = "body";
    public static final String ID = "id";

    public static final String DNAME = "dname";// 设备的名称

    public static final String CNAME = "cname";// 通道名称

    public static final String DEVICE_ID = "device_id";// 设备ID
    /**
     * Unlike its neighbours this holds the Chinese word for China, a value rather than a key name.
     */
    public static final String CHINA = "中国";
    public static final String USERNAME = "username";
    public static final String CHANNELS = "channels";// 通道列表

    public static final String NICKNAME = "nickname";

    public static final String REMARK = "remark";// 说明

    public static final String ZB_DEVICE_ID = "zbDeviceId";

    public static final String STATUS = "status";

    public static final String MSG_TYPE = "msgType";// 消息类型

    /**
     * MSG_ID ("msgId") and MESSAGE_ID ("messageID") differ in spelling and case, so they are
     * distinct keys.
     */
    public static final String MSG_ID = "msgId";// 消息ID
    
    /**
     * Ordinals follow the declared order, AP=0, DEVICE=1, SYSTEM=2, so reordering changes any
     * value taken from ordinal().
     */
    public static enum MsgSourceType {
        AP, DEVICE, SYSTEM
    }
}
