/*
 * Keeps usage counters in the private SharedPreferences file "statistics": events, page visits and
 * log entries each bump an int under a key with its own prefix (event_, page_, entry_), so all
 * kinds share one file. Page time needs onPageStart and onPageEnd in pairs: the start stores a
 * timestamp under page_start_, and the end adds the elapsed time to page_time_ and removes the
 * stamp. Saved log lines are kept as a single string set under "logs".
 */
package com.mm.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Usage statistics kept on the device: a count per event and per page visit, the time a page was
 * opened, and a set of saved log lines (SharedPreferences file "statistics").
 */
public class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";
    private static final String PREFS = "statistics";
    private static final String KEY_LOGS = "logs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void count(Context context, String key) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        // A missing key reads as 0, so the first call for a key stores 1.
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
        // A null eventId is still counted, under "event_null", because string concatenation turns
        // null into text and the key passed on is never null.
        count(context, "event_" + eventId);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void reportEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void onPageStart(Context context, String pageName) {
        if (context == null) {
            return;
        }
        count(context, "page_" + pageName);
        prefs(context).edit().putLong("page_start_" + pageName, System.currentTimeMillis()).apply();
    }

    /** Adds the time since onPageStart to the page's total. */
    public static void onPageEnd(Context context, String pageName) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        long start = sp.getLong("page_start_" + pageName, 0);
        // A stamp of 0 means no start was recorded, or this end already ran, and nothing changes.
        // Example: start 1000, end 4000, earlier total 500 gives 3500. Removing the stamp makes a
        // second end a no-op.
        if (start > 0) {
            long total = sp.getLong("page_time_" + pageName, 0) + System.currentTimeMillis() - start;
            sp.edit().putLong("page_time_" + pageName, total).remove("page_start_" + pageName).apply();
        }
    }

    public static void saveLog(Context context, String content) {
        if (context == null || content == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        // The stored set is copied into a new LinkedHashSet because the instance returned by
        // getStringSet must not be changed; the copy is what gets written back.
        Set<String> logs = new LinkedHashSet<>(sp.getStringSet(KEY_LOGS, new LinkedHashSet<String>()));
        // Saving a line that is already present changes nothing, because the set holds each text
        // once.
        logs.add(content);
        sp.edit().putStringSet(KEY_LOGS, logs).apply();
    }

    public static void deleteLog(Context context, String content) {
        if (context == null || content == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        Set<String> logs = new LinkedHashSet<>(sp.getStringSet(KEY_LOGS, new LinkedHashSet<String>()));
        logs.remove(content);
        sp.edit().putStringSet(KEY_LOGS, logs).apply();
    }

    public static void saveLogEntry(Context context, String key) {
        count(context, "entry_" + key);
    }
}
