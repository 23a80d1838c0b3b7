package com.mm.easy4ip.dhcommonlib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes small stored texts (the nickname in the login prefs) so they are not kept as typed:
 * Base64 of the UTF-8 bytes, and back.
 */
public class CryptoUtils {

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
