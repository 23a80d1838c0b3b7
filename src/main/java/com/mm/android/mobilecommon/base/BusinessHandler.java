package com.mm.android.mobilecommon.base;

import android.os.Message;

/**
 * A handler whose messages go to processMessage.
 */
public abstract class BusinessHandler extends BaseHandler {
    public abstract void processMessage(Message msg);

    @Override
    public void onMessage(Message msg) {
        processMessage(msg);
    }
}
