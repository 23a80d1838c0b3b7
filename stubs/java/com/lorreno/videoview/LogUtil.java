// Stand-in for the video SDK's log helper (com.lorreno.videoview.LogUtil), which can't be had here:
// the vendor player SDK is not available. Writes to the Android log.
package com.lorreno.videoview;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
