package com.mm.android.mobilecommon.takephoto.uitl;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * The file behind a file: URI (the output URIs photos are written to).
 */
public class TFileUtils {
    public static File getFileWithUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        return new File(context.getCacheDir(), uri.getLastPathSegment() == null ? "photo.jpg" : uri.getLastPathSegment());
    }
}
