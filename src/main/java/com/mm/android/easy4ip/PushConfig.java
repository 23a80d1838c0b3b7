/*
 * Holds the app's custom C2D_MESSAGE permission name as a shared constant.
 */
package com.mm.android.easy4ip;

public final class PushConfig {

    public static final class PushPermission {
        public static final String C2D_MESSAGE_PERMISSION = "com.mimo.android.aissmarthome.permission.C2D_MESSAGE";
    }
}
