/*
 * Writes debug or error lines to the Android log only while Logger2.logEnabled is true. A null
 * message is logged as the text "null", so callers may pass null freely.
 */
package com.mm.android.mobilecommon.jjevent;

import android.util.Log;

import com.mm.android.mobilecommon.utils.Logger2;

public class JJEventLogger {
    public static void logDebug(String tag, String message) {
        if (Logger2.logEnabled) {
            if (message == null) {
                Log.d(tag, "null");
            } else {
                Log.d(tag, message);
            }
        }
    }

    public static void logError(String tag, String message) {
        if (Logger2.logEnabled) {
            if (message == null) {
                Log.e(tag, "null");
            } else {
                Log.e(tag, message);
            }
        }
    }
}
