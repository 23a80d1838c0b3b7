/*
 * Callback through which an android.os.Message is handed to an implementer.
 */
package com.mm.android.common.baseclass;

import android.os.Message;

public interface MessageListener {
    public void onMessage(Message message);
}
