package com.mm.android.deviceaddmodule.helper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image options of the add-device pages (device model pictures and guide images).
 */
public class DeviceAddImageHelper {
    private static DisplayImageOptions displayOptions;

    public static synchronized DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return displayOptions;
    }
}
