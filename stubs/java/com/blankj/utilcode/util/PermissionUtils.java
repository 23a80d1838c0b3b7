// Stand-in for blankj AndroidUtilCode's PermissionUtils: com.blankj:utilcode 1.30.7 is served, but it is built on androidx
// (ContextCompat of androidx.core, androidx.lifecycle's events), and androidx.core declares the same attributes as the
// support library 28 with other formats, so aapt can't build the resources of both.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
