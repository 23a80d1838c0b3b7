package com.mm.android.devicemodule.devicemainpage.views;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the app a share target needs is installed.
 */
public class ShareAppChecker {

    public static boolean isAppNotInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
