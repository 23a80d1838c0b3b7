// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): the library is served, but it stands in for
// a sign-in service (the Facebook app and servers), which can't be had here. Nobody is ever signed in.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private static volatile Application activated;

    public static void activateApp(Application application) {
        activated = application;
    }
}
