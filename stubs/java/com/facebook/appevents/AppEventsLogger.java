// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk), which can't be had here:
// sign-in needs the Facebook app and servers. Nobody is ever signed in.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private static volatile Application activated;

    public static void activateApp(Application application) {
        activated = application;
    }
}
