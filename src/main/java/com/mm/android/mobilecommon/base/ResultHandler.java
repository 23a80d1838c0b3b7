package com.mm.android.mobilecommon.base;

import android.os.Message;

/**
 * A handler whose messages go to handleResult.
 */
public abstract class ResultHandler extends BaseHandler {
    public abstract void handleResult(Message msg);

    @Override
    public void onMessage(Message msg) {
        handleResult(msg);
    }
}
