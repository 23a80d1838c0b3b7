// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): the library is served, but it stands in for
// a sign-in service (the Facebook app and servers), which can't be had here. Nobody is ever signed in.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile String applicationId;
    private static volatile Context applicationContext;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
