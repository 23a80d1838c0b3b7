package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The content URI of an image file.
 */
public class UriUtils {
    public static Uri getImageUri(Context context, File file) {
        return FileUtils.getImageUri(context, file);
    }
}
