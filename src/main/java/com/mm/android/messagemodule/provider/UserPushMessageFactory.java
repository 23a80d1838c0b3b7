package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;

import java.util.ArrayList;

/**
 * Cached list of UniUserPushMessageInfo in the order fetched (newest first); paging goes on from the last one.
 */
public class UserPushMessageFactory extends ArrayList<UniUserPushMessageInfo> {
    private static final long serialVersionUID = 1L;

    public UniUserPushMessageInfo getLastMessage() {
        return isEmpty() ? null : get(size() - 1);
    }
}
