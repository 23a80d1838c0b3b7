package com.mm.android.mobilecommon.utils;

/**
 * Player error codes the app knows (the table is ErrorCodes).
 */
public class ErrorCodeUtils {
    public static boolean isKnownCode(String code) {
        return ErrorCodes.isKnownCode(code);
    }
}
