package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;

import java.util.ArrayList;

/**
 * Cached list of UniSystemMessageInfo in the order fetched (newest first); paging goes on from the last one.
 */
public class SystemMessageFactory extends ArrayList<UniSystemMessageInfo> {
    private static final long serialVersionUID = 1L;

    public UniSystemMessageInfo getLastMessage() {
        return isEmpty() ? null : get(size() - 1);
    }
}
