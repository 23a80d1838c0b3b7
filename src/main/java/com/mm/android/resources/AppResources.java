/*
 * Holds the integer resource id used to look up the app name string.
 */
package com.mm.android.resources;

public final class AppResources {

    /**
     * String resource ids.
     */
    public static final class AppStrings {
        public static final int app_name = 2131298671;
    }
}
