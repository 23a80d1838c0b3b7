// Stand-in for blankj AndroidUtilCode (com.blankj:utilcode): 1.30.7 is served, but it is built on androidx
// (ContextCompat of androidx.core, androidx.lifecycle's events), and androidx.core declares the same attributes as the
// support library 28 with other formats, so aapt can't build the resources of both.
// Finds the running Application the way the library does when it was not initialised.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new NullPointerException("u should init first");
            }
        }
        return app;
    }
}
