package com.mm.android.mobilecommon.utils;

/**
 * Bytes to hex text (upper case, two digits a byte).
 */
public class HexCodec {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return new String(out);
    }
}
