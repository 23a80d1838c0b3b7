/*
 * Callback for delivering a raw push message string with its id.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;

interface MessageListener {
    void handlePushMessage(Context context, String message, String msgId);
}
