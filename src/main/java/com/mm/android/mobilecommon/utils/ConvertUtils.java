package com.mm.android.mobilecommon.utils;

/**
 * Converts a player error code text to the app error code (the table is ErrorCodes).
 */
public class ConvertUtils {
    public static int toErrorCode(String code) {
        return ErrorCodes.getCodeType(code);
    }
}
