package com.lorreno.videoview;

import android.util.Log;

/** The video view's log helper: writes to the Android log. */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
