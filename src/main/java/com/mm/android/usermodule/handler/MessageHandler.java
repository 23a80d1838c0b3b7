package com.mm.android.usermodule.handler;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.BaseHandler;

/**
 * Handler that ignores messages once isCanceled() reports true; subclasses put their handling in
 * onResult.
 */
public class MessageHandler extends BaseHandler {
    public MessageHandler() {
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public void onResult(Message result) {
    }

    @Override
    public void handleMessage(Message message) {
        if(!this.isCanceled()) {
            this.onResult(message);
        }
    }
}
