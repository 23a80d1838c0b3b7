package com.mm.android.devicemodule.devicemainpage.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands a share result message to the share window's Handler.Callback on the main thread, so the
 * window can show it whatever thread the share service reported from.
 */
public class ShareResultHelper {

    public static void sendResult(Message msg, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        handler.sendMessage(Message.obtain(handler, msg.what, msg.arg1, msg.arg2, msg.obj));
    }
}
