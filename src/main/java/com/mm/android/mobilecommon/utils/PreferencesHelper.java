/*
 * A single shared instance reads boolean, long and string values from a PreferenceStore. The store
 * is obtained once with the application context, and each read is passed straight to it.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;

/**
 * Reads the app's shared preferences (the PreferenceStore file).
 */
public class PreferencesHelper {
    private static PreferencesHelper instance;
    private final PreferenceStore store;

    private PreferencesHelper(Context context) {
        store = PreferenceStore.getInstance(context.getApplicationContext());
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        // Only the first call's context is used. Later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new PreferencesHelper(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public long getLong(String key) {
        return store.getLong(key);
    }

    public String getString(String key) {
        return store.getString(key);
    }
}
