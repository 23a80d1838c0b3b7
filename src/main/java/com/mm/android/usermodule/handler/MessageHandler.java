package com.mm.android.usermodule.handler;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.BaseHandler;

/**
 * Handler that ignores messages once isDestroyed() reports true; subclasses put their handling in
 * processMessage.
 */
public class MessageHandler extends BaseHandler {
    public MessageHandler() {
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void processMessage(Message result) {
    }

    @Override
    public void handleMessage(Message message) {
        if(!this.isDestroyed()) {
            this.processMessage(message);
        }
    }
}
