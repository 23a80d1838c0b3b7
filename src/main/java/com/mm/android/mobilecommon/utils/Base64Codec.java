package com.mm.android.mobilecommon.utils;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public class Base64Codec {
    /** The Base64 text of the bytes; null for null. */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.decode(text, Base64.DEFAULT);
    }
}
