package com.mm.android.mobilecommon.error;

import android.content.Context;

/**
 * The app's error codes under the package name some screens import; the mapping is
 * logic.util.ErrorCodes' (see errorcode.ErrorCodes). The int forms return the string resource id
 * of the message, the Context forms its text.
 */
public class ErrorCodes extends com.mm.android.mobilecommon.errorcode.ErrorCodes {

    public static int getMessage(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getErrorTipRes(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getErrorResId(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static String getMessageText(int errorCode, Context context) {
        return getErrorMessage(errorCode, context);
    }
}
