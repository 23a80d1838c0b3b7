package com.mm.android.mobilecommon.entity.message;

/**
 * A header row of the message centre (personal, system, video messages, cloud album): the
 * latest message of one catalog with its title and content title.
 */
public class UniPushCenterMessageInfo extends UniMessageInfo {
    public String mContentTitle;
    public String mTitle;

    /**
     * The catalog named by the platform's message type text, or null when it names none.
     */
    public static MsgType convertStrToType(String type) {
        for (MsgType msgType : MsgType.values()) {
            if (msgType.name().equalsIgnoreCase(type)) {
                return msgType;
            }
        }
        return null;
    }
}
