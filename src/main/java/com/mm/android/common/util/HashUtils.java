package com.mm.android.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash helpers of the common layer.
 */
public class HashUtils {
    /** MD5 of the text's bytes as hex (upper case, callers lower it where they need to). */
    public static String hash(String text) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digest = md5.digest(text.getBytes());
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
