package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Main-thread and handler helpers.
 */
public class ThreadUtils {
    /** Runs the task on the activity's UI thread, unless the activity is gone or finishing. */
    public static void runOnUiThread(Activity activity, Runnable task) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(task);
        }
    }

    /** Replaces any queued message `what` by a new one sent after delay ms; arg1 carries the flag. */
    public static void resetDelayedMessage(Handler handler, int what, long delay, boolean flag) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(what);
        sendMessageWithFlag(handler, what, delay, flag);
    }

    /** Sends message `what` after delay ms with arg1 = 1 when the flag is set, else 0. */
    public static void sendMessageWithFlag(Handler handler, int what, long delay, boolean flag) {
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, flag ? 1 : 0, 0);
        handler.sendMessageDelayed(msg, delay);
    }
}
