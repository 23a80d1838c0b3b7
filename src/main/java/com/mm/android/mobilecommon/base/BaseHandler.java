/*
 * Handler base whose onMessageDone runs the parent's handling and then posts the message's arg1
 * code through BroadcastUtil.postCode.
 */
package com.mm.android.mobilecommon.base;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.utils.BroadcastUtil;

public abstract class BaseHandler extends BaseMessageHandler {
    public BaseHandler() {
    }

    public BaseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void onMessageDone(Message msg) {
        super.onMessageDone(msg);
        BroadcastUtil.postCode(msg.arg1);
    }
}
